/*
 * Describes one file as four strings, fileMd5, bucket, name and filePath, serialized in that
 * order. It is the argument of getQnUploadInfo and the element type of EmailShareReq's images
 * list. size matches packData byte for byte, and unpackData checks each string tag (3) and skips
 * fields past the fourth.
 */
package com.belrebex.protocol.Emailshare;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class FileInfo implements PackStruct {
  protected String fileMd5_;
  protected String bucket_;
  protected String name_;
  protected String filePath_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("fileMd5");
    list.add("bucket");
    list.add("name");
    list.add("filePath");
    return list;
  }

  public String getFileMd5() {
    return this.fileMd5_;
  }

  public void setFileMd5(String fileMd5) {
    this.fileMd5_ = fileMd5;
  }

  public String getBucket() {
    return this.bucket_;
  }

  public void setBucket(String bucket) {
    this.bucket_ = bucket;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getFilePath() {
    return this.filePath_;
  }

  public void setFilePath(String filePath) {
    this.filePath_ = filePath;
  }

  @Override
  public int size() {
    // Five bytes are the count byte plus one type byte per string; sizeOfString adds each string's
    // encoded length.
    int size = 5;
    size += PackData.sizeOfString(this.fileMd5_);
    size += PackData.sizeOfString(this.bucket_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.filePath_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    data.packString(this.fileMd5_);
    data.packByte((byte) 3);
    data.packString(this.bucket_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.filePath_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than four fields is an error, because all four are read without condition below.
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Fields are assigned as they decode, so a failure part way leaves earlier fields updated and
    // later ones unchanged.
    this.fileMd5_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.bucket_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.filePath_ = data.unpackString();
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
