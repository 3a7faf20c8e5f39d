/*
 * Holds a query result made of a timestamp, a list of ID strings and a list of OpenAccount
 * records, and turns it into the packed wire format and back through the PackStruct methods.
 * size() must predict exactly the bytes that packData writes, because callers size a buffer from
 * it. unpackData reads the fields back in the same order and checks each field's type tag before
 * reading its value. names() gives the three field names in wire order.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OpenAccountsQueryResult implements PackStruct {
  protected long lastTime_;
  protected ArrayList<String> openIdList_;
  protected ArrayList<OpenAccount> openAccountList_;

  /**
   * Builds a new list on each call, so a caller may change it without affecting other callers.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("lastTime");
    list.add("openIdList");
    list.add("openAccountList");
    return list;
  }

  public long getLastTime() {
    return this.lastTime_;
  }

  public void setLastTime(long lastTime) {
    this.lastTime_ = lastTime;
  }

  public ArrayList<String> getOpenIdList() {
    return this.openIdList_;
  }

  public void setOpenIdList(ArrayList<String> openIdList) {
    this.openIdList_ = openIdList;
  }

  public ArrayList<OpenAccount> getOpenAccountList() {
    return this.openAccountList_;
  }

  public void setOpenAccountList(ArrayList<OpenAccount> openAccountList) {
    this.openAccountList_ = openAccountList;
  }

  @Override
  public int size() {
    // Six fixed bytes: one for the field count, one tag for lastTime and two tags for each list.
    // For example, with both lists null the total is 6 + sizeOfLong(lastTime) + 1 + 1.
    int size = 6;
    size += PackData.sizeOfLong(this.lastTime_);
    // A null list is written as a single zero byte, so it costs exactly 1 byte here, matching the
    // null branch in packData.
    if (this.openIdList_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.openIdList_.size());
      for (String e0 : this.openIdList_) {
        size += PackData.sizeOfString(e0);
      }
    }
    if (this.openAccountList_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.openAccountList_.size());
      for (OpenAccount e0 : this.openAccountList_) {
        // Each OpenAccount reports its own packed size, including its own count and tag bytes.
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The field count 3 comes first; unpackData rejects fewer than 3 fields and skips any beyond
    // the third.
    data.packByte((byte) 3);
    data.packByte((byte) 2);
    data.packLong(this.lastTime_);
    // Each list is written with tag 4 followed by an element tag: 3 before the string list here
    // and 6 before the OpenAccount list below.
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (this.openIdList_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.openIdList_.size());
      for (String e0 : this.openIdList_) {
        data.packString(e0);
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.openAccountList_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.openAccountList_.size());
      for (OpenAccount e0 : this.openAccountList_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Reads the fields in the same order packData writes them; any tag mismatch throws
    // PACK_TYPEMATCH_ERROR and stops decoding, leaving the fields already read assigned.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.lastTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count10 = data.unpackInt();
    // The count is bounded to 0..10485760 before it is used as a capacity, so a corrupt count
    // cannot request a huge allocation or make new ArrayList throw on a negative size.
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<String> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      value10.add(data.unpackString());
    }
    // Both lists are always replaced with newly built ones, so after a successful unpack neither
    // is null, even if it was null when packed.
    this.openIdList_ = value10;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count20 = data.unpackInt();
    if (count20 > 10485760 || count20 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<OpenAccount> value20 = new ArrayList<>(count20);
    for (int i20 = 0; i20 < count20; ++i20) {
      OpenAccount value21 = new OpenAccount();
      value21.unpackData(data);
      value20.add(value21);
    }
    this.openAccountList_ = value20;
    // Fields past the three known ones are skipped one by one, so a payload with more fields still
    // decodes.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
