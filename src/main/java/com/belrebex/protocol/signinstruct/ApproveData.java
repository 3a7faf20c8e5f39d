/*
 * Packs and unpacks a struct with no fields of its own: names() is empty and size() is 1 because
 * packData writes only the field-count byte 0.
 */
package com.belrebex.protocol.signinstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ApproveData implements PackStruct {

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(0);
    return list;
  }

  @Override
  public int size() {
    int size = 1;
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 0);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Every incoming field is extra here, so each one is skipped to leave the reader just past
    // this struct.
    for (int i = 0; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
