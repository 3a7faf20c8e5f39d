package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class EntServerParam implements PackStruct {
  protected String uid_;
  protected String mobile_;
  /**
   * Held as a long; on the wire it carries the same type byte 2 as the int fields, and only the
   * reader's use of unpackLong tells it apart.
   */
  protected long orgId_;
  protected int apiVer_;
  protected String hwToken_;
  protected String appVersion_;
  protected String os_;
  protected String language_;
  protected String ecids_;
  protected int orgType_;

  /**
   * Returns the names in wire order, matching packData, in a new list on each call.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(10);
    list.add("uid");
    list.add("mobile");
    list.add("orgId");
    list.add("apiVer");
    list.add("hwToken");
    list.add("appVersion");
    list.add("os");
    list.add("language");
    list.add("ecids");
    list.add("orgType");
    return list;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public int getApiVer() {
    return this.apiVer_;
  }

  public void setApiVer(int apiVer) {
    this.apiVer_ = apiVer;
  }

  public String getHwToken() {
    return this.hwToken_;
  }

  public void setHwToken(String hwToken) {
    this.hwToken_ = hwToken;
  }

  public String getAppVersion() {
    return this.appVersion_;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion_ = appVersion;
  }

  public String getOs() {
    return this.os_;
  }

  public void setOs(String os) {
    this.os_ = os;
  }

  public String getLanguage() {
    return this.language_;
  }

  public void setLanguage(String language) {
    this.language_ = language;
  }

  public String getEcids() {
    return this.ecids_;
  }

  public void setEcids(String ecids) {
    this.ecids_ = ecids;
  }

  public int getOrgType() {
    return this.orgType_;
  }

  public void setOrgType(int orgType) {
    this.orgType_ = orgType;
  }

  @Override
  public int size() {
    // The fixed part is 1 count byte + 10 type bytes = 11; the sizes of the values are added
    // below.
    int size = 11;
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.mobile_);
    // Sized as a long, so this must stay in step with packLong below and with unpackLong in
    // unpackData.
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfInt(this.apiVer_);
    size += PackData.sizeOfString(this.hwToken_);
    size += PackData.sizeOfString(this.appVersion_);
    size += PackData.sizeOfString(this.os_);
    size += PackData.sizeOfString(this.language_);
    size += PackData.sizeOfString(this.ecids_);
    size += PackData.sizeOfInt(this.orgType_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The count written here, 10, is the number unpackData checks against its minimum.
    data.packByte((byte) 10);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 2);
    // This uses the same type byte as an int field, but the value itself is written with packLong.
    data.packLong(this.orgId_);
    data.packByte((byte) 2);
    data.packInt(this.apiVer_);
    data.packByte((byte) 3);
    data.packString(this.hwToken_);
    data.packByte((byte) 3);
    data.packString(this.appVersion_);
    data.packByte((byte) 3);
    data.packString(this.os_);
    data.packByte((byte) 3);
    data.packString(this.language_);
    data.packByte((byte) 3);
    data.packString(this.ecids_);
    data.packByte((byte) 2);
    data.packInt(this.orgType_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Records with fewer than ten fields fail with code 3 before any field is assigned.
    if (fieldCount < 10) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    // The expected type here is 2, the same as for the ints, so only unpackLong sets the width;
    // reading this value as an int would shift every later field.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.apiVer_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.hwToken_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appVersion_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.os_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.language_ = data.unpackString();
    // A type mismatch partway through throws code 5 and leaves the earlier fields already
    // overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.ecids_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgType_ = data.unpackInt();
    // Trailing fields from a longer record are skipped so the next read starts after this record.
    for (int i = 10; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
