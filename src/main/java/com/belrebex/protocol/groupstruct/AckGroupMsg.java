/*
 * Carries one read acknowledgement (a group id, a message id and a user id) in the packer's struct
 * format. GroupChatClient.__packAckReadMsg sizes each entry with size() and writes it with
 * packData.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AckGroupMsg implements PackStruct {
  protected long groupId_;
  protected long msgId_;
  protected String userId_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("groupId");
    list.add("msgId");
    list.add("userId");
    return list;
  }

  public long getGroupId() {
    return this.groupId_;
  }

  public void setGroupId(long groupId) {
    this.groupId_ = groupId;
  }

  public long getMsgId() {
    return this.msgId_;
  }

  public void setMsgId(long msgId) {
    this.msgId_ = msgId;
  }

  public String getUserId() {
    return this.userId_;
  }

  public void setUserId(String userId) {
    this.userId_ = userId;
  }

  @Override
  public int size() {
    // 4 is the field-count byte plus one tag byte per field: 1 + 3 = 4 before the values.
    int size = 4;
    size += PackData.sizeOfLong(this.groupId_);
    size += PackData.sizeOfLong(this.msgId_);
    size += PackData.sizeOfString(this.userId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 2);
    data.packLong(this.groupId_);
    data.packByte((byte) 2);
    data.packLong(this.msgId_);
    data.packByte((byte) 3);
    data.packString(this.userId_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than three fields is a length error. Fields beyond three are skipped after userId, so
    // a longer struct from another sender still decodes.
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Tags are checked in packData's order (long, long, string), so reordering fields on one side
    // breaks decoding on the other.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.groupId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userId_ = data.unpackString();
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
