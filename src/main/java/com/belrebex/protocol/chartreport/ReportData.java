/*
 * Holds one report entry as an id, a title and a date string, and converts it to and from the
 * tag-prefixed PackData wire form. size() predicts the exact byte count that packData writes, so a
 * buffer can be allocated first. unpackData reads the same three fields back in the same order.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** One daily report form in a list. */
public class ReportData implements PackStruct {
  protected long id_;
  protected String title_;
  protected String reportDate_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("id");
    list.add("title");
    list.add("reportDate");
    return list;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  public String getReportDate() {
    return this.reportDate_;
  }

  public void setReportDate(String reportDate) {
    this.reportDate_ = reportDate;
  }

  @Override
  public int size() {
    // The starting 1 counts the field-count byte, and each later 1 counts the type tag in front of
    // a field's value.
    int size = 1;
    size += 1 + PackData.sizeOfLong(this.id_);
    size += 1 + PackData.sizeOfString(this.title_);
    size += 1 + PackData.sizeOfString(this.reportDate_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The field count goes first, then each field as a type tag (2 for the long, 3 for strings)
    // followed by its value; unpackData expects exactly this order.
    data.packByte((byte) 3);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 3);
    data.packString(this.title_);
    data.packByte((byte) 3);
    data.packString(this.reportDate_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than three fields is rejected. More are accepted and skipped at the end, so a sender
    // that appends trailing fields still decodes.
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.reportDate_ = data.unpackString();
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
