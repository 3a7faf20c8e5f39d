/*
 * Holds a name, uid and creation time and converts them to and from the packer's tagged field
 * format. size() gives the exact byte count packData writes, so a caller can allocate the buffer
 * first. unpackData reads the fields in the same order and then skips any extra fields.
 */
package com.belrebex.protocol.approvestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AppUserInfo implements PackStruct {
  protected String name_;
  protected String uid_;
  protected long createTime_;

  /**
   * Field names in the order they are packed.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("name");
    list.add("uid");
    list.add("createTime");
    return list;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  public long getCreateTime() {
    return this.createTime_;
  }

  public void setCreateTime(long createTime) {
    this.createTime_ = createTime;
  }

  @Override
  public int size() {
    // 4 = one field-count byte plus one tag byte for each of the three fields.
    int size = 4;
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfLong(this.createTime_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // First byte is the field count 3; each later tag must match the type unpackData checks for
    // that field.
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 2);
    data.packLong(this.createTime_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // A count below 3 means required fields are absent; a higher count is allowed.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.createTime_ = data.unpackLong();
    // Fields past the three known ones are skipped, so a message with more fields still decodes
    // and the reader ends after this struct.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
