/*
 * Carries a file's name, size and MIME type and serializes them through PackData in a fixed
 * three-field layout. size(), packData() and unpackData() walk the fields in the order names()
 * lists them, so a change to one must be mirrored in the others.
 */
package com.belrebex.protocol.yunpanstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class YPFileBaseInfo implements PackStruct {
  protected String name_;
  protected long fileSize_;
  protected String mimeType_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("name");
    list.add("fileSize");
    list.add("mimeType");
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

  @Override
  public int size() {
    // 4 is one field-count byte plus one tag byte for each of the three fields.
    int size = 4;
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.fileSize_);
    size += PackData.sizeOfString(this.mimeType_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Strings carry tag 3 and the long carries tag 2; unpackData checks for these tags in the same
    // order.
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packLong(this.fileSize_);
    data.packByte((byte) 3);
    data.packString(this.mimeType_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than three fields raises PACK_LENGTH_ERROR; a tag mismatch raises
    // PACK_TYPEMATCH_ERROR, and fields read before it stay assigned.
    if (fieldCount < 3) {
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
    // Trailing fields past the third are skipped, so a count of 5 skips two and the stream still
    // ends up just after this struct.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
