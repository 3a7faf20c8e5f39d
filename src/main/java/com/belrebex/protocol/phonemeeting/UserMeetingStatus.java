/*
 * Holds one user's meeting state (mobile, connection status, forbidden flag, role) and converts it
 * to and from the packer's field format. A leading field count is followed by a type tag and value
 * for each field, and unpackData reads them back in the same fixed order, so packData, size and
 * unpackData must change together.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class UserMeetingStatus implements PackStruct {
  protected String mobile_;
  protected int connectStatus_;
  protected boolean isForbidden_;
  protected int role_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("mobile");
    list.add("connectStatus");
    list.add("isForbidden");
    list.add("role");
    return list;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public int getConnectStatus() {
    return this.connectStatus_;
  }

  public void setConnectStatus(int connectStatus) {
    this.connectStatus_ = connectStatus;
  }

  public boolean getIsForbidden() {
    return this.isForbidden_;
  }

  public void setIsForbidden(boolean isForbidden) {
    this.isForbidden_ = isForbidden;
  }

  public int getRole() {
    return this.role_;
  }

  public void setRole(int role) {
    this.role_ = role;
  }

  @Override
  public int size() {
    // Five fixed bytes: one for the field count plus one type tag per field; the bool value adds
    // one more byte below.
    int size = 5;
    size += PackData.sizeOfString(this.mobile_);
    size += PackData.sizeOfInt(this.connectStatus_);
    size += 1;
    size += PackData.sizeOfInt(this.role_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The count byte comes first and must match the number of tag-value pairs that follow, since
    // unpackData reads exactly this order.
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 2);
    data.packInt(this.connectStatus_);
    data.packByte((byte) 1);
    data.packBool(this.isForbidden_);
    data.packByte((byte) 2);
    data.packInt(this.role_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than four fields means a required value is absent, so decoding fails rather than
    // reading past this struct.
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.connectStatus_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isForbidden_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.role_ = data.unpackInt();
    // Fields beyond the four known ones are skipped, so a sender with extra trailing fields still
    // decodes; a count of 6 skips two.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
