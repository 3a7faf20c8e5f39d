/*
 * Record of a stored message: its id, sender and receiver strings, type, payload bytes, send time
 * and two flags. It always packs all eight fields, but reading accepts six or more. The first six
 * are required, isNeedBack and isBida are read only when the count reaches 7 and 8, and anything
 * beyond is skipped. Apart from msgId, fields are exposed read-only and are filled by unpackData.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OfflineMsgRecord implements PackStruct {
  protected long msgId_;
  protected String fromId_;
  protected String toId_;
  protected int msgType_;
  protected byte[] message_;
  protected long sendTime_;
  protected boolean isNeedBack_;
  protected boolean isBida_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("msgId");
    list.add("fromId");
    list.add("toId");
    list.add("msgType");
    list.add("message");
    list.add("sendTime");
    list.add("isNeedBack");
    list.add("isBida");
    return list;
  }

  public long getMsgId() {
    return this.msgId_;
  }

  public void setMsgId(long msgId) {
    this.msgId_ = msgId;
  }

  public String getFromId() {
    return this.fromId_;
  }

  public int getMsgType() {
    return this.msgType_;
  }

  public byte[] getMessage() {
    return this.message_;
  }

  public long getSendTime() {
    return this.sendTime_;
  }

  public boolean getIsNeedBack() {
    return this.isNeedBack_;
  }

  public boolean getIsBida() {
    return this.isBida_;
  }

  @Override
  public int size() {
    // 11 = 1 count byte + 8 type bytes + one byte for each of the two bools, whose values are not
    // sized through PackData.
    int size = 11;
    size += PackData.sizeOfLong(this.msgId_);
    size += PackData.sizeOfString(this.fromId_);
    size += PackData.sizeOfString(this.toId_);
    size += PackData.sizeOfInt(this.msgType_);
    size += PackData.sizeOfBytes(this.message_);
    size += PackData.sizeOfLong(this.sendTime_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Always writes count 8 with both flags, even though a reader accepts the shorter six-field
    // form.
    data.packByte((byte) 8);
    data.packByte((byte) 2);
    data.packLong(this.msgId_);
    data.packByte((byte) 3);
    data.packString(this.fromId_);
    data.packByte((byte) 3);
    data.packString(this.toId_);
    data.packByte((byte) 2);
    data.packInt(this.msgType_);
    data.packByte((byte) 8);
    data.packBytes(this.message_);
    data.packByte((byte) 2);
    data.packLong(this.sendTime_);
    data.packByte((byte) 1);
    data.packBool(this.isNeedBack_);
    data.packByte((byte) 1);
    data.packBool(this.isBida_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Six is the minimum: a six-field record ends after sendTime_.
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.fromId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.toId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 8)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.message_ = data.unpackBytes();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.sendTime_ = data.unpackLong();
    // With fieldCount 6 both flags are skipped and keep their current value, false on a new
    // object; with 7 only isNeedBack_ is read.
    if (fieldCount > 6) {
      if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      }
      this.isNeedBack_ = data.unpackBool();
    }
    if (fieldCount > 7) {
      if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      }
      this.isBida_ = data.unpackBool();
    }
    // Starts at 8 because up to eight fields are consumed above; a count of 7 reads seven and
    // skips none, a count of 10 skips two.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
