/*
 * A seven-field account record that serializes itself in the pack format. packData writes a field
 * count and then a type tag before each value. unpackData reads them back in the same order and
 * checks each tag. size gives the byte count to allocate before packing, and names lists the
 * fields in the same order. names, size, packData and unpackData must all keep one field order.
 */
package com.belrebex.component.aace.model;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AccountInfo implements PackStruct {
  protected long id_;
  protected String name_;
  protected String host_;
  protected int port_;
  protected String userId_;
  protected int serverType_;
  protected int version_;

  /**
   * Builds a new list on each call, in wire order.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("id");
    list.add("name");
    list.add("host");
    list.add("port");
    list.add("userId");
    list.add("serverType");
    list.add("version");
    return list;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getHost() {
    return this.host_;
  }

  public void setHost(String host) {
    this.host_ = host;
  }

  public int getPort() {
    return this.port_;
  }

  public void setPort(int port) {
    this.port_ = port;
  }

  public String getUserId() {
    return this.userId_;
  }

  public void setUserId(String userId) {
    this.userId_ = userId;
  }

  public int getServerType() {
    return this.serverType_;
  }

  public void setServerType(int serverType) {
    this.serverType_ = serverType;
  }

  public int getVersion() {
    return this.version_;
  }

  public void setVersion(int version) {
    this.version_ = version;
  }

  @Override
  public int size() {
    // 8 = 1 count byte + 7 type-tag bytes, one per field; each value adds its own packed size.
    int size = 8;
    size += PackData.sizeOfLong(this.id_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.host_);
    size += PackData.sizeOfInt(this.port_);
    size += PackData.sizeOfString(this.userId_);
    size += PackData.sizeOfInt(this.serverType_);
    size += PackData.sizeOfInt(this.version_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Writes the field count, then tag 2 before each long or int value and tag 3 before each
    // string.
    data.packByte((byte) 7);
    data.packByte((byte) 2);
    data.packLong(this.id_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.host_);
    data.packByte((byte) 2);
    data.packInt(this.port_);
    data.packByte((byte) 3);
    data.packString(this.userId_);
    data.packByte((byte) 2);
    data.packInt(this.serverType_);
    data.packByte((byte) 2);
    data.packInt(this.version_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A record with fewer than 7 fields fails with code 3.
    if (fieldCount < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A tag mismatch on any field fails with code 5; fields read before it keep their new values.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.host_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.port_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.serverType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.version_ = data.unpackInt();
    // Fields past the seventh are skipped, so a record with more fields still leaves the stream at
    // the next item. Example: a count of 9 skips two fields.
    for (int i = 7; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
