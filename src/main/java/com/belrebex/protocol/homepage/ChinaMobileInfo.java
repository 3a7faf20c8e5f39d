/*
 * Holds two strings and a list of ShortCutVo entries, and turns them into a tagged binary record
 * through PackData and back. packData writes a field count, then a type byte and a value for each
 * field, in the order that names() lists. unpackData reads the fields back in that same order and
 * checks each type before it takes the value. size() must agree byte for byte with packData, so
 * adding, removing or reordering a field means changing names(), size(), packData and unpackData
 * together.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ChinaMobileInfo implements PackStruct {
  protected String bill_;
  protected String flow_;
  protected ArrayList<ShortCutVo> appInfo_;

  /**
   * Returns the field names in the order they go on the wire, in a new list on each call.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("bill");
    list.add("flow");
    list.add("appInfo");
    return list;
  }

  public String getBill() {
    return this.bill_;
  }

  public void setBill(String bill) {
    this.bill_ = bill;
  }

  public String getFlow() {
    return this.flow_;
  }

  public void setFlow(String flow) {
    this.flow_ = flow;
  }

  public ArrayList<ShortCutVo> getAppInfo() {
    return this.appInfo_;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
   * size() and packData.
   */
  public void setAppInfo(ArrayList<ShortCutVo> appInfo) {
    this.appInfo_ = appInfo;
  }

  @Override
  public int size() {
    // The fixed part is one byte for the field count, one type byte for each of the three fields,
    // and one more byte for the list's element type: 1 + 3 + 1 = 5.
    int size = 5;
    size += PackData.sizeOfString(this.bill_);
    size += PackData.sizeOfString(this.flow_);
    // A null list costs one byte, which matches the single zero byte packData writes in its place.
    if (this.appInfo_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.appInfo_.size());
      for (ShortCutVo e0 : this.appInfo_) {
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.bill_);
    data.packByte((byte) 3);
    data.packString(this.flow_);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list is written as one zero byte where the count would go, with no elements after it;
    // unpackData always assigns a newly built list, never null.
    if (this.appInfo_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.appInfo_.size());
      for (ShortCutVo e0 : this.appInfo_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than three fields means a required field is absent, and this is reported with code 3
    // before any field is assigned.
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.bill_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.flow_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count20 = data.unpackInt();
    // The count must lie in 0..10485760 (10 × 1024 × 1024) before it sizes the ArrayList, because
    // a negative capacity would throw and a huge one would allocate memory before any element is
    // read.
    if (count20 > 10485760 || count20 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<ShortCutVo> value20 = new ArrayList<>(count20);
    for (int i20 = 0; i20 < count20; ++i20) {
      ShortCutVo value21 = new ShortCutVo();
      value21.unpackData(data);
      value20.add(value21);
    }
    this.appInfo_ = value20;
    // Fields past the third, sent by a peer that knows more fields, are skipped so the stream
    // stays aligned for whatever is read next.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
