package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class HRequestVo implements PackStruct {
  protected int isAdminView_;
  protected long orgId_;
  protected int type_;
  protected String uid_;
  protected String moible_;
  protected int apiVer_;
  protected String hwToken_;
  protected String ecids_;
  protected String os_;
  protected int orgType_;
  protected String language_;
  protected String appVersion_;
  protected long hpVer_;

  /**
   * Returns the names in wire order, in a new list on each call.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(13);
    list.add("isAdminView");
    list.add("orgId");
    list.add("type");
    list.add("uid");
    list.add("moible");
    list.add("apiVer");
    list.add("hwToken");
    list.add("ecids");
    list.add("os");
    list.add("orgType");
    list.add("language");
    list.add("appVersion");
    list.add("hpVer");
    return list;
  }

  public int getIsAdminView() {
    return this.isAdminView_;
  }

  public void setIsAdminView(int isAdminView) {
    this.isAdminView_ = isAdminView;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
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

  public String getMoible() {
    return this.moible_;
  }

  public void setMoible(String moible) {
    this.moible_ = moible;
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

  public String getEcids() {
    return this.ecids_;
  }

  public void setEcids(String ecids) {
    this.ecids_ = ecids;
  }

  public String getOs() {
    return this.os_;
  }

  public void setOs(String os) {
    this.os_ = os;
  }

  public int getOrgType() {
    return this.orgType_;
  }

  public void setOrgType(int orgType) {
    this.orgType_ = orgType;
  }

  public String getLanguage() {
    return this.language_;
  }

  public void setLanguage(String language) {
    this.language_ = language;
  }

  public String getAppVersion() {
    return this.appVersion_;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion_ = appVersion;
  }

  public long getHpVer() {
    return this.hpVer_;
  }

  public void setHpVer(long hpVer) {
    this.hpVer_ = hpVer;
  }

  @Override
  public int size() {
    // The fixed part is 1 count byte + 13 type bytes = 14.
    int size = 14;
    size += PackData.sizeOfInt(this.isAdminView_);
    // orgId_ and hpVer_ are longs and are sized with sizeOfLong; the other numeric fields are
    // ints.
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.moible_);
    size += PackData.sizeOfInt(this.apiVer_);
    size += PackData.sizeOfString(this.hwToken_);
    size += PackData.sizeOfString(this.ecids_);
    size += PackData.sizeOfString(this.os_);
    size += PackData.sizeOfInt(this.orgType_);
    size += PackData.sizeOfString(this.language_);
    size += PackData.sizeOfString(this.appVersion_);
    size += PackData.sizeOfLong(this.hpVer_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The count lets a reader that knows fewer fields skip the rest, and lets one that needs more
    // detect the shortfall.
    data.packByte((byte) 13);
    data.packByte((byte) 2);
    data.packInt(this.isAdminView_);
    // orgId_ shares type byte 2 with the ints, and packLong writes its value.
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.moible_);
    data.packByte((byte) 2);
    data.packInt(this.apiVer_);
    data.packByte((byte) 3);
    data.packString(this.hwToken_);
    data.packByte((byte) 3);
    data.packString(this.ecids_);
    data.packByte((byte) 3);
    data.packString(this.os_);
    data.packByte((byte) 2);
    data.packInt(this.orgType_);
    data.packByte((byte) 3);
    data.packString(this.language_);
    data.packByte((byte) 3);
    data.packString(this.appVersion_);
    data.packByte((byte) 2);
    data.packLong(this.hpVer_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Thirteen is the minimum; a record with fewer fields fails with code 3 before any field is
    // assigned.
    if (fieldCount < 13) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isAdminView_ = data.unpackInt();
    // The expected type is 2 for both int and long fields, so only the unpack call decides the
    // width; this must stay unpackLong to mirror packLong.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.moible_ = data.unpackString();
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
    this.ecids_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.os_ = data.unpackString();
    // On a type mismatch the exception leaves the fields decoded so far already assigned.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.language_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appVersion_ = data.unpackString();
    // hpVer_ is the last known field and, like orgId_, a long.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.hpVer_ = data.unpackLong();
    // Fields past the thirteenth are skipped so the stream stays positioned at the end of this
    // record.
    for (int i = 13; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
