/*
 * Holds an icon's height, width, GIF flag, id and URL, and converts them to and from the packer
 * format as a five-field struct. size() gives the exact byte count that packData needs. packData
 * writes a field count, then a type tag and value for each field, and unpackData reads them back
 * in the same order.
 */
package com.belrebex.protocol.customsmile;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class IconDetail implements PackStruct {
  protected int high_;
  protected int width_;
  protected boolean isGif_;
  protected String iconId_;
  protected String url_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(5);
    list.add("high");
    list.add("width");
    list.add("isGif");
    list.add("iconId");
    list.add("url");
    return list;
  }

  public int getHigh() {
    return this.high_;
  }

  public void setHigh(int high) {
    this.high_ = high;
  }

  public int getWidth() {
    return this.width_;
  }

  public void setWidth(int width) {
    this.width_ = width;
  }

  public boolean getIsGif() {
    return this.isGif_;
  }

  public void setIsGif(boolean isGif) {
    this.isGif_ = isGif;
  }

  public String getIconId() {
    return this.iconId_;
  }

  public void setIconId(String iconId) {
    this.iconId_ = iconId;
  }

  public String getUrl() {
    return this.url_;
  }

  public void setUrl(String url) {
    this.url_ = url;
  }

  @Override
  public int size() {
    // 6 covers the field-count byte and five tag bytes. The boolean's value is counted as a
    // separate single byte below.
    int size = 6;
    size += PackData.sizeOfInt(this.high_);
    size += PackData.sizeOfInt(this.width_);
    size += 1;
    size += PackData.sizeOfString(this.iconId_);
    size += PackData.sizeOfString(this.url_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 5);
    data.packByte((byte) 2);
    data.packInt(this.high_);
    data.packByte((byte) 2);
    data.packInt(this.width_);
    data.packByte((byte) 1);
    data.packBool(this.isGif_);
    data.packByte((byte) 3);
    data.packString(this.iconId_);
    data.packByte((byte) 3);
    data.packString(this.url_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than five fields is a length error. Extra fields are skipped at the end, so a sender
    // that appends fields still decodes.
    if (fieldCount < 5) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each tag must match the one packData writes at that position, in the same order, or decoding
    // stops with a type-match error.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.high_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.width_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isGif_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.iconId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.url_ = data.unpackString();
    for (int i = 5; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
