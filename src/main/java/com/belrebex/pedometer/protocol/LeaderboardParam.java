/*
 * Carries a leaderboard query and serializes it. packData writes a field count of five, then each
 * field preceded by type tag 2, which the code uses for both its int and its long fields. size
 * returns the exact byte count packData will write, so callers can allocate the buffer first.
 * unpackData reads the fields back in the same order and skips any past the fifth.
 */
package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

/**
 * type: 1 organization by month, 2 department by month, 3 organization by day, 4 department by day.
 * timestamp 0 means today.
 */
public class LeaderboardParam implements PackStruct {
  protected int type_;
  protected long orgId_;
  protected long deptId_;
  protected int pageSize_;
  protected long timestamp_;

  public void setType(int type) {
    this.type_ = type;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public void setDeptId(long deptId) {
    this.deptId_ = deptId;
  }

  public void setPageSize(int pageSize) {
    this.pageSize_ = pageSize;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp_ = timestamp;
  }

  @Override
  public int size() {
    // Six bytes are the field-count byte plus one type byte for each of the five fields; the
    // PackData size helpers add the encoded values.
    int size = 6;
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfLong(this.deptId_);
    size += PackData.sizeOfInt(this.pageSize_);
    size += PackData.sizeOfLong(this.timestamp_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 5);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 2);
    data.packLong(this.deptId_);
    data.packByte((byte) 2);
    data.packInt(this.pageSize_);
    data.packByte((byte) 2);
    data.packLong(this.timestamp_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 5) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    this.type_ = (int) unpackNumber(data);
    this.orgId_ = unpackNumber(data);
    this.deptId_ = unpackNumber(data);
    this.pageSize_ = (int) unpackNumber(data);
    this.timestamp_ = unpackNumber(data);
    // A buffer with more than five fields is accepted, and the extra fields are skipped so reading
    // stays aligned for whatever follows.
    for (int i = 5; i < fieldCount; ++i) {
      data.skipField();
    }
  }

  /**
   * Every field here shares tag 2, so one helper checks the tag and reads the value as a long;
   * callers narrow it to int where the field is an int.
   */
  private static long unpackNumber(PackData data) throws PackException {
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    return data.unpackLong();
  }
}
