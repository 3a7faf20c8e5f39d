/*
 * Holds a list of longs, a string, an int and a boolean, and converts them to and from PackData's
 * tagged binary layout. size() sums the bytes packData will write. packData writes a field count,
 * a list header, the list's length and elements, and then the three scalar fields; unpackData
 * reads them back in that order. size() and packData give a null list the same one-byte form.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OrgConfVo implements PackStruct {
  protected ArrayList<Long> hideMobileDepts_;
  protected String msgEncryptContent_;
  protected int contactsMask_;
  protected boolean msgEncryptOpen_;

  /**
   * Field names in wire order.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(4);
    list.add("hideMobileDepts");
    list.add("msgEncryptContent");
    list.add("contactsMask");
    list.add("msgEncryptOpen");
    return list;
  }

  public ArrayList<Long> getHideMobileDepts() {
    return this.hideMobileDepts_;
  }

  public void setHideMobileDepts(ArrayList<Long> hideMobileDepts) {
    this.hideMobileDepts_ = hideMobileDepts;
  }

  public String getMsgEncryptContent() {
    return this.msgEncryptContent_;
  }

  public void setMsgEncryptContent(String msgEncryptContent) {
    this.msgEncryptContent_ = msgEncryptContent;
  }

  public int getContactsMask() {
    return this.contactsMask_;
  }

  public void setContactsMask(int contactsMask) {
    this.contactsMask_ = contactsMask;
  }

  public boolean getMsgEncryptOpen() {
    return this.msgEncryptOpen_;
  }

  public void setMsgEncryptOpen(boolean msgEncryptOpen) {
    this.msgEncryptOpen_ = msgEncryptOpen;
  }

  @Override
  public int size() {
    // 6 is the field-count byte, the list's two header tags (4 and 2) and one tag each for the
    // other three fields.
    int size = 6;
    if (this.hideMobileDepts_ == null) {
      // A null list costs one byte, matching the single 0 byte packData writes in place of a
      // length.
      size += 1;
    } else {
      // A non-null list costs its length int plus each long; three elements add sizeOfInt(3) and
      // three sizeOfLong terms.
      size += PackData.sizeOfInt(this.hideMobileDepts_.size());
      for (Long e0 : this.hideMobileDepts_) {
        size += PackData.sizeOfLong(e0);
      }
    }
    size += PackData.sizeOfString(this.msgEncryptContent_);
    size += PackData.sizeOfInt(this.contactsMask_);
    // The boolean's value counts as one byte.
    size += 1;
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    // Tag 4 marks the list, and the following 2 gives the type of its long elements.
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    if (this.hideMobileDepts_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.hideMobileDepts_.size());
      for (Long e0 : this.hideMobileDepts_) {
        data.packLong(e0);
      }
    }
    data.packByte((byte) 3);
    data.packString(this.msgEncryptContent_);
    data.packByte((byte) 2);
    data.packInt(this.contactsMask_);
    data.packByte((byte) 1);
    data.packBool(this.msgEncryptOpen_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Only the field's type is compared with 4 here.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count0 = data.unpackInt();
    // The length is bounded to 0..10485760 before it sizes the ArrayList, so a corrupt count
    // throws error 3 instead of allocating.
    if (count0 > 10485760 || count0 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<Long> value0 = new ArrayList<>(count0);
    for (int i0 = 0; i0 < count0; ++i0) {
      value0.add(data.unpackLong());
    }
    // A fresh list always replaces the field, so a decoded count of 0 leaves an empty list, not
    // null.
    this.hideMobileDepts_ = value0;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgEncryptContent_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.contactsMask_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.msgEncryptOpen_ = data.unpackBool();
    // Fields after the fourth are read past with skipField.
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
