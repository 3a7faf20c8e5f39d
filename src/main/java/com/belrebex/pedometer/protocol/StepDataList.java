/*
 * Holds my position as an int and my percentage as a double, as decoded from the getStepRank
 * reply. size, packData and unpackData share one layout: a field count of two, then tag 2 with the
 * int and tag 7 with the double, with any later fields skipped.
 */
package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

public class StepDataList implements PackStruct {
  protected int myPosition_;
  protected double percentage_;

  public int getMyPosition() {
    return this.myPosition_;
  }

  public double getPercentage() {
    return this.percentage_;
  }

  @Override
  public int size() {
    // Eleven bytes are the count byte, the two type bytes and eight bytes for the double; only the
    // int's encoded length varies.
    return 11 + PackData.sizeOfInt(this.myPosition_);
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    data.packInt(this.myPosition_);
    data.packByte((byte) 7);
    data.packDouble(this.percentage_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.myPosition_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 7)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.percentage_ = data.unpackDouble();
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
