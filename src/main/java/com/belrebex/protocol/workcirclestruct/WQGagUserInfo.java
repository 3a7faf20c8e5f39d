/*
 * Holds four values (endTime, desc, uid, name) and converts them to and from the PackData format.
 * packData writes a field count of 4, then one type tag and one value per field. unpackData reads
 * them back in the same order, checking the count and each tag, and size predicts the byte total
 * packData will write. names lists the field names in that same order.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WQGagUserInfo implements PackStruct {
  protected long endTime_;
  protected String desc_;
  protected String uid_;
  protected String name_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("endTime");
    list.add("desc");
    list.add("uid");
    list.add("name");
    return list;
  }

  public long getEndTime() {
    return this.endTime_;
  }

  public void setEndTime(long endTime) {
    this.endTime_ = endTime;
  }

  public String getDesc() {
    return this.desc_;
  }

  public void setDesc(String desc) {
    this.desc_ = desc;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  @Override
  public int size() {
    // 5 is one count byte plus one tag byte for each of the 4 fields; each field's sizeOf call
    // then adds the bytes of its value.
    int size = 5;
    size += PackData.sizeOfLong(this.endTime_);
    size += PackData.sizeOfString(this.desc_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.name_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Tag 2 goes before the long and tag 3 before each string; unpackData expects exactly this
    // order.
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packLong(this.endTime_);
    data.packByte((byte) 3);
    data.packString(this.desc_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.name_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A count below 4 throws before any member is assigned, so the object keeps its previous
    // values.
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endTime_ = data.unpackLong();
    // If this or a later tag check fails, members read before it are already overwritten and later
    // ones keep their old values.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.desc_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    // Fields past the fourth are skipped rather than rejected: a count of 6 reads four values and
    // then skips two.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
