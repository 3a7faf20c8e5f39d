/*
 * Search request in wire form: appType, keyword, start and limit are set by the caller and written
 * by packData after a field-count byte of 4. size() gives the exact byte count that
 * __packSearchAccount uses for its buffer. unpackData reads the four fields back in the same order
 * and skips any extra trailing ones.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OpenAccountSearchCondition implements PackStruct {
  protected int appType_;
  protected String keyword_;
  protected int start_;
  protected int limit_;

  /**
   * Returns a new list on each call, with names in the order packData writes the fields.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("appType");
    list.add("keyword");
    list.add("start");
    list.add("limit");
    return list;
  }

  public int getAppType() {
    return this.appType_;
  }

  public void setAppType(int appType) {
    this.appType_ = appType;
  }

  public String getKeyword() {
    return this.keyword_;
  }

  public void setKeyword(String keyword) {
    this.keyword_ = keyword;
  }

  public int getStart() {
    return this.start_;
  }

  public void setStart(int start) {
    this.start_ = start;
  }

  public int getLimit() {
    return this.limit_;
  }

  public void setLimit(int limit) {
    this.limit_ = limit;
  }

  @Override
  public int size() {
    // Base 5 is one field-count byte plus four tag bytes, and the three ints and the keyword add
    // their own sizes. This must stay in step with packData, or the allocated buffer will not
    // match the bytes written.
    int size = 5;
    size += PackData.sizeOfInt(this.appType_);
    size += PackData.sizeOfString(this.keyword_);
    size += PackData.sizeOfInt(this.start_);
    size += PackData.sizeOfInt(this.limit_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Tag 2 goes before each int, tag 3 before the keyword.
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packInt(this.appType_);
    data.packByte((byte) 3);
    data.packString(this.keyword_);
    data.packByte((byte) 2);
    data.packInt(this.start_);
    data.packByte((byte) 2);
    data.packInt(this.limit_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // At least four fields are required, and any beyond the fourth are skipped at the end.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.keyword_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.start_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.limit_ = data.unpackInt();
    // For example, a fieldCount of 6 makes two skipField calls, leaving the reader just past this
    // struct.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
