/*
 * Carries seven request parameters: organisation id, keyword, department id, last report id, page
 * size, date and type. packData writes them as a seven-field PackData struct, and size() predicts
 * the written length. unpackData reads the fields back in the same order and checks each type tag
 * before reading its value.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ReportDataQuery implements PackStruct {
  protected long orgId_;
  protected String keyword_;
  protected long deptId_;
  protected long lastReportId_;
  protected int pageSize_;
  /**
   * Unlike the date string in ReportData, this date is a long and is packed with the integer tag
   * 2.
   */
  protected long reportDate_;
  protected int reportType_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("orgId");
    list.add("keyword");
    list.add("deptId");
    list.add("lastReportId");
    list.add("pageSize");
    list.add("reportDate");
    list.add("reportType");
    return list;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public String getKeyword() {
    return this.keyword_;
  }

  public void setKeyword(String keyword) {
    this.keyword_ = keyword;
  }

  public long getDeptId() {
    return this.deptId_;
  }

  public void setDeptId(long deptId) {
    this.deptId_ = deptId;
  }

  public long getLastReportId() {
    return this.lastReportId_;
  }

  public void setLastReportId(long lastReportId) {
    this.lastReportId_ = lastReportId;
  }

  public int getPageSize() {
    return this.pageSize_;
  }

  public void setPageSize(int pageSize) {
    this.pageSize_ = pageSize;
  }

  public long getReportDate() {
    return this.reportDate_;
  }

  public void setReportDate(long reportDate) {
    this.reportDate_ = reportDate;
  }

  public int getReportType() {
    return this.reportType_;
  }

  public void setReportType(int reportType) {
    this.reportType_ = reportType;
  }

  @Override
  public int size() {
    // The 8 is the field-count byte plus one type tag for each of the seven fields, so the total
    // is 8 plus the sum of the raw value sizes.
    int size = 8;
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfString(this.keyword_);
    size += PackData.sizeOfLong(this.deptId_);
    size += PackData.sizeOfLong(this.lastReportId_);
    size += PackData.sizeOfInt(this.pageSize_);
    size += PackData.sizeOfLong(this.reportDate_);
    size += PackData.sizeOfInt(this.reportType_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 7);
    // Ints and longs share tag 2. pageSize_ and reportType_ go through packInt but carry the same
    // tag as the longs, and unpackData also checks 2 for them.
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 3);
    data.packString(this.keyword_);
    data.packByte((byte) 2);
    data.packLong(this.deptId_);
    data.packByte((byte) 2);
    data.packLong(this.lastReportId_);
    data.packByte((byte) 2);
    data.packInt(this.pageSize_);
    data.packByte((byte) 2);
    data.packLong(this.reportDate_);
    data.packByte((byte) 2);
    data.packInt(this.reportType_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // At least seven fields are required. Any beyond seven are skipped after reportType_ is read,
    // so trailing additions from a sender do not break decoding.
    if (fieldCount < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.keyword_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deptId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.lastReportId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // This is read with unpackInt to match the packInt on the writing side. The tag check alone
    // cannot tell an int from a long, because both use 2.
    this.pageSize_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.reportDate_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.reportType_ = data.unpackInt();
    // Skipping the extra fields leaves the reader just past this struct, which matters when the
    // struct is nested inside a larger message.
    for (int i = 7; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
