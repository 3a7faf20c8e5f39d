/*
 * Holds nine values (four longs, one int and four strings) and converts them to and from
 * PackData's tagged binary layout. size() gives the byte count packData will write. packData emits
 * a field count and then a type tag plus value per field, and unpackData reads the same sequence
 * back in the same order. names() lists the fields in that order, and all four methods must change
 * together whenever a field is added or moved.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class DepartmentVo implements PackStruct {
  protected long id_;
  protected String descript_;
  protected String name_;
  protected long parentId_;
  protected String parentIds_;
  protected int sequence_;
  protected long userCounts_;
  protected long version_;
  protected String avatar_;

  /**
   * Field names in wire order; index 0 is the first field written after the count.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(9);
    list.add("id");
    list.add("descript");
    list.add("name");
    list.add("parentId");
    list.add("parentIds");
    list.add("sequence");
    list.add("userCounts");
    list.add("version");
    list.add("avatar");
    return list;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public String getDescript() {
    return this.descript_;
  }

  public void setDescript(String descript) {
    this.descript_ = descript;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public long getParentId() {
    return this.parentId_;
  }

  public void setParentId(long parentId) {
    this.parentId_ = parentId;
  }

  public String getParentIds() {
    return this.parentIds_;
  }

  public void setParentIds(String parentIds) {
    this.parentIds_ = parentIds;
  }

  public int getSequence() {
    return this.sequence_;
  }

  public void setSequence(int sequence) {
    this.sequence_ = sequence;
  }

  public long getUserCounts() {
    return this.userCounts_;
  }

  public void setUserCounts(long userCounts) {
    this.userCounts_ = userCounts;
  }

  public long getVersion() {
    return this.version_;
  }

  public void setVersion(long version) {
    this.version_ = version;
  }

  public String getAvatar() {
    return this.avatar_;
  }

  public void setAvatar(String avatar) {
    this.avatar_ = avatar;
  }

  @Override
  public int size() {
    // 10 is the field-count byte plus a type-tag byte for each of the nine fields.
    int size = 10;
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfString(this.descript_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.parentId_);
    size += PackData.sizeOfString(this.parentIds_);
    size += PackData.sizeOfInt(this.sequence_);
    size += PackData.sizeOfLong(this.userCounts_);
    size += PackData.sizeOfLong(this.version_);
    size += PackData.sizeOfString(this.avatar_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Nine fields follow; tag 2 precedes the longs and the int sequence alike, and tag 3 precedes
    // each string.
    data.packByte((byte) 9);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 3);
    data.packString(this.descript_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packLong(this.parentId_);
    data.packByte((byte) 3);
    data.packString(this.parentIds_);
    // sequence is packed as an int while its tag-2 neighbours are longs, so the tag alone does not
    // give the width; unpackData chooses unpackInt by position.
    data.packByte((byte) 2);
    data.packInt(this.sequence_);
    data.packByte((byte) 2);
    data.packLong(this.userCounts_);
    data.packByte((byte) 2);
    data.packLong(this.version_);
    data.packByte((byte) 3);
    data.packString(this.avatar_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // fieldCount is a signed byte, so a count above 127 reads as negative and fails the length
    // check like a count under 9.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 9) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Every tag is checked before its value is read; a mismatch throws error 5 while fields read
    // so far, such as id_, stay overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.descript_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.parentId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.parentIds_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Read with unpackInt to mirror packInt in packData, although the tag checked is the same 2
    // used for the longs.
    this.sequence_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userCounts_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.version_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.avatar_ = data.unpackString();
    // Fields past the ninth are read past with skipField instead of failing, for example one extra
    // field when fieldCount is 10.
    for (int i = 9; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
