/*
 * Holds eight values (a long, an int, a boolean and five strings) and converts them to and from
 * PackData's tagged binary layout. size() sums the bytes packData will write. packData writes a
 * field count and then a type tag and value per field, and unpackData reads them back in that
 * order, checking each tag. names() gives the same field order, and all four methods must stay in
 * step when fields change.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OrgBaseInfo implements PackStruct {
  protected long id_;
  protected String name_;
  protected String avatarPrefix_;
  protected int userType_;
  protected String customerManager_;
  protected String customerManagerPhone_;
  protected boolean isAuth_;
  protected String address_;

  /**
   * Field names in the order they are written and read.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("id");
    list.add("name");
    list.add("avatarPrefix");
    list.add("userType");
    list.add("customerManager");
    list.add("customerManagerPhone");
    list.add("isAuth");
    list.add("address");
    return list;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getAvatarPrefix() {
    return this.avatarPrefix_;
  }

  public void setAvatarPrefix(String avatarPrefix) {
    this.avatarPrefix_ = avatarPrefix;
  }

  public int getUserType() {
    return this.userType_;
  }

  public void setUserType(int userType) {
    this.userType_ = userType;
  }

  public String getCustomerManager() {
    return this.customerManager_;
  }

  public void setCustomerManager(String customerManager) {
    this.customerManager_ = customerManager;
  }

  public String getCustomerManagerPhone() {
    return this.customerManagerPhone_;
  }

  public void setCustomerManagerPhone(String customerManagerPhone) {
    this.customerManagerPhone_ = customerManagerPhone;
  }

  public boolean getIsAuth() {
    return this.isAuth_;
  }

  public void setIsAuth(boolean isAuth) {
    this.isAuth_ = isAuth;
  }

  public String getAddress() {
    return this.address_;
  }

  public void setAddress(String address) {
    this.address_ = address;
  }

  @Override
  public int size() {
    // 9 is the field-count byte plus one type-tag byte for each of the eight fields.
    int size = 9;
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.avatarPrefix_);
    size += PackData.sizeOfInt(this.userType_);
    size += PackData.sizeOfString(this.customerManager_);
    size += PackData.sizeOfString(this.customerManagerPhone_);
    // The boolean's value is counted as exactly one byte, with no PackData size call.
    size += 1;
    size += PackData.sizeOfString(this.address_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Eight fields follow; tag 2 precedes the long and the int, tag 3 each string and tag 1 the
    // boolean.
    data.packByte((byte) 8);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.avatarPrefix_);
    data.packByte((byte) 2);
    data.packInt(this.userType_);
    data.packByte((byte) 3);
    data.packString(this.customerManager_);
    data.packByte((byte) 3);
    data.packString(this.customerManagerPhone_);
    data.packByte((byte) 1);
    data.packBool(this.isAuth_);
    data.packByte((byte) 3);
    data.packString(this.address_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // fieldCount is a signed byte, so a count above 127 reads as negative and fails the check like
    // a count under 8.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A mismatched tag throws error 5 after earlier fields, such as id_, have already been
    // overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.avatarPrefix_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.customerManager_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.customerManagerPhone_ = data.unpackString();
    // Tag 1 must match here, for the only boolean in the struct.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isAuth_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.address_ = data.unpackString();
    // Any fields after the eighth are read past with skipField, so a fieldCount of 9 still decodes
    // the first eight.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
