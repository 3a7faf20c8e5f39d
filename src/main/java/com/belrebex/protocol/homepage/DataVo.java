package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class DataVo implements PackStruct {
  protected int dataId_;
  protected String name_;
  protected String icon_;
  protected int src_;
  protected int sequence_;
  protected int referTo_;
  protected int viByAdmin_;
  protected int targetType_;
  protected String target_;
  /**
   * Starts as an empty VisibleSetting because size() and packData call methods on it without a
   * null check, so it must stay non-null.
   */
  protected VisibleSetting visibleSetting_ = new VisibleSetting();
  protected int clicked_;
  protected int deletable_;
  protected String moreTarget_;
  protected int moreTargetType_;
  protected int isVisibleModified_;

  /**
   * Returns the field names in wire order, in a new list on each call, so callers may change the
   * list they get.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(15);
    list.add("dataId");
    list.add("name");
    list.add("icon");
    list.add("src");
    list.add("sequence");
    list.add("referTo");
    list.add("viByAdmin");
    list.add("targetType");
    list.add("target");
    list.add("visibleSetting");
    list.add("clicked");
    list.add("deletable");
    list.add("moreTarget");
    list.add("moreTargetType");
    list.add("isVisibleModified");
    return list;
  }

  public int getDataId() {
    return this.dataId_;
  }

  public void setDataId(int dataId) {
    this.dataId_ = dataId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getIcon() {
    return this.icon_;
  }

  public void setIcon(String icon) {
    this.icon_ = icon;
  }

  public int getSrc() {
    return this.src_;
  }

  public void setSrc(int src) {
    this.src_ = src;
  }

  public int getSequence() {
    return this.sequence_;
  }

  public void setSequence(int sequence) {
    this.sequence_ = sequence;
  }

  public int getReferTo() {
    return this.referTo_;
  }

  public void setReferTo(int referTo) {
    this.referTo_ = referTo;
  }

  public int getViByAdmin() {
    return this.viByAdmin_;
  }

  public void setViByAdmin(int viByAdmin) {
    this.viByAdmin_ = viByAdmin;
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

  public VisibleSetting getVisibleSetting() {
    return this.visibleSetting_;
  }

  /**
   * Stores the reference as given; passing null makes a later call to size() or packData throw a
   * NullPointerException.
   */
  public void setVisibleSetting(VisibleSetting visibleSetting) {
    this.visibleSetting_ = visibleSetting;
  }

  public int getClicked() {
    return this.clicked_;
  }

  public void setClicked(int clicked) {
    this.clicked_ = clicked;
  }

  public int getDeletable() {
    return this.deletable_;
  }

  public void setDeletable(int deletable) {
    this.deletable_ = deletable;
  }

  public String getMoreTarget() {
    return this.moreTarget_;
  }

  public void setMoreTarget(String moreTarget) {
    this.moreTarget_ = moreTarget;
  }

  public int getMoreTargetType() {
    return this.moreTargetType_;
  }

  public void setMoreTargetType(int moreTargetType) {
    this.moreTargetType_ = moreTargetType;
  }

  public int getIsVisibleModified() {
    return this.isVisibleModified_;
  }

  public void setIsVisibleModified(int isVisibleModified) {
    this.isVisibleModified_ = isVisibleModified;
  }

  @Override
  public int size() {
    // The fixed part is 1 byte for the field count plus 15 type bytes, one per field; the value
    // sizes are added below.
    int size = 16;
    size += PackData.sizeOfInt(this.dataId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.icon_);
    size += PackData.sizeOfInt(this.src_);
    size += PackData.sizeOfInt(this.sequence_);
    size += PackData.sizeOfInt(this.referTo_);
    size += PackData.sizeOfInt(this.viByAdmin_);
    size += PackData.sizeOfInt(this.targetType_);
    size += PackData.sizeOfString(this.target_);
    // The nested struct adds whatever its own size() reports, so a change to VisibleSetting's
    // layout changes this total too.
    size += this.visibleSetting_.size();
    size += PackData.sizeOfInt(this.clicked_);
    size += PackData.sizeOfInt(this.deletable_);
    size += PackData.sizeOfString(this.moreTarget_);
    size += PackData.sizeOfInt(this.moreTargetType_);
    size += PackData.sizeOfInt(this.isVisibleModified_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Writing the count first lets a reader tell how many fields follow and skip the ones it does
    // not know.
    data.packByte((byte) 15);
    // Type byte 2 comes before each int field and 3 before each string field, and unpackData
    // checks these with matchType.
    data.packByte((byte) 2);
    data.packInt(this.dataId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.icon_);
    data.packByte((byte) 2);
    data.packInt(this.src_);
    data.packByte((byte) 2);
    data.packInt(this.sequence_);
    data.packByte((byte) 2);
    data.packInt(this.referTo_);
    data.packByte((byte) 2);
    data.packInt(this.viByAdmin_);
    data.packByte((byte) 2);
    data.packInt(this.targetType_);
    data.packByte((byte) 3);
    data.packString(this.target_);
    // Type 6 marks the nested struct, and its own packData writes its fields directly after this
    // byte.
    data.packByte((byte) 6);
    this.visibleSetting_.packData(data);
    data.packByte((byte) 2);
    data.packInt(this.clicked_);
    data.packByte((byte) 2);
    data.packInt(this.deletable_);
    data.packByte((byte) 3);
    data.packString(this.moreTarget_);
    data.packByte((byte) 2);
    data.packInt(this.moreTargetType_);
    data.packByte((byte) 2);
    data.packInt(this.isVisibleModified_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // fieldCount is read as a signed byte; any value below 15 fails with code 3 before any field
    // is assigned.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 15) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each field is read only after its type header matches. A mismatch throws code 5 and leaves
    // the fields already read assigned, so the object may be left partly overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.dataId_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.icon_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.src_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.sequence_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.referTo_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.viByAdmin_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.targetType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.target_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // The nested setting is decoded into a new object and only then assigned, so a failure inside
    // it leaves the previous visibleSetting_ in place.
    VisibleSetting value90 = new VisibleSetting();
    value90.unpackData(data);
    this.visibleSetting_ = value90;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.clicked_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deletable_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.moreTarget_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.moreTargetType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isVisibleModified_ = data.unpackInt();
    // Extra trailing fields are consumed with skipField, so the next record in the stream starts
    // at the right byte.
    for (int i = 15; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
