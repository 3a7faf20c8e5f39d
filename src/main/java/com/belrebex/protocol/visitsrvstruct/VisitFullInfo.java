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

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("did");
    list.add("verificationCode");
    list.add("name");
    list.add("phone");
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

  @Override
  public int size() {
    int size = 5;
    size += PackData.sizeOfLong(this.did_);
    size += PackData.sizeOfString(this.verificationCode_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.phone_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packLong(this.did_);
    data.packByte((byte) 3);
    data.packString(this.verificationCode_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.phone_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 4) {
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
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
