/*
 * Holds a directory record of four values (id, parent id, name, time) and converts it to and from
 * the PackData binary format. size() predicts the byte count. packData() writes a field count,
 * then a type tag and a value for each field. unpackData() reads them back in the same order and
 * checks each tag. names() gives the field names in that wire order, so all four methods must
 * change together when a field is added or moved.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPDirInfo implements PackStruct {
  protected long id_;
  protected long parentId_;
  protected String name_;
  protected long time_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("id");
    list.add("parentId");
    list.add("name");
    list.add("time");
    return list;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public long getParentId() {
    return this.parentId_;
  }

  public void setParentId(long parentId) {
    this.parentId_ = parentId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public long getTime() {
    return this.time_;
  }

  public void setTime(long time) {
    this.time_ = time;
  }

  @Override
  public int size() {
    // The base 5 is one byte for the field count plus one type-tag byte for each of the four
    // fields; the sizeOf helpers add only the value bytes.
    int size = 5;
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfLong(this.parentId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.time_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Tag 2 is written before each long and tag 3 before the string, and unpackData expects
    // exactly these tags in this order.
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 2);
    data.packLong(this.parentId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packLong(this.time_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A count below 4 cannot fill the struct and raises PACK_LENGTH_ERROR. A wrong tag raises
    // PACK_TYPEMATCH_ERROR, and fields assigned before the throw keep their new values.
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.parentId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time_ = data.unpackLong();
    // Fields beyond the four known ones are skipped so the reader ends past the whole struct; a
    // count of 6 makes two skipField calls.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
