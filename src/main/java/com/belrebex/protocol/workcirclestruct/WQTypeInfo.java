/*
 * Carries an int index and a name through the PackData format. packData writes a count of 2, tag 2
 * with the int and tag 3 with the string. unpackData reverses this, checking the count and each
 * tag first, and size sums the count byte, the tag bytes and each value's size.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WQTypeInfo implements PackStruct {
  protected int index_;
  protected String name_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("index");
    list.add("name");
    return list;
  }

  public int getIndex() {
    return this.index_;
  }

  public void setIndex(int index) {
    this.index_ = index;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  @Override
  public int size() {
    // 3 is one count byte plus one tag byte for each of the 2 fields.
    int size = 3;
    size += PackData.sizeOfInt(this.index_);
    size += PackData.sizeOfString(this.name_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    // The int uses tag 2, the same tag the long fields of the other structs use.
    data.packInt(this.index_);
    data.packByte((byte) 3);
    data.packString(this.name_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A count under 2 throws before index_ or name_ changes.
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.index_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    // Extra fields are skipped: a count of 5 reads index and name, then skips three.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
