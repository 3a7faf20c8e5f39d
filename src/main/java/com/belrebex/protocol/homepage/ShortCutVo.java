/*
 * Holds one shortcut record and converts it to and from the packer wire format through the
 * PackStruct methods. size() predicts the byte count, packData() writes a field count of 21
 * followed by a type tag and a value for each field, and unpackData() reads them back in the same
 * order, checking every tag. The field order in names(), size(), packData() and unpackData() is
 * the wire order and must stay identical in all four. The nested VisibleSetting is encoded inline
 * through its own PackStruct methods.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ShortCutVo implements PackStruct {
  protected String name_;
  protected String appId_;
  protected int type_;
  protected int targetType_;
  protected String target_;
  protected String icon_;
  protected long parentId_;
  protected String sequence_;
  protected String appSrc_;
  protected String rGet_;
  protected long shortCutId_;
  protected String desc_;
  protected boolean isNew_;
  protected boolean isHot_;
  protected long siteId_;
  protected long accountId_;
  /**
   * Starts as an empty instance so that size() and packData(), which call straight into this
   * field, work on a fresh object; it must not be null when packing.
   */
  protected VisibleSetting visibleSetting_ = new VisibleSetting();
  protected int tokenType_;
  protected long gId_;
  protected boolean needUpdateApp_;
  protected int isVisibleModified_;

  /**
   * Returns the 21 field names in the order packData() writes them, "name" first and
   * "isVisibleModified" last; a new list is built on each call, so callers may change it.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(21);
    list.add("name");
    list.add("appId");
    list.add("type");
    list.add("targetType");
    list.add("target");
    list.add("icon");
    list.add("parentId");
    list.add("sequence");
    list.add("appSrc");
    list.add("rGet");
    list.add("shortCutId");
    list.add("desc");
    list.add("isNew");
    list.add("isHot");
    list.add("siteId");
    list.add("accountId");
    list.add("visibleSetting");
    list.add("tokenType");
    list.add("gId");
    list.add("needUpdateApp");
    list.add("isVisibleModified");
    return list;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getAppId() {
    return this.appId_;
  }

  public void setAppId(String appId) {
    this.appId_ = appId;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  public int getTargetType() {
    return this.targetType_;
  }

  public void setTargetType(int targetType) {
    this.targetType_ = targetType;
  }

  public String getTarget() {
    return this.target_;
  }

  public void setTarget(String target) {
    this.target_ = target;
  }

  public String getIcon() {
    return this.icon_;
  }

  public void setIcon(String icon) {
    this.icon_ = icon;
  }

  public long getParentId() {
    return this.parentId_;
  }

  public void setParentId(long parentId) {
    this.parentId_ = parentId;
  }

  public String getSequence() {
    return this.sequence_;
  }

  public void setSequence(String sequence) {
    this.sequence_ = sequence;
  }

  public String getAppSrc() {
    return this.appSrc_;
  }

  public void setAppSrc(String appSrc) {
    this.appSrc_ = appSrc;
  }

  public String getRGet() {
    return this.rGet_;
  }

  public void setRGet(String rGet) {
    this.rGet_ = rGet;
  }

  public long getShortCutId() {
    return this.shortCutId_;
  }

  public void setShortCutId(long shortCutId) {
    this.shortCutId_ = shortCutId;
  }

  public String getDesc() {
    return this.desc_;
  }

  public void setDesc(String desc) {
    this.desc_ = desc;
  }

  public boolean getIsNew() {
    return this.isNew_;
  }

  public void setIsNew(boolean isNew) {
    this.isNew_ = isNew;
  }

  public boolean getIsHot() {
    return this.isHot_;
  }

  public void setIsHot(boolean isHot) {
    this.isHot_ = isHot;
  }

  public long getSiteId() {
    return this.siteId_;
  }

  public void setSiteId(long siteId) {
    this.siteId_ = siteId;
  }

  public long getAccountId() {
    return this.accountId_;
  }

  public void setAccountId(long accountId) {
    this.accountId_ = accountId;
  }

  public VisibleSetting getVisibleSetting() {
    return this.visibleSetting_;
  }

  public void setVisibleSetting(VisibleSetting visibleSetting) {
    this.visibleSetting_ = visibleSetting;
  }

  public int getTokenType() {
    return this.tokenType_;
  }

  public void setTokenType(int tokenType) {
    this.tokenType_ = tokenType;
  }

  public long getGId() {
    return this.gId_;
  }

  public void setGId(long gId) {
    this.gId_ = gId;
  }

  public boolean getNeedUpdateApp() {
    return this.needUpdateApp_;
  }

  public void setNeedUpdateApp(boolean needUpdateApp) {
    this.needUpdateApp_ = needUpdateApp;
  }

  public int getIsVisibleModified() {
    return this.isVisibleModified_;
  }

  public void setIsVisibleModified(int isVisibleModified) {
    this.isVisibleModified_ = isVisibleModified;
  }

  @Override
  public int size() {
    // The base of 22 is the leading field-count byte plus one tag byte for each of the 21 fields;
    // the lines below add only the value sizes.
    int size = 22;
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.appId_);
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfInt(this.targetType_);
    size += PackData.sizeOfString(this.target_);
    size += PackData.sizeOfString(this.icon_);
    size += PackData.sizeOfLong(this.parentId_);
    size += PackData.sizeOfString(this.sequence_);
    size += PackData.sizeOfString(this.appSrc_);
    size += PackData.sizeOfString(this.rGet_);
    size += PackData.sizeOfLong(this.shortCutId_);
    size += PackData.sizeOfString(this.desc_);
    // Boolean values are counted as a fixed single byte, here and for isHot and needUpdateApp
    // below, instead of going through a PackData size helper.
    size += 1;
    size += 1;
    size += PackData.sizeOfLong(this.siteId_);
    size += PackData.sizeOfLong(this.accountId_);
    // The nested struct reports its own size, including its own field-count and tag bytes, so only
    // its outer tag byte is covered by the base above.
    size += this.visibleSetting_.size();
    size += PackData.sizeOfInt(this.tokenType_);
    size += PackData.sizeOfLong(this.gId_);
    size += 1;
    size += PackData.sizeOfInt(this.isVisibleModified_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count first; unpackData() on the reading side requires at least 21 and skips any
    // beyond that.
    data.packByte((byte) 21);
    // Each value is preceded by a tag byte that the reader checks: 3 before strings, 2 before int
    // and long values, 1 before booleans and 6 before the nested struct.
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.appId_);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 2);
    data.packInt(this.targetType_);
    data.packByte((byte) 3);
    data.packString(this.target_);
    data.packByte((byte) 3);
    data.packString(this.icon_);
    data.packByte((byte) 2);
    data.packLong(this.parentId_);
    data.packByte((byte) 3);
    data.packString(this.sequence_);
    data.packByte((byte) 3);
    data.packString(this.appSrc_);
    data.packByte((byte) 3);
    data.packString(this.rGet_);
    data.packByte((byte) 2);
    data.packLong(this.shortCutId_);
    data.packByte((byte) 3);
    data.packString(this.desc_);
    data.packByte((byte) 1);
    data.packBool(this.isNew_);
    data.packByte((byte) 1);
    data.packBool(this.isHot_);
    data.packByte((byte) 2);
    data.packLong(this.siteId_);
    data.packByte((byte) 2);
    data.packLong(this.accountId_);
    data.packByte((byte) 6);
    // Writes the nested struct's own field count, tags and values in place, directly after its tag
    // 6.
    this.visibleSetting_.packData(data);
    data.packByte((byte) 2);
    data.packInt(this.tokenType_);
    data.packByte((byte) 2);
    data.packLong(this.gId_);
    data.packByte((byte) 1);
    data.packBool(this.needUpdateApp_);
    data.packByte((byte) 2);
    data.packInt(this.isVisibleModified_);
  }

  /**
   * Reads the layout written by packData() and throws PackException on a short count or a wrong
   * tag; on success the PackData is left positioned just after this struct.
   */
  @Override
  public void unpackData(PackData data) throws PackException {
    // A signed byte, so a count above 127 reads as negative and, like any count under 21, is
    // rejected with code 3 before any field is read.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 21) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Every field is read as a tag check followed by the value, and a mismatch throws code 5.
    // Fields assigned before a failing check keep their new values, so a failed unpack can leave
    // this object half updated.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.targetType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.target_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.icon_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.parentId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.sequence_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appSrc_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.rGet_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.shortCutId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.desc_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isNew_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isHot_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.siteId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.accountId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Decoded into a fresh instance and assigned only after its unpackData() returns, so a failure
    // inside the nested struct leaves the previous visibleSetting_ in place.
    VisibleSetting value160 = new VisibleSetting();
    value160.unpackData(data);
    this.visibleSetting_ = value160;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.tokenType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.gId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.needUpdateApp_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isVisibleModified_ = data.unpackInt();
    // Fields past the 21 known ones are skipped one by one, so a message with a larger count still
    // decodes and the reader ends after this struct; for example, a count of 23 skips two fields.
    for (int i = 21; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
