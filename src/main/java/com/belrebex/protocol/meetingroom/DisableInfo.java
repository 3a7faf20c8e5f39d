/*
 * Carries a name string and a reason string as a packable record. size counts the bytes packData
 * will write. packData emits a field count of 2 and then each string behind its tag byte.
 * unpackData checks the count and both tags before reading the strings back in the same order, so
 * writer and reader must keep name first.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class DisableInfo implements PackStruct {
  protected String name_;
  protected String reason_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("name");
    list.add("reason");
    return list;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getReason() {
    return this.reason_;
  }

  public void setReason(String reason) {
    this.reason_ = reason;
  }

  @Override
  public int size() {
    // Starts at 3, for the count byte and two tag bytes; the encoded lengths of both strings are
    // added to that.
    int size = 3;
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.reason_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.reason_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.reason_ = data.unpackString();
    // Any fields past the first two are skipped, so a record carrying more fields still decodes.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
