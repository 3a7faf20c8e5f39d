/*
 * Carries one name string and converts it to and from the packer format as a field count, a type
 * tag and the string.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class CreateUser implements PackStruct {
  protected String name_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(1);
    list.add("name");
    return list;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  @Override
  public int size() {
    // Two fixed bytes for the count and the string's tag, plus the packed string.
    int size = 2;
    size += PackData.sizeOfString(this.name_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 1);
    data.packByte((byte) 3);
    data.packString(this.name_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A zero count lacks the name and fails; counts above one have their extra fields skipped
    // after the name, so a count of 3 skips two.
    if (fieldCount < 1) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    for (int i = 1; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
