/*
 * Serializable chat message holding the extdata and message byte arrays, a userName string, an int
 * type and a long seqId. The wire form is a field count of 5, then each field's type byte and
 * value in that order, and names, size, packData and unpackData all follow it. unpackData needs
 * all five fields, throws on a field whose type byte does not match, and skips any fields after
 * the fifth. Changing a field means updating all four methods together.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ImMessage implements PackStruct {
  protected byte[] extdata_;
  protected byte[] message_;
  protected String userName_;
  protected int type_;
  protected long seqId_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(5);
    list.add("extdata");
    list.add("message");
    list.add("userName");
    list.add("type");
    list.add("seqId");
    return list;
  }

  public byte[] getExtdata() {
    return this.extdata_;
  }

  public void setExtdata(byte[] extdata) {
    this.extdata_ = extdata;
  }

  public byte[] getMessage() {
    return this.message_;
  }

  public void setMessage(byte[] message) {
    this.message_ = message;
  }

  public String getUserName() {
    return this.userName_;
  }

  public void setUserName(String userName) {
    this.userName_ = userName;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  public long getSeqId() {
    return this.seqId_;
  }

  public void setSeqId(long seqId) {
    this.seqId_ = seqId;
  }

  @Override
  public int size() {
    // 6 = 1 count byte + 5 type bytes; the value sizes are added below.
    int size = 6;
    size += PackData.sizeOfBytes(this.extdata_);
    size += PackData.sizeOfBytes(this.message_);
    size += PackData.sizeOfString(this.userName_);
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfLong(this.seqId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Both byte arrays come first, each behind type byte 8, then the string behind 3 and the two
    // numbers behind 2.
    data.packByte((byte) 5);
    data.packByte((byte) 8);
    data.packBytes(this.extdata_);
    data.packByte((byte) 8);
    data.packBytes(this.message_);
    data.packByte((byte) 3);
    data.packString(this.userName_);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 2);
    data.packLong(this.seqId_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 5) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each mismatch throws after earlier fields have been assigned, so a failed read can leave the
    // object partly overwritten.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 8)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.extdata_ = data.unpackBytes();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 8)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.message_ = data.unpackBytes();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.seqId_ = data.unpackLong();
    // Extra fields from a longer encoding are skipped, starting after the fifth.
    for (int i = 5; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
