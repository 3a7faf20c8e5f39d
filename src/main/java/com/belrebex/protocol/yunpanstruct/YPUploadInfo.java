/*
 * Groups six upload values (key, token, file id, name, storage type and url) and encodes them as a
 * PackData struct. size(), packData() and unpackData() share one field order, also given by
 * names(). unpackData() rejects a payload with fewer fields or with a different tag for any field.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPUploadInfo implements PackStruct {
  protected String key_;
  protected String token_;
  protected long fileId_;
  protected String name_;
  protected int storageType_;
  protected String url_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("key");
    list.add("token");
    list.add("fileId");
    list.add("name");
    list.add("storageType");
    list.add("url");
    return list;
  }

  public String getKey() {
    return this.key_;
  }

  public void setKey(String key) {
    this.key_ = key;
  }

  public String getToken() {
    return this.token_;
  }

  public void setToken(String token) {
    this.token_ = token;
  }

  public long getFileId() {
    return this.fileId_;
  }

  public void setFileId(long fileId) {
    this.fileId_ = fileId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public int getStorageType() {
    return this.storageType_;
  }

  public void setStorageType(int storageType) {
    this.storageType_ = storageType;
  }

  public String getUrl() {
    return this.url_;
  }

  public void setUrl(String url) {
    this.url_ = url;
  }

  @Override
  public int size() {
    // 7 is one field-count byte plus six tag bytes. storageType is sized with sizeOfInt, matching
    // the packInt call in packData.
    int size = 7;
    size += PackData.sizeOfString(this.key_);
    size += PackData.sizeOfString(this.token_);
    size += PackData.sizeOfLong(this.fileId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfInt(this.storageType_);
    size += PackData.sizeOfString(this.url_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 6);
    data.packByte((byte) 3);
    data.packString(this.key_);
    data.packByte((byte) 3);
    data.packString(this.token_);
    data.packByte((byte) 2);
    data.packLong(this.fileId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    // storageType carries the same tag 2 as the long fileId, so only the packInt/unpackInt pair
    // decides its width, and both sides must change together.
    data.packByte((byte) 2);
    data.packInt(this.storageType_);
    data.packByte((byte) 3);
    data.packString(this.url_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than six fields gives PACK_LENGTH_ERROR; each tag mismatch gives PACK_TYPEMATCH_ERROR,
    // leaving fields read so far assigned.
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.key_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.token_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.fileId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.storageType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.url_ = data.unpackString();
    // Fields after url are skipped with one skipField call each, so a count of 8 skips two and
    // leaves the stream after the struct.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
