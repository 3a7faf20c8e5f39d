/*
 * Encodes a chart's title and its rows of string cells in the packer format and decodes them back.
 * formData is a list of rows, each a list of strings. size() must count exactly the bytes packData
 * writes, and unpackData reads the title and rows in the same order and skips extra fields.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** One chart of a report: its title and the rows it draws. */
public class ChartData implements PackStruct {
  protected String title_;
  /**
   * Outer list of rows; packing accepts a null outer list and null rows.
   */
  protected ArrayList<ArrayList<String>> formData_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("title");
    list.add("formData");
    return list;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  public ArrayList<ArrayList<String>> getFormData() {
    return this.formData_;
  }

  public void setFormData(ArrayList<ArrayList<String>> formData) {
    this.formData_ = formData;
  }

  @Override
  public int size() {
    // Starts with the field-count byte; each following line adds one field's tag bytes and value.
    int size = 1;
    size += 1 + PackData.sizeOfString(this.title_);
    // 3 covers the list tag, the row element tag and the cell element tag written before the row
    // count; a null list contributes one byte instead of a count.
    size += 3 + (this.formData_ == null ? 1 : PackData.intSize(this.formData_.size()));
    for (int i = 0; this.formData_ != null && i < this.formData_.size(); i++) {
      ArrayList<String> row = this.formData_.get(i);
      // A null row costs one byte, otherwise its count plus each cell. For rows [["a"], null] the
      // loop adds intSize(1) + sizeOfString("a") for the first row and 1 for the second.
      size += row == null ? 1 : PackData.intSize(row.size());
      for (int j = 0; row != null && j < row.size(); j++) {
        size += PackData.sizeOfString(row.get(j));
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 3);
    data.packString(this.title_);
    // List tag, then row element tag 4, then cell element tag 3, matching the 3 in size().
    data.packByte((byte) 4);
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (this.formData_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.formData_.size());
      for (ArrayList<String> row : this.formData_) {
        // A null row is written as one 0 byte, matching the 1 counted in size().
        if (row == null) {
          data.packByte((byte) 0);
        } else {
          data.packInt(row.size());
          for (String cell : row) {
            data.packString(cell);
          }
        }
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than two fields is a length error.
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Each row is read as a count followed by that many strings, and rows come back as new lists
    // in the order they were written.
    int formDataCount = data.unpackInt();
    this.formData_ = new ArrayList<>(formDataCount);
    for (int i = 0; i < formDataCount; i++) {
      int cells = data.unpackInt();
      ArrayList<String> row = new ArrayList<>(cells);
      for (int j = 0; j < cells; j++) {
        row.add(data.unpackString());
      }
      this.formData_.add(row);
    }
    // Skips any fields past title and formData.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
