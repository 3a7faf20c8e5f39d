/*
 * Carries seven values for one comment (index, text, uid, name, destUid, destName, time) and moves
 * them through the PackData format. packData writes a count of 7, then a type tag and a value for
 * each field in the order names returns. unpackData checks the count, then checks each tag before
 * storing its field, and skips any extra trailing fields. size gives the byte total packData
 * writes. The order of fields in names, packData and unpackData must stay identical, because
 * nothing on the wire marks which field is which.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WorkCircleComment implements PackStruct {
  protected int index_;
  protected String text_;
  protected String uid_;
  protected String name_;
  protected String destUid_;
  protected String destName_;
  protected long time_;

  /**
   * Field names in the same order packData writes and unpackData reads them.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("index");
    list.add("text");
    list.add("uid");
    list.add("name");
    list.add("destUid");
    list.add("destName");
    list.add("time");
    return list;
  }

  public int getIndex() {
    return this.index_;
  }

  public void setIndex(int index) {
    this.index_ = index;
  }

  public String getText() {
    return this.text_;
  }

  public void setText(String text) {
    this.text_ = text;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getDestUid() {
    return this.destUid_;
  }

  public void setDestUid(String destUid) {
    this.destUid_ = destUid;
  }

  public String getDestName() {
    return this.destName_;
  }

  public void setDestName(String destName) {
    this.destName_ = destName;
  }

  public long getTime() {
    return this.time_;
  }

  public void setTime(long time) {
    this.time_ = time;
  }

  @Override
  public int size() {
    // 8 is one count byte plus one tag byte for each of the 7 fields; the rest comes from each
    // value's own size, with index measured by sizeOfInt and time by sizeOfLong.
    int size = 8;
    size += PackData.sizeOfInt(this.index_);
    size += PackData.sizeOfString(this.text_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.destUid_);
    size += PackData.sizeOfString(this.destName_);
    size += PackData.sizeOfLong(this.time_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // The order is the int index, five strings, and then the long time last; unpackData must read
    // in this order.
    data.packByte((byte) 7);
    data.packByte((byte) 2);
    data.packInt(this.index_);
    data.packByte((byte) 3);
    data.packString(this.text_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.destUid_);
    data.packByte((byte) 3);
    data.packString(this.destName_);
    // time is the only long here and uses tag 2, the same tag as the int index.
    data.packByte((byte) 2);
    data.packLong(this.time_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A count below 7 throws before any field is assigned, so the object keeps its previous
    // values.
    if (fieldCount < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.index_ = data.unpackInt();
    // When a tag check here or later fails, the members read before it stay overwritten while the
    // rest keep their old values, so a failed decode can leave a mix.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.text_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.destUid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.destName_ = data.unpackString();
    // Reading an int where a long was written would shift every later field, so this tag check
    // guards the final value.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.time_ = data.unpackLong();
    // Extra trailing fields are skipped: a count of 9 reads seven values and then skips two.
    for (int i = 7; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
