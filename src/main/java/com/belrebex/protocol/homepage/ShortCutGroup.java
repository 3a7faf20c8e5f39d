/*
 * Holds one shortcut group (an id, a name, several int flags, a nested list of ShortCutVo, a
 * sequence and a type) and converts it to and from the packed wire format. size() must equal the
 * exact number of bytes packData writes, because callers size their buffers from it, as the
 * client's pack methods do. unpackData reads the same nine fields in the same order, checks each
 * field's type code, and skips any further fields the sender included.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ShortCutGroup implements PackStruct {
  protected long shortCutGroupId_;
  protected String name_;
  protected int isRename_;
  protected int isDelete_;
  protected int isEdit_;
  protected ArrayList<ShortCutVo> shortCuts_;
  protected int sequence_;
  protected int isWhitePanel_;
  protected int type_;

  /**
   * Field names in wire order; the list has the same nine entries that packData writes.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(9);
    list.add("shortCutGroupId");
    list.add("name");
    list.add("isRename");
    list.add("isDelete");
    list.add("isEdit");
    list.add("shortCuts");
    list.add("sequence");
    list.add("isWhitePanel");
    list.add("type");
    return list;
  }

  public long getShortCutGroupId() {
    return this.shortCutGroupId_;
  }

  public void setShortCutGroupId(long shortCutGroupId) {
    this.shortCutGroupId_ = shortCutGroupId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public int getIsRename() {
    return this.isRename_;
  }

  public void setIsRename(int isRename) {
    this.isRename_ = isRename;
  }

  public int getIsDelete() {
    return this.isDelete_;
  }

  public void setIsDelete(int isDelete) {
    this.isDelete_ = isDelete;
  }

  public int getIsEdit() {
    return this.isEdit_;
  }

  public void setIsEdit(int isEdit) {
    this.isEdit_ = isEdit;
  }

  public ArrayList<ShortCutVo> getShortCuts() {
    return this.shortCuts_;
  }

  public void setShortCuts(ArrayList<ShortCutVo> shortCuts) {
    this.shortCuts_ = shortCuts;
  }

  public int getSequence() {
    return this.sequence_;
  }

  public void setSequence(int sequence) {
    this.sequence_ = sequence;
  }

  public int getIsWhitePanel() {
    return this.isWhitePanel_;
  }

  public void setIsWhitePanel(int isWhitePanel) {
    this.isWhitePanel_ = isWhitePanel;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  @Override
  public int size() {
    // The fixed 11 bytes are the field-count byte, one type byte for each of the nine fields, and
    // the extra element-type byte that follows the list's type byte. Each field's value size is
    // added on top.
    int size = 11;
    size += PackData.sizeOfLong(this.shortCutGroupId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfInt(this.isRename_);
    size += PackData.sizeOfInt(this.isDelete_);
    size += PackData.sizeOfInt(this.isEdit_);
    // A null list counts as one byte, matching the single zero that packData writes for it.
    if (this.shortCuts_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.shortCuts_.size());
      for (ShortCutVo e0 : this.shortCuts_) {
        size += e0.size();
      }
    }
    size += PackData.sizeOfInt(this.sequence_);
    size += PackData.sizeOfInt(this.isWhitePanel_);
    size += PackData.sizeOfInt(this.type_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count first, so a reader can tell how many fields follow and skip any it does not
    // know.
    data.packByte((byte) 9);
    data.packByte((byte) 2);
    data.packLong(this.shortCutGroupId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packInt(this.isRename_);
    data.packByte((byte) 2);
    data.packInt(this.isDelete_);
    data.packByte((byte) 2);
    data.packInt(this.isEdit_);
    // The list field gets two type bytes, the list code and then the element code, before its
    // count.
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list goes out as a single zero byte, in place of a count and elements.
    if (this.shortCuts_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.shortCuts_.size());
      for (ShortCutVo e0 : this.shortCuts_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 2);
    data.packInt(this.sequence_);
    data.packByte((byte) 2);
    data.packInt(this.isWhitePanel_);
    data.packByte((byte) 2);
    data.packInt(this.type_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // The count comes from the sender and may exceed 9. Fewer than 9 is rejected, because every
    // known field is read unconditionally.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 9) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.shortCutGroupId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isRename_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isDelete_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isEdit_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Element count of the nested list. It is bounded below before any allocation happens.
    int count50 = data.unpackInt();
    if (count50 > 10485760 || count50 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Capacity comes from the already validated count, at most 10485760, so a corrupt count cannot
    // request a huge array.
    ArrayList<ShortCutVo> value50 = new ArrayList<>(count50);
    for (int i50 = 0; i50 < count50; ++i50) {
      ShortCutVo value51 = new ShortCutVo();
      value51.unpackData(data);
      value50.add(value51);
    }
    // The field is replaced by a newly built list, so after the unpack reaches this point,
    // shortCuts_ is never null, even when the sender packed a null list.
    this.shortCuts_ = value50;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.sequence_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isWhitePanel_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    // Extra fields beyond the nine known ones are skipped so that the stream position ends after
    // this struct. Without this, the next value read from the same packer would start mid-record.
    for (int i = 9; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
