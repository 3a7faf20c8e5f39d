/*
 * Holds five int values and one string and converts them to and from the tagged binary layout
 * handled by PackData. size() predicts how many bytes packData will write. packData emits a field
 * count followed by each field as a type tag and its value, and unpackData reads that same
 * sequence back, checking every tag. All three walk the fields in one fixed order, which names()
 * repeats, so adding or moving a field means changing all four together.
 */
package com.belrebex.protocol.clockstat;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class TeamStat implements PackStruct {
  protected int total_;
  protected String attendance_;
  protected int normal_;
  protected int late_;
  protected int early_;
  protected int noSignin_;

  /**
   * Field names in the same order packData writes and unpackData reads them.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("total");
    list.add("attendance");
    list.add("normal");
    list.add("late");
    list.add("early");
    list.add("noSignin");
    return list;
  }

  public int getTotal() {
    return this.total_;
  }

  public void setTotal(int total) {
    this.total_ = total;
  }

  public String getAttendance() {
    return this.attendance_;
  }

  public void setAttendance(String attendance) {
    this.attendance_ = attendance;
  }

  public int getNormal() {
    return this.normal_;
  }

  public void setNormal(int normal) {
    this.normal_ = normal;
  }

  public int getLate() {
    return this.late_;
  }

  public void setLate(int late) {
    this.late_ = late;
  }

  public int getEarly() {
    return this.early_;
  }

  public void setEarly(int early) {
    this.early_ = early;
  }

  public int getNoSignin() {
    return this.noSignin_;
  }

  public void setNoSignin(int noSignin) {
    this.noSignin_ = noSignin;
  }

  @Override
  public int size() {
    // 7 is the field-count byte plus one type-tag byte for each of the six fields; each value's
    // own encoded size is added below.
    int size = 7;
    size += PackData.sizeOfInt(this.total_);
    size += PackData.sizeOfString(this.attendance_);
    size += PackData.sizeOfInt(this.normal_);
    size += PackData.sizeOfInt(this.late_);
    size += PackData.sizeOfInt(this.early_);
    size += PackData.sizeOfInt(this.noSignin_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The field count comes first; tag 2 then precedes each int and tag 3 the string.
    data.packByte((byte) 6);
    data.packByte((byte) 2);
    data.packInt(this.total_);
    data.packByte((byte) 3);
    data.packString(this.attendance_);
    data.packByte((byte) 2);
    data.packInt(this.normal_);
    data.packByte((byte) 2);
    data.packInt(this.late_);
    data.packByte((byte) 2);
    data.packInt(this.early_);
    data.packByte((byte) 2);
    data.packInt(this.noSignin_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // fieldCount is a signed byte, so a count above 127 reads as negative and fails the check
    // below just like a count under 6.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each value is read only after its tag matches; a mismatch throws while fields already read,
    // such as total_, stay overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.total_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.attendance_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.normal_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.late_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.early_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.noSignin_ = data.unpackInt();
    // Fields beyond the six known ones are read past with skipField instead of failing, for
    // example fields 7 and 8 when fieldCount is 8.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
