/*
 * Holds one topic entry of seven fields: id, title, description, department name, image URL, date
 * and address URL. It encodes them as a seven-field PackData struct in which the long fields carry
 * tag 2 and the strings carry tag 3. size() predicts the byte count packData writes, and
 * unpackData reads the fields back in the same order, checking each tag before reading its value.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class TopicData implements PackStruct {
  protected long topicId_;
  protected String topicTitle_;
  protected String desc_;
  protected String deptName_;
  protected String imgUrl_;
  /**
   * This is a long packed with tag 2, unlike the string-valued report date in ReportData.
   */
  protected long reportDate_;
  protected String addressUrl_;

  /**
   * The names are listed in the same order packData writes the fields, so entry i here is field i
   * on the wire.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("topicId");
    list.add("topicTitle");
    list.add("desc");
    list.add("deptName");
    list.add("imgUrl");
    list.add("reportDate");
    list.add("addressUrl");
    return list;
  }

  public long getTopicId() {
    return this.topicId_;
  }

  public void setTopicId(long topicId) {
    this.topicId_ = topicId;
  }

  public String getTopicTitle() {
    return this.topicTitle_;
  }

  public void setTopicTitle(String topicTitle) {
    this.topicTitle_ = topicTitle;
  }

  public String getDesc() {
    return this.desc_;
  }

  public void setDesc(String desc) {
    this.desc_ = desc;
  }

  public String getDeptName() {
    return this.deptName_;
  }

  public void setDeptName(String deptName) {
    this.deptName_ = deptName;
  }

  public String getImgUrl() {
    return this.imgUrl_;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl_ = imgUrl;
  }

  public long getReportDate() {
    return this.reportDate_;
  }

  public void setReportDate(long reportDate) {
    this.reportDate_ = reportDate;
  }

  public String getAddressUrl() {
    return this.addressUrl_;
  }

  public void setAddressUrl(String addressUrl) {
    this.addressUrl_ = addressUrl;
  }

  @Override
  public int size() {
    // The 8 is the count byte plus seven one-byte tags, one before each value; the rest of the
    // total is the raw value sizes.
    int size = 8;
    size += PackData.sizeOfLong(this.topicId_);
    size += PackData.sizeOfString(this.topicTitle_);
    size += PackData.sizeOfString(this.desc_);
    size += PackData.sizeOfString(this.deptName_);
    size += PackData.sizeOfString(this.imgUrl_);
    size += PackData.sizeOfLong(this.reportDate_);
    size += PackData.sizeOfString(this.addressUrl_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The tag sequence here, 2, 3, 3, 3, 3, 2, 3, must match the checks in unpackData. Swapping
    // two fields of different kinds makes decoding fail with a type-match error.
    data.packByte((byte) 7);
    data.packByte((byte) 2);
    data.packLong(this.topicId_);
    data.packByte((byte) 3);
    data.packString(this.topicTitle_);
    data.packByte((byte) 3);
    data.packString(this.desc_);
    data.packByte((byte) 3);
    data.packString(this.deptName_);
    data.packByte((byte) 3);
    data.packString(this.imgUrl_);
    data.packByte((byte) 2);
    data.packLong(this.reportDate_);
    data.packByte((byte) 3);
    data.packString(this.addressUrl_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than seven fields is a length error. More than seven are skipped after addressUrl_ is
    // read, so a sender's trailing fields are tolerated.
    if (fieldCount < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.topicId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.topicTitle_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.desc_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deptName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.imgUrl_ = data.unpackString();
    // The date's tag must be 2, so a sender that wrote it as a string fails here with a type-match
    // error.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.reportDate_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.addressUrl_ = data.unpackString();
    for (int i = 7; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
