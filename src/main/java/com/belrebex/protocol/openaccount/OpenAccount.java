/*
 * Wire form of one account record with eight fields, filled from replies by unpackData and read
 * through getters only. packData writes a field-count byte of 8, then a type tag and value for
 * each field. size() predicts that byte count so callers can allocate exact buffers. unpackData
 * reads the fields back in the same order, checks each tag, and accepts extra trailing fields.
 * names() lists the field names in that order.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OpenAccount implements PackStruct {
  protected String openId_;
  protected String name_;
  protected String pinyin_;
  protected String logoUrl_;
  protected int status_;
  protected long updateTime_;
  protected int function_;
  protected String menus_;

  /**
   * Returns a new list on each call, with names in the order packData writes the fields.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("openId");
    list.add("name");
    list.add("pinyin");
    list.add("logoUrl");
    list.add("status");
    list.add("updateTime");
    list.add("function");
    list.add("menus");
    return list;
  }

  public String getOpenId() {
    return this.openId_;
  }

  public String getName() {
    return this.name_;
  }

  public String getPinyin() {
    return this.pinyin_;
  }

  public String getLogoUrl() {
    return this.logoUrl_;
  }

  public int getStatus() {
    return this.status_;
  }

  public long getUpdateTime() {
    return this.updateTime_;
  }

  public int getFunction() {
    return this.function_;
  }

  public String getMenus() {
    return this.menus_;
  }

  @Override
  public int size() {
    // Base 9 is the field-count byte plus eight tag bytes, and the size helpers add each value, so
    // the total equals what packData writes. A field added to packData must be added here too, or
    // the buffer will be the wrong size.
    int size = 9;
    size += PackData.sizeOfString(this.openId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.pinyin_);
    size += PackData.sizeOfString(this.logoUrl_);
    size += PackData.sizeOfInt(this.status_);
    size += PackData.sizeOfLong(this.updateTime_);
    size += PackData.sizeOfInt(this.function_);
    size += PackData.sizeOfString(this.menus_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The order here must match unpackData and names(): four strings, then int, long, int, string.
    data.packByte((byte) 8);
    data.packByte((byte) 3);
    data.packString(this.openId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.pinyin_);
    data.packByte((byte) 3);
    data.packString(this.logoUrl_);
    data.packByte((byte) 2);
    data.packInt(this.status_);
    data.packByte((byte) 2);
    data.packLong(this.updateTime_);
    data.packByte((byte) 2);
    data.packInt(this.function_);
    data.packByte((byte) 3);
    data.packString(this.menus_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Fewer than eight fields is a length error; more than eight is accepted.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each field's tag must match before its value is read: 3 for the strings, 2 for the int and
    // long fields.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.openId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.pinyin_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.logoUrl_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.status_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.updateTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.function_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.menus_ = data.unpackString();
    // Fields past the eighth are skipped one at a time; a count of 10 skips two. This leaves the
    // reader at the end of this record, so the next record in a list starts from the right place.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
