/*
 * Carries three strings, an organization name plus an admin's name and mobile, in the PackData
 * format. size() must match the bytes that packData writes. unpackData reads the three strings in
 * the same order, checks each tag first and skips any extra fields.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class UidOrgInfo implements PackStruct {
  protected String orgName_;
  protected String adminName_;
  protected String adminMobile_;

  /**
   * Field names in wire order; the list is rebuilt on each call.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("orgName");
    list.add("adminName");
    list.add("adminMobile");
    return list;
  }

  public String getOrgName() {
    return this.orgName_;
  }

  public void setOrgName(String orgName) {
    this.orgName_ = orgName;
  }

  public String getAdminName() {
    return this.adminName_;
  }

  public void setAdminName(String adminName) {
    this.adminName_ = adminName;
  }

  public String getAdminMobile() {
    return this.adminMobile_;
  }

  public void setAdminMobile(String adminMobile) {
    this.adminMobile_ = adminMobile;
  }

  @Override
  public int size() {
    // 4 is the field-count byte plus one tag byte per string field; each string then adds its
    // sizeOfString.
    int size = 4;
    size += PackData.sizeOfString(this.orgName_);
    size += PackData.sizeOfString(this.adminName_);
    size += PackData.sizeOfString(this.adminMobile_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.orgName_);
    data.packByte((byte) 3);
    data.packString(this.adminName_);
    data.packByte((byte) 3);
    data.packString(this.adminMobile_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Fewer than three fields throws before anything is assigned, and so does a count above 127,
    // which reads as negative in a signed byte.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.adminName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.adminMobile_ = data.unpackString();
    // Extra fields are consumed, e.g. a count of 5 skips two, so the stream stays aligned for
    // whatever follows.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
