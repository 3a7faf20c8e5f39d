/*
 * Describes a stored file as a six-field PackData struct. It starts with the same name, size and
 * MIME-type fields as YPFileBaseInfo and then adds an id, a directory id and a time. The share
 * structs nest it and call its size(), packData() and unpackData() in place, so its byte count and
 * layout feed directly into theirs. The three methods and names() share one field order.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPFileInfo implements PackStruct {
  protected String name_;
  protected long fileSize_;
  protected String mimeType_;
  protected long id_;
  protected long dirId_;
  protected long time_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("name");
    list.add("fileSize");
    list.add("mimeType");
    list.add("id");
    list.add("dirId");
    list.add("time");
    return list;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public long getFileSize() {
    return this.fileSize_;
  }

  public void setFileSize(long fileSize) {
    this.fileSize_ = fileSize;
  }

  public String getMimeType() {
    return this.mimeType_;
  }

  public void setMimeType(String mimeType) {
    this.mimeType_ = mimeType;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public long getDirId() {
    return this.dirId_;
  }

  public void setDirId(long dirId) {
    this.dirId_ = dirId;
  }

  public long getTime() {
    return this.time_;
  }

  public void setTime(long time) {
    this.time_ = time;
  }

  @Override
  public int size() {
    // 7 is the field-count byte plus one tag byte per field; any struct that nests this one counts
    // its own tag for it separately.
    int size = 7;
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.fileSize_);
    size += PackData.sizeOfString(this.mimeType_);
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfLong(this.dirId_);
    size += PackData.sizeOfLong(this.time_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The first three fields use the same tags and order as YPFileBaseInfo. A YPFileBaseInfo
    // reader given this payload therefore reads those three and skips the last three through its
    // extra-field loop.
    data.packByte((byte) 6);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packLong(this.fileSize_);
    data.packByte((byte) 3);
    data.packString(this.mimeType_);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 2);
    data.packLong(this.dirId_);
    data.packByte((byte) 2);
    data.packLong(this.time_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than six fields raises PACK_LENGTH_ERROR before any value is read. A later tag
    // mismatch raises PACK_TYPEMATCH_ERROR, with the earlier fields already overwritten.
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.fileSize_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mimeType_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.dirId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time_ = data.unpackLong();
    // Extra trailing fields are skipped so a caller that nests this struct resumes reading at the
    // byte right after it.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
