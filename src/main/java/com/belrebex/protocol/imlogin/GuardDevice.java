/*
 * Holds one device record (imei, model and a long last-login value) and converts it to and from
 * the packer's tagged format. Login and registration requests nest it this way, and device-list
 * replies are decoded into it. Callers allocate request buffers from size before calling packData,
 * so size must count exactly the bytes packData writes. unpackData reads the three fields in the
 * order packData writes them.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class GuardDevice implements PackStruct {
  protected String imei_;
  protected String model_;
  protected long lastLoginTime_;

  /**
   * Gives the field names in the same order packData writes the fields.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("imei");
    list.add("model");
    list.add("lastLoginTime");
    return list;
  }

  public String getImei() {
    return this.imei_;
  }

  public void setImei(String imei) {
    this.imei_ = imei;
  }

  public String getModel() {
    return this.model_;
  }

  public void setModel(String model) {
    this.model_ = model;
  }

  public long getLastLoginTime() {
    return this.lastLoginTime_;
  }

  public void setLastLoginTime(long lastLoginTime) {
    this.lastLoginTime_ = lastLoginTime;
  }

  @Override
  public int size() {
    // 4 covers the field-count byte plus the three tag bytes packData writes. The helpers add each
    // value's encoded length.
    int size = 4;
    size += PackData.sizeOfString(this.imei_);
    size += PackData.sizeOfString(this.model_);
    size += PackData.sizeOfLong(this.lastLoginTime_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The leading 3 is the field count, which unpackData reads back as fieldCount. The 3s and 2
    // that follow are the per-field tags checked there.
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.imei_);
    data.packByte((byte) 3);
    data.packString(this.model_);
    data.packByte((byte) 2);
    data.packLong(this.lastLoginTime_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.imei_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.model_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.lastLoginTime_ = data.unpackLong();
    // Fields beyond the third are skipped rather than rejected, so a record with extra trailing
    // fields still decodes. Fewer than three fields is a length error.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
