/*
 * Holds eight values (two booleans, three longs, an int and two strings) and converts them to and
 * from the packed wire form. packData writes a field count, then each value preceded by a type
 * byte, in the order names() lists. unpackData reads them back in that order and checks each type
 * byte, and size() must count exactly what packData writes. TrafficClient fills one from the
 * checkTrafficExpired response.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class GiveDetail implements PackStruct {
  /**
   * Declared in the same order in which they are packed and listed by names().
   */
  protected boolean isReceive_;
  protected long orgId_;
  protected int trafficCount_;
  protected String title_;
  protected long activationDate_;
  protected long trafficGiveDetailId_;
  protected boolean isExpired_;
  protected String content_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("isReceive");
    list.add("orgId");
    list.add("trafficCount");
    list.add("title");
    list.add("activationDate");
    list.add("trafficGiveDetailId");
    list.add("isExpired");
    list.add("content");
    return list;
  }

  public boolean getIsReceive() {
    return this.isReceive_;
  }

  public void setIsReceive(boolean isReceive) {
    this.isReceive_ = isReceive;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public int getTrafficCount() {
    return this.trafficCount_;
  }

  public void setTrafficCount(int trafficCount) {
    this.trafficCount_ = trafficCount;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  public long getActivationDate() {
    return this.activationDate_;
  }

  public void setActivationDate(long activationDate) {
    this.activationDate_ = activationDate;
  }

  public long getTrafficGiveDetailId() {
    return this.trafficGiveDetailId_;
  }

  public void setTrafficGiveDetailId(long trafficGiveDetailId) {
    this.trafficGiveDetailId_ = trafficGiveDetailId;
  }

  public boolean getIsExpired() {
    return this.isExpired_;
  }

  public void setIsExpired(boolean isExpired) {
    this.isExpired_ = isExpired;
  }

  public String getContent() {
    return this.content_;
  }

  public void setContent(String content) {
    this.content_ = content;
  }

  @Override
  public int size() {
    // 9 is the field-count byte plus the eight type bytes; the two size += 1 lines count each
    // boolean as one byte.
    int size = 9;
    size += 1;
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfInt(this.trafficCount_);
    size += PackData.sizeOfString(this.title_);
    size += PackData.sizeOfLong(this.activationDate_);
    size += PackData.sizeOfLong(this.trafficGiveDetailId_);
    size += 1;
    size += PackData.sizeOfString(this.content_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Each type byte here must match what unpackData checks: 1 before booleans, 2 before ints and
    // longs, 3 before strings.
    data.packByte((byte) 8);
    data.packByte((byte) 1);
    data.packBool(this.isReceive_);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 2);
    data.packInt(this.trafficCount_);
    data.packByte((byte) 3);
    data.packString(this.title_);
    data.packByte((byte) 2);
    data.packLong(this.activationDate_);
    data.packByte((byte) 2);
    data.packLong(this.trafficGiveDetailId_);
    data.packByte((byte) 1);
    data.packBool(this.isExpired_);
    data.packByte((byte) 3);
    data.packString(this.content_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than eight fields is a length error; extra trailing fields are skipped after the
    // eighth so the reader stops just past this struct.
    if (fieldCount < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A type mismatch on any field throws at once, leaving earlier fields already overwritten and
    // later ones unchanged.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isReceive_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.trafficCount_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.activationDate_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.trafficGiveDetailId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isExpired_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.content_ = data.unpackString();
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
