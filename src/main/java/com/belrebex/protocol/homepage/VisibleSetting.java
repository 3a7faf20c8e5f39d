/*
 * Encodes a visibility setting, an int type plus two optional lists, in the same packer format its
 * enclosing struct uses. packData() writes a count of 3 and then a tag and a value for each field,
 * with list fields carrying a list tag 4 followed by the element's tag. size() must match those
 * bytes exactly, and unpackData() reads them back, always producing non-null lists.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class VisibleSetting implements PackStruct {
  protected int type_;
  protected ArrayList<Long> deptIds_;
  protected ArrayList<String> uids_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("type");
    list.add("deptIds");
    list.add("uids");
    return list;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  public ArrayList<Long> getDeptIds() {
    return this.deptIds_;
  }

  public void setDeptIds(ArrayList<Long> deptIds) {
    this.deptIds_ = deptIds;
  }

  public ArrayList<String> getUids() {
    return this.uids_;
  }

  public void setUids(ArrayList<String> uids) {
    this.uids_ = uids;
  }

  @Override
  public int size() {
    // The base of 6 is the count byte, one tag for type and two tag bytes for each of the two
    // lists.
    int size = 6;
    size += PackData.sizeOfInt(this.type_);
    // A null list is written as a single zero byte and counted here as 1; a non-null list costs
    // its encoded length plus each element.
    if (this.deptIds_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.deptIds_.size());
      for (Long e0 : this.deptIds_) {
        size += PackData.sizeOfLong(e0);
      }
    }
    if (this.uids_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.uids_.size());
      for (String e0 : this.uids_) {
        size += PackData.sizeOfString(e0);
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    // Null is written as one zero byte rather than through packInt, matching the 1 counted in
    // size().
    if (this.deptIds_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.deptIds_.size());
      for (Long e0 : this.deptIds_) {
        data.packLong(e0);
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (this.uids_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.uids_.size());
      for (String e0 : this.uids_) {
        data.packString(e0);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Element counts below zero or above 10485760 are rejected with code 3 before the list is
    // allocated, so the capacity passed to ArrayList stays within that bound.
    int count10 = data.unpackInt();
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<Long> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      value10.add(data.unpackLong());
    }
    this.deptIds_ = value10;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count20 = data.unpackInt();
    if (count20 > 10485760 || count20 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<String> value20 = new ArrayList<>(count20);
    for (int i20 = 0; i20 < count20; ++i20) {
      value20.add(data.unpackString());
    }
    this.uids_ = value20;
    // Any fields past the three known ones are skipped so the reader ends after this struct.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
