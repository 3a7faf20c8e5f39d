/*
 * Serializes and deserializes a five-field record (a long id, three strings and a long time) in
 * the PackData field format. size() predicts the exact byte length, packData writes a field count
 * followed by a type byte and value for each field, and unpackData reads them back in the same
 * order. Callers allocate the buffer from size() before packing, so size() and packData must
 * change together. Nothing outside the class assigns the fields; only unpackData fills them.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class VisitFullInfo implements PackStruct {
  protected long did_;
  protected String verificationCode_;
  protected String name_;
  protected String phone_;
  protected long visitTime_;

  /**
   * Field names in wire order, one per packed field; a new list is built on every call, so callers
   * may change the result freely.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(5);
    list.add("did");
    list.add("verificationCode");
    list.add("name");
    list.add("phone");
    list.add("visitTime");
    return list;
  }

  public long getDid() {
    return this.did_;
  }

  public String getVerificationCode() {
    return this.verificationCode_;
  }

  public String getName() {
    return this.name_;
  }

  public String getPhone() {
    return this.phone_;
  }

  public long getVisitTime() {
    return this.visitTime_;
  }

  @Override
  public int size() {
    // Six fixed bytes: the field-count byte plus one type byte for each of the five fields. The
    // encoded values are added below, so the total always equals what packData writes.
    int size = 6;
    size += PackData.sizeOfLong(this.did_);
    size += PackData.sizeOfString(this.verificationCode_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.phone_);
    size += PackData.sizeOfLong(this.visitTime_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Writes the field count of five first, then each field's type tag (2 for a long, 3 for a
    // string) directly before its value, in the same order unpackData reads them.
    data.packByte((byte) 5);
    data.packByte((byte) 2);
    data.packLong(this.did_);
    data.packByte((byte) 3);
    data.packString(this.verificationCode_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.phone_);
    data.packByte((byte) 2);
    data.packLong(this.visitTime_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // A count below five means a required field is missing and fails with PACK_LENGTH_ERROR (code
    // 3). A larger count is accepted, and the trailing fields are skipped after the known five, so
    // a record carrying seven fields still decodes and leaves the packer positioned after all of
    // them.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 5) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.did_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.verificationCode_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.phone_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.visitTime_ = data.unpackLong();
    for (int i = 5; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
