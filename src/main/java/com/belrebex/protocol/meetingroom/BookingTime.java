/*
 * Holds a begin time and an end time as two longs and converts them to and from the packed form
 * through PackData. packData writes a field count of 2, then each value behind the same tag byte.
 * size predicts exactly those bytes, so a caller can allocate the buffer before packing.
 * unpackData reads the values back in the same order and checks the count and each tag first.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class BookingTime implements PackStruct {
  protected long beginTime_;
  protected long endTime_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("beginTime");
    list.add("endTime");
    return list;
  }

  public long getBeginTime() {
    return this.beginTime_;
  }

  public void setBeginTime(long beginTime) {
    this.beginTime_ = beginTime;
  }

  public long getEndTime() {
    return this.endTime_;
  }

  public void setEndTime(long endTime) {
    this.endTime_ = endTime;
  }

  @Override
  public int size() {
    // 3 is one field-count byte plus one tag byte per field; the variable widths of the two longs
    // are added after it.
    int size = 3;
    size += PackData.sizeOfLong(this.beginTime_);
    size += PackData.sizeOfLong(this.endTime_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    data.packLong(this.beginTime_);
    data.packByte((byte) 2);
    data.packLong(this.endTime_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.beginTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endTime_ = data.unpackLong();
    // Fields beyond the two known ones are skipped rather than rejected, so a longer record still
    // decodes.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
