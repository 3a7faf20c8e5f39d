/*
 * Holds a department id and name plus its list of ReportType entries, encoded as a three-field
 * PackData struct. The list is nested: its header and count are written here, then each ReportType
 * packs its own bytes. size() adds each element's size() to match.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** A department that has report forms, with the report types it has. */
public class ReportDept implements PackStruct {
  protected long deptId_;
  protected String deptName_;
  protected ArrayList<ReportType> typeList_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("deptId");
    list.add("deptName");
    list.add("typeList");
    return list;
  }

  public long getDeptId() {
    return this.deptId_;
  }

  public void setDeptId(long deptId) {
    this.deptId_ = deptId;
  }

  public String getDeptName() {
    return this.deptName_;
  }

  public void setDeptName(String deptName) {
    this.deptName_ = deptName;
  }

  public ArrayList<ReportType> getTypeList() {
    return this.typeList_;
  }

  public void setTypeList(ArrayList<ReportType> typeList) {
    this.typeList_ = typeList;
  }

  @Override
  public int size() {
    int size = 1;
    size += 1 + PackData.sizeOfLong(this.deptId_);
    size += 1 + PackData.sizeOfString(this.deptName_);
    // The 2 covers the list tag 4 and the element tag 6, followed by the count's size, or 1 for
    // the zero byte written for a null list. For example, with a null list the total is 1 + (1 +
    // long size) + (1 + string size) + 3.
    size += 2 + (this.typeList_ == null ? 1 : PackData.intSize(this.typeList_.size()));
    for (int i = 0; this.typeList_ != null && i < this.typeList_.size(); i++) {
      size += this.typeList_.get(i).size();
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 2);
    data.packLong(this.deptId_);
    data.packByte((byte) 3);
    data.packString(this.deptName_);
    // Tag 4 marks a list and tag 6 its struct elements. unpackData compares the field type only
    // against 4.
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.typeList_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.typeList_.size());
      for (ReportType e : this.typeList_) {
        e.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Three fields are the minimum; extra trailing fields are skipped after typeList_ is read.
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deptId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deptName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int typeListCount = data.unpackInt();
    // This always creates a fresh list, so a department packed with a null list reads back with an
    // empty one.
    this.typeList_ = new ArrayList<>(typeListCount);
    for (int i = 0; i < typeListCount; i++) {
      ReportType e = new ReportType();
      e.unpackData(data);
      this.typeList_.add(e);
    }
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
