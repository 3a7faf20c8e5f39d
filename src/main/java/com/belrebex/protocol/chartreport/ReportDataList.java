/*
 * Carries one page of ReportData entries plus an end flag, encoded as a two-field PackData struct
 * whose first field is a list. ReportData sizes, packs and unpacks each element itself, nested
 * inside this struct's bytes.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** A page of daily report forms; end: no more pages. */
public class ReportDataList implements PackStruct {
  protected ArrayList<ReportData> dataList_;
  protected boolean end_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("dataList");
    list.add("end");
    return list;
  }

  public ArrayList<ReportData> getDataList() {
    return this.dataList_;
  }

  public void setDataList(ArrayList<ReportData> dataList) {
    this.dataList_ = dataList;
  }

  public boolean getEnd() {
    return this.end_;
  }

  public void setEnd(boolean end) {
    this.end_ = end;
  }

  @Override
  public int size() {
    int size = 1;
    // The 2 covers the list tag 4 and the element tag 6. A null list costs one byte for its zero
    // count, so with a null list the whole struct is 1 + 3 + 2 = 6 bytes.
    size += 2 + (this.dataList_ == null ? 1 : PackData.intSize(this.dataList_.size()));
    for (int i = 0; this.dataList_ != null && i < this.dataList_.size(); i++) {
      size += this.dataList_.get(i).size();
    }
    // These 2 bytes are for the bool field: one tag byte plus one value byte.
    size += 2;
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.dataList_ == null) {
      // A null list is written as a single zero byte where the element count would go.
      data.packByte((byte) 0);
    } else {
      data.packInt(this.dataList_.size());
      for (ReportData e : this.dataList_) {
        e.packData(data);
      }
    }
    data.packByte((byte) 1);
    data.packBool(this.end_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int dataListCount = data.unpackInt();
    // The list is always rebuilt from the count, so a list packed as null comes back as a new
    // list, never as null.
    this.dataList_ = new ArrayList<>(dataListCount);
    for (int i = 0; i < dataListCount; i++) {
      ReportData e = new ReportData();
      e.unpackData(data);
      this.dataList_.add(e);
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.end_ = data.unpackBool();
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
