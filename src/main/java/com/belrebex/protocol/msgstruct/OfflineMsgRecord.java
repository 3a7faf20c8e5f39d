package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OfflineMsgRecord implements PackStruct {
  protected long msgId_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(1);
    list.add("msgId");
    return list;
  }

  public long getMsgId() {
    return this.msgId_;
  }

  public void setMsgId(long msgId) {
    this.msgId_ = msgId;
  }

  @Override
  public int size() {
    int size = 2;
    size += PackData.sizeOfLong(this.msgId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 1);
    data.packByte((byte) 2);
    data.packLong(this.msgId_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 1) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgId_ = data.unpackLong();
    for (int i = 1; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
