/*
 * Holds a table of string rows, a list of ChartData entries and a title, encoded as a three-field
 * PackData struct. The table is a list of lists, so each row carries its own cell count, while
 * ChartData elements pack and size themselves. size() mirrors packData byte for byte, and
 * unpackData reads the three fields back in the same order.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** A report's detail: the raw table, its charts and its title. */
public class ReportDetail implements PackStruct {
  protected ArrayList<ArrayList<String>> formData_;
  protected ArrayList<ChartData> chartList_;
  protected String title_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("formData");
    list.add("chartList");
    list.add("title");
    return list;
  }

  public ArrayList<ArrayList<String>> getFormData() {
    return this.formData_;
  }

  public void setFormData(ArrayList<ArrayList<String>> formData) {
    this.formData_ = formData;
  }

  public ArrayList<ChartData> getChartList() {
    return this.chartList_;
  }

  public void setChartList(ArrayList<ChartData> chartList) {
    this.chartList_ = chartList;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  @Override
  public int size() {
    int size = 1;
    // The 3 covers the header tags 4, 4, 3 (a list of lists of strings), followed by the outer
    // count's size, or 1 for a null table.
    size += 3 + (this.formData_ == null ? 1 : PackData.intSize(this.formData_.size()));
    for (int i = 0; this.formData_ != null && i < this.formData_.size(); i++) {
      ArrayList<String> row = this.formData_.get(i);
      // Each row adds the size of its count, or 1 when the row is null, then the size of each cell
      // string.
      size += row == null ? 1 : PackData.intSize(row.size());
      for (int j = 0; row != null && j < row.size(); j++) {
        size += PackData.sizeOfString(row.get(j));
      }
    }
    size += 2 + (this.chartList_ == null ? 1 : PackData.intSize(this.chartList_.size()));
    for (int i = 0; this.chartList_ != null && i < this.chartList_.size(); i++) {
      size += this.chartList_.get(i).size();
    }
    // With both lists null, the total is 1 + 4 + 3 + 1 + sizeOfString(title_), that is 9 plus the
    // title's size.
    size += 1 + PackData.sizeOfString(this.title_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 4);
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (this.formData_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.formData_.size());
      for (ArrayList<String> row : this.formData_) {
        if (row == null) {
          // A null row is written as a single zero byte in the row's count position.
          data.packByte((byte) 0);
        } else {
          data.packInt(row.size());
          for (String cell : row) {
            data.packString(cell);
          }
        }
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.chartList_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.chartList_.size());
      for (ChartData e : this.chartList_) {
        e.packData(data);
      }
    }
    data.packByte((byte) 3);
    data.packString(this.title_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int formDataCount = data.unpackInt();
    // Rows are read as a count followed by strings, with no per-row type tag. This matches
    // packData, which writes the element tags only once, in the header.
    this.formData_ = new ArrayList<>(formDataCount);
    for (int i = 0; i < formDataCount; i++) {
      int cells = data.unpackInt();
      ArrayList<String> row = new ArrayList<>(cells);
      for (int j = 0; j < cells; j++) {
        row.add(data.unpackString());
      }
      this.formData_.add(row);
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int chartListCount = data.unpackInt();
    this.chartList_ = new ArrayList<>(chartListCount);
    for (int i = 0; i < chartListCount; i++) {
      ChartData e = new ChartData();
      e.unpackData(data);
      this.chartList_.add(e);
    }
    // The title comes last, after every chart element has consumed its own bytes.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    // Any fields past the three known ones are skipped.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
