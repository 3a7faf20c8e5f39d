/*
 * Pairs an operation type with an approver and converts them to and from the packer format.
 * ApproveSrvClient.__packDoWorkFlow sizes and writes it as a nested struct.
 */
package com.belrebex.protocol.approvestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OperInfo implements PackStruct {
  protected int operType_;
  /**
   * Non-null by default so size() and packData work before setApprover is called.
   */
  protected AppUserInfo approver_ = new AppUserInfo();

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("operType");
    list.add("approver");
    return list;
  }

  public int getOperType() {
    return this.operType_;
  }

  public void setOperType(int operType) {
    this.operType_ = operType;
  }

  public AppUserInfo getApprover() {
    return this.approver_;
  }

  public void setApprover(AppUserInfo approver) {
    this.approver_ = approver;
  }

  @Override
  public int size() {
    // 3 = one field-count byte plus tags for the two fields.
    int size = 3;
    size += PackData.sizeOfInt(this.operType_);
    size += this.approver_.size();
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count 2, then the int operType and the nested approver.
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    data.packInt(this.operType_);
    data.packByte((byte) 6);
    this.approver_.packData(data);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Accepts two or more fields; any extras are skipped after the known ones.
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.operType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // A new AppUserInfo replaces approver_, leaving any earlier reference untouched.
    AppUserInfo value10 = new AppUserInfo();
    value10.unpackData(data);
    this.approver_ = value10;
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
