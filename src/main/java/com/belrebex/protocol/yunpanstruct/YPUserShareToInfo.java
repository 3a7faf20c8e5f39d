/*
 * Combines a nested YPFileInfo, a list of YPShareUserInfo entries, an id and an org id into a
 * four-field PackData struct. The nested file and every list element are encoded by their own
 * size, packData and unpackData methods. This class only writes the tags, the list length and its
 * two longs around them. On unpack the list is always rebuilt as a new non-null ArrayList.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPUserShareToInfo implements PackStruct {
  protected YPFileInfo info_ = new YPFileInfo();
  protected ArrayList<YPShareUserInfo> users_;
  protected long id_;
  protected long orgId_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("info");
    list.add("users");
    list.add("id");
    list.add("orgId");
    return list;
  }

  public YPFileInfo getInfo() {
    return this.info_;
  }

  public void setInfo(YPFileInfo info) {
    this.info_ = info;
  }

  public ArrayList<YPShareUserInfo> getUsers() {
    return this.users_;
  }

  public void setUsers(ArrayList<YPShareUserInfo> users) {
    this.users_ = users;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  @Override
  public int size() {
    // 6 is the field-count byte, the tag before info, the two bytes 4 and 6 written before the
    // list, and one tag for each long.
    int size = 6;
    size += this.info_.size();
    // A null list costs one byte, matching the single 0 byte packData writes for it; otherwise the
    // int length is followed by each element's full struct.
    if (this.users_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.users_.size());
      for (YPShareUserInfo e0 : this.users_) {
        size += e0.size();
      }
    }
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfLong(this.orgId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    this.info_.packData(data);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.users_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.users_.size());
      for (YPShareUserInfo e0 : this.users_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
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
    YPFileInfo value0 = new YPFileInfo();
    value0.unpackData(data);
    this.info_ = value0;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count10 = data.unpackInt();
    // A negative length or one above 10485760 raises PACK_LENGTH_ERROR before the ArrayList is
    // allocated with that capacity.
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<YPShareUserInfo> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      YPShareUserInfo value11 = new YPShareUserInfo();
      value11.unpackData(data);
      value10.add(value11);
    }
    // Elements are collected in a local list and assigned only after all of them unpack, but by
    // then info_ has already been replaced.
    this.users_ = value10;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    // Any fields after orgId are skipped so the reader ends past this struct.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
