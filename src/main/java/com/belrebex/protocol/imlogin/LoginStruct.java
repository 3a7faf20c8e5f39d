/*
 * Holds login result data (tokens, user identity, organization ids and OrgStruct records, plus a
 * few scalar fields) and converts it to and from the PackData wire format. size() predicts the
 * exact byte count that packData writes, so the two must change together. unpackData reads the
 * same ten fields in the same order, checking a type tag before each one. Fields travel by
 * position, not by name, and names() lists them in that order.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class LoginStruct implements PackStruct {
  protected String loginToken_;
  protected String userId_;
  protected String userName_;
  protected long timestamp_;
  /**
   * Written as a count plus one long per element; a null list is sent as a single zero byte
   * instead of an int count.
   */
  protected ArrayList<Long> orgIds_;
  protected long privateGroupVersion_;
  protected String businessToken_;
  protected int mobileType_;
  protected String areaCode_;
  protected ArrayList<OrgStruct> orgStructs_;

  /**
   * Returns a new list on each call, in the order the fields are packed and unpacked, so index i
   * names the i-th field on the wire.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(10);
    list.add("loginToken");
    list.add("userId");
    list.add("userName");
    list.add("timestamp");
    list.add("orgIds");
    list.add("privateGroupVersion");
    list.add("businessToken");
    list.add("mobileType");
    list.add("areaCode");
    list.add("orgStructs");
    return list;
  }

  public String getLoginToken() {
    return this.loginToken_;
  }

  public void setLoginToken(String loginToken) {
    this.loginToken_ = loginToken;
  }

  public String getUserId() {
    return this.userId_;
  }

  public void setUserId(String userId) {
    this.userId_ = userId;
  }

  public String getUserName() {
    return this.userName_;
  }

  public void setUserName(String userName) {
    this.userName_ = userName;
  }

  public long getTimestamp() {
    return this.timestamp_;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp_ = timestamp;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's edits change what packData writes
   * next.
   */
  public ArrayList<Long> getOrgIds() {
    return this.orgIds_;
  }

  public void setOrgIds(ArrayList<Long> orgIds) {
    this.orgIds_ = orgIds;
  }

  public long getPrivateGroupVersion() {
    return this.privateGroupVersion_;
  }

  public void setPrivateGroupVersion(long privateGroupVersion) {
    this.privateGroupVersion_ = privateGroupVersion;
  }

  public String getBusinessToken() {
    return this.businessToken_;
  }

  public void setBusinessToken(String businessToken) {
    this.businessToken_ = businessToken;
  }

  public int getMobileType() {
    return this.mobileType_;
  }

  public void setMobileType(int mobileType) {
    this.mobileType_ = mobileType;
  }

  public String getAreaCode() {
    return this.areaCode_;
  }

  public void setAreaCode(String areaCode) {
    this.areaCode_ = areaCode;
  }

  public ArrayList<OrgStruct> getOrgStructs() {
    return this.orgStructs_;
  }

  public void setOrgStructs(ArrayList<OrgStruct> orgStructs) {
    this.orgStructs_ = orgStructs;
  }

  @Override
  public int size() {
    // 13 covers the fixed bytes packData emits: one field-count byte, one tag byte for each of the
    // ten fields, and one extra tag byte for each of the two lists.
    int size = 13;
    size += PackData.sizeOfString(this.loginToken_);
    size += PackData.sizeOfString(this.userId_);
    size += PackData.sizeOfString(this.userName_);
    size += PackData.sizeOfLong(this.timestamp_);
    // A null list costs the one zero byte packData writes for it; otherwise the count int plus
    // each element, e.g. two ids cost sizeOfInt(2) + sizeOfLong(a) + sizeOfLong(b).
    if (this.orgIds_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.orgIds_.size());
      for (Long e0 : this.orgIds_) {
        size += PackData.sizeOfLong(e0);
      }
    }
    size += PackData.sizeOfLong(this.privateGroupVersion_);
    size += PackData.sizeOfString(this.businessToken_);
    size += PackData.sizeOfInt(this.mobileType_);
    size += PackData.sizeOfString(this.areaCode_);
    if (this.orgStructs_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.orgStructs_.size());
      for (OrgStruct e0 : this.orgStructs_) {
        // Each nested struct reports its own size, which already includes its own field-count and
        // tag bytes.
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The field count comes first; unpackData rejects anything below 10, so this must match the
    // number of fields written below.
    data.packByte((byte) 10);
    data.packByte((byte) 3);
    data.packString(this.loginToken_);
    data.packByte((byte) 3);
    data.packString(this.userId_);
    data.packByte((byte) 3);
    data.packString(this.userName_);
    data.packByte((byte) 2);
    data.packLong(this.timestamp_);
    // List fields carry two tag bytes: 4, then the element tag (2 here before the longs, 6 before
    // the OrgStruct list further down).
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    if (this.orgIds_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.orgIds_.size());
      for (Long e0 : this.orgIds_) {
        data.packLong(e0);
      }
    }
    data.packByte((byte) 2);
    data.packLong(this.privateGroupVersion_);
    data.packByte((byte) 3);
    data.packString(this.businessToken_);
    data.packByte((byte) 2);
    data.packInt(this.mobileType_);
    data.packByte((byte) 3);
    data.packString(this.areaCode_);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.orgStructs_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.orgStructs_.size());
      for (OrgStruct e0 : this.orgStructs_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // The count is a signed byte, so a sender value above 127 reads as negative and fails the
    // check below.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 10) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each tag must match the one packData writes before that field; a mismatch throws
    // PackException and leaves the fields already read assigned.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.loginToken_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.timestamp_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count40 = data.unpackInt();
    // Counts that are negative or above 10485760 are rejected before a list is allocated with that
    // capacity.
    if (count40 > 10485760 || count40 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<Long> value40 = new ArrayList<>(count40);
    for (int i40 = 0; i40 < count40; ++i40) {
      value40.add(data.unpackLong());
    }
    // On success this is a fresh, non-null list, possibly empty.
    this.orgIds_ = value40;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.privateGroupVersion_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.businessToken_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobileType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.areaCode_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count90 = data.unpackInt();
    if (count90 > 10485760 || count90 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each element decodes itself from the shared stream; a failure inside any OrgStruct
    // propagates out and leaves orgStructs_ at its old value.
    ArrayList<OrgStruct> value90 = new ArrayList<>(count90);
    for (int i90 = 0; i90 < count90; ++i90) {
      OrgStruct value91 = new OrgStruct();
      value91.unpackData(data);
      value90.add(value91);
    }
    this.orgStructs_ = value90;
    // Fields past the tenth are skipped, e.g. a count of 12 skips two fields, so longer messages
    // still decode.
    for (int i = 10; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
