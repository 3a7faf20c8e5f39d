/*
 * Wraps a nested YPFileInfo together with an org id, a uid and a name in a four-field PackData
 * struct. The nested file is sized, packed and unpacked by delegating to YPFileInfo's own methods
 * at the position of the first field. The remaining fields follow with their own tags.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPUserShareFromInfo implements PackStruct {
  /**
   * Starts as an empty YPFileInfo so size() and packData() can call into it before setInfo is
   * used; both require it to stay non-null.
   */
  protected YPFileInfo info_ = new YPFileInfo();
  protected long orgId_;
  protected String uid_;
  protected String name_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("info");
    list.add("orgId");
    list.add("uid");
    list.add("name");
    return list;
  }

  public YPFileInfo getInfo() {
    return this.info_;
  }

  public void setInfo(YPFileInfo info) {
    this.info_ = info;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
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

  @Override
  public int size() {
    // 5 is the field-count byte plus four tag bytes, one of them the tag 6 written before the
    // nested file; info_.size() then adds that struct's own count, tags and values.
    int size = 5;
    size += this.info_.size();
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.name_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    this.info_.packData(data);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.name_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // The nested file is unpacked into a fresh object and assigned only after it succeeds, so a
    // failure inside it leaves the previous info_ untouched.
    YPFileInfo value0 = new YPFileInfo();
    value0.unpackData(data);
    this.info_ = value0;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    // Extra fields after name are skipped, one skipField call each.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
