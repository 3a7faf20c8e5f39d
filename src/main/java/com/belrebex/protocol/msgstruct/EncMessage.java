/*
 * Serializable record of a message type, an org id, a content byte array and a key id. names,
 * size, packData and unpackData all use the same field order, and the wire form is a field count
 * of 4 followed by each value behind its type byte. Reading requires all four fields, checks each
 * field's type byte before reading its value, and skips any extra trailing fields.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class EncMessage implements PackStruct {
  protected int msgType_;
  protected long orgId_;
  protected byte[] content_;
  protected long keyId_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("msgType");
    list.add("orgId");
    list.add("content");
    list.add("keyId");
    return list;
  }

  public int getMsgType() {
    return this.msgType_;
  }

  public void setMsgType(int msgType) {
    this.msgType_ = msgType;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public byte[] getContent() {
    return this.content_;
  }

  public void setContent(byte[] content) {
    this.content_ = content;
  }

  public long getKeyId() {
    return this.keyId_;
  }

  public void setKeyId(long keyId) {
    this.keyId_ = keyId;
  }

  @Override
  public int size() {
    // Header is 1 count byte + 4 type bytes = 5; the value sizes, including content_ through
    // PackData.sizeOfBytes, are added per field.
    int size = 5;
    size += PackData.sizeOfInt(this.msgType_);
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfBytes(this.content_);
    size += PackData.sizeOfLong(this.keyId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The count written here must equal the number of fields that follow, and size() must be kept
    // in step whenever fields are added.
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packInt(this.msgType_);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 8);
    data.packBytes(this.content_);
    data.packByte((byte) 2);
    data.packLong(this.keyId_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // msgType, orgId and keyId all expect the same type byte 2, so only the field order tells them
    // apart.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    // content must carry type byte 8, the one packData writes before packBytes.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 8)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.content_ = data.unpackBytes();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.keyId_ = data.unpackLong();
    // Fields beyond the four known ones are skipped; a count of 6 skips two.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
