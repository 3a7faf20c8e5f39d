/*
 * Summary row of one salary entry (read flag, type, title, start and end times, id) that converts
 * itself to and from the packer format. packData writes a field count of six and then a type tag
 * and value per field. unpackData checks each tag in the same order and fails on the first
 * mismatch. The three longs carry the same tag value that the ints in the other structs here use.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SalaryListCo implements PackStruct {
  protected boolean isRead_;
  protected String type_;
  protected String title_;
  protected long startMs_;
  protected long endMs_;
  protected long id_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("isRead");
    list.add("type");
    list.add("title");
    list.add("startMs");
    list.add("endMs");
    list.add("id");
    return list;
  }

  public boolean getIsRead() {
    return this.isRead_;
  }

  public void setIsRead(boolean isRead) {
    this.isRead_ = isRead;
  }

  public String getType() {
    return this.type_;
  }

  public void setType(String type) {
    this.type_ = type;
  }

  public String getTitle() {
    return this.title_;
  }

  public void setTitle(String title) {
    this.title_ = title;
  }

  public long getStartMs() {
    return this.startMs_;
  }

  public void setStartMs(long startMs) {
    this.startMs_ = startMs;
  }

  public long getEndMs() {
    return this.endMs_;
  }

  public void setEndMs(long endMs) {
    this.endMs_ = endMs;
  }

  public long getId() {
    return this.id_;
  }

  public void setId(long id) {
    this.id_ = id;
  }

  @Override
  public int size() {
    // Seven fixed bytes: one count byte and six type tags; the next line adds the bool's one-byte
    // value.
    int size = 7;
    size += 1;
    size += PackData.sizeOfString(this.type_);
    size += PackData.sizeOfString(this.title_);
    size += PackData.sizeOfLong(this.startMs_);
    size += PackData.sizeOfLong(this.endMs_);
    size += PackData.sizeOfLong(this.id_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // This order is the decoding contract; reordering fields here without changing unpackData
    // breaks every reader.
    data.packByte((byte) 6);
    data.packByte((byte) 1);
    data.packBool(this.isRead_);
    data.packByte((byte) 3);
    data.packString(this.type_);
    data.packByte((byte) 3);
    data.packString(this.title_);
    data.packByte((byte) 2);
    data.packLong(this.startMs_);
    data.packByte((byte) 2);
    data.packLong(this.endMs_);
    data.packByte((byte) 2);
    data.packLong(this.id_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than six fields means a required value is absent and the whole row fails.
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Each check reads one field tag and compares it with the type expected at this position.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isRead_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.title_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.startMs_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endMs_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.id_ = data.unpackLong();
    // Extra trailing fields are skipped: a count of 8 reads the six known fields, then skips two.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
