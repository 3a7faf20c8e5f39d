/*
 * Carries thirteen values for one work circle entry (nine strings, two ints, two longs) and moves
 * them through the PackData format. packData writes a count of 13, then for each field a type tag
 * (3 for strings, 2 for the ints and longs) followed by the value. unpackData reads the count,
 * rejects fewer than 13, checks every tag in the same order, and skips any trailing fields. size
 * adds the count byte, the 13 tag bytes and each value's own size, so it matches what packData
 * writes. names gives the field names in that wire order. The three methods and names must stay in
 * the same order, because nothing on the wire marks which field is which.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WorkCircleContent implements PackStruct {
  protected String text_;
  protected String pics_;
  protected String deptName_;
  protected String address_;
  protected int subType_;
  protected String typeName_;
  protected String title_;
  protected String atUsers_;
  protected int type_;
  protected String uid_;
  protected String name_;
  protected long id_;
  protected long time_;

  /**
   * The 13 names in the order the fields are packed; a field added to the format must be added
   * here in the same position.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(13);
    list.add("text");
    list.add("pics");
    list.add("deptName");
    list.add("address");
    list.add("subType");
    list.add("typeName");
    list.add("title");
    list.add("atUsers");
    list.add("type");
    list.add("uid");
    list.add("name");
    list.add("id");
    list.add("time");
    return list;
  }

  public String getText() {
    return this.text_;
  }

  public void setText(String text) {
    this.text_ = text;
  }

  public String getPics() {
    return this.pics_;
  }

  public void setPics(String pics) {
    this.pics_ = pics;
  }

  public String getDeptName() {
    return this.deptName_;
  }

  public void setDeptName(String deptName) {
    this.deptName_ = deptName;
  }

  public String getAddress() {
    return this.address_;
  }

  public void setAddress(String address) {
    this.address_ = address;
  }

  public int getSubType() {
    return this.subType_;
  }

  public void setSubType(int subType) {
    this.subType_ = subType;
  }

  public String getTypeName() {
    return this.typeName_;
  }

  public void setTypeName(String typeName) {
    this.typeName_ = typeName;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  public String getAtUsers() {
    return this.atUsers_;
  }

  public void setAtUsers(String atUsers) {
    this.atUsers_ = atUsers;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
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

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public long getTime() {
    return this.time_;
  }

  public void setTime(long time) {
    this.time_ = time;
  }

  @Override
  public int size() {
    // 14 is one count byte plus one tag byte for each of the 13 fields; the sizeOf calls below
    // then add each value's bytes in packing order.
    int size = 14;
    size += PackData.sizeOfString(this.text_);
    size += PackData.sizeOfString(this.pics_);
    size += PackData.sizeOfString(this.deptName_);
    size += PackData.sizeOfString(this.address_);
    size += PackData.sizeOfInt(this.subType_);
    size += PackData.sizeOfString(this.typeName_);
    size += PackData.sizeOfString(this.title_);
    size += PackData.sizeOfString(this.atUsers_);
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfLong(this.time_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The count goes first; then tag 3 precedes each of the nine strings and tag 2 each of the two
    // ints and two longs.
    data.packByte((byte) 13);
    data.packByte((byte) 3);
    data.packString(this.text_);
    data.packByte((byte) 3);
    data.packString(this.pics_);
    data.packByte((byte) 3);
    data.packString(this.deptName_);
    data.packByte((byte) 3);
    data.packString(this.address_);
    // subType sits between address and typeName; moving it would shift every later tag check in
    // unpackData.
    data.packByte((byte) 2);
    data.packInt(this.subType_);
    data.packByte((byte) 3);
    data.packString(this.typeName_);
    data.packByte((byte) 3);
    data.packString(this.title_);
    data.packByte((byte) 3);
    data.packString(this.atUsers_);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    // id and time are the only longs and come last in the record.
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 2);
    data.packLong(this.time_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than 13 fields throws before any member is written, so a short record leaves the
    // object unchanged.
    if (fieldCount < 13) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.text_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.pics_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deptName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.address_ = data.unpackString();
    // These tag checks mirror packData position by position. A string tag where 2 is expected
    // throws a type-match error, and the fields read before it stay updated.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.subType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.typeName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.atUsers_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // type is an int like subType, so both use unpackInt after a tag 2 check.
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    // The last tag check. If it passes, all 13 members have been replaced.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time_ = data.unpackLong();
    // Trailing fields beyond the thirteenth are skipped: a count of 15 reads thirteen values and
    // skips the remaining two.
    for (int i = 13; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
