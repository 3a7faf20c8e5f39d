package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class VisitFullInfo implements PackStruct {
  protected long did_;
  protected String verificationCode_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("did");
    list.add("verificationCode");
    return list;
  }

  public long getDid() {
    return this.did_;
  }

  public String getVerificationCode() {
    return this.verificationCode_;
  }

  @Override
  public int size() {
    int size = 3;
    size += PackData.sizeOfLong(this.did_);
    size += PackData.sizeOfString(this.verificationCode_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    data.packLong(this.did_);
    data.packByte((byte) 3);
    data.packString(this.verificationCode_);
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
    this.did_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.verificationCode_ = data.unpackString();
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
