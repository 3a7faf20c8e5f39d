/*
 * Holds one invoice title (six strings, a personal flag and a title id) and converts it to and
 * from the PackData format. InvoiceTitleClient packs it into add and update requests and reads a
 * list of them from getTitleList replies. Packing always writes all eight fields. Unpacking
 * accepts seven or more, treats titleId as optional and skips anything after it.
 */
package com.belrebex.protocol.invoicetitle;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class InvoiceTitleInfo implements PackStruct {
  protected String orgName_;
  protected String taxNumber_;
  protected String address_;
  protected String mobile_;
  protected String bankName_;
  protected String bankAccount_;
  protected boolean isPersonal_;
  /**
   * Set by unpackData only when the incoming field count exceeds 7; otherwise it keeps its
   * previous value, 0 on a new instance.
   */
  protected long titleId_;

  /**
   * Field names in wire order, rebuilt on each call.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("orgName");
    list.add("taxNumber");
    list.add("address");
    list.add("mobile");
    list.add("bankName");
    list.add("bankAccount");
    list.add("isPersonal");
    list.add("titleId");
    return list;
  }

  public String getOrgName() {
    return this.orgName_;
  }

  public void setOrgName(String orgName) {
    this.orgName_ = orgName;
  }

  public String getTaxNumber() {
    return this.taxNumber_;
  }

  public void setTaxNumber(String taxNumber) {
    this.taxNumber_ = taxNumber;
  }

  public String getAddress() {
    return this.address_;
  }

  public void setAddress(String address) {
    this.address_ = address;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public String getBankName() {
    return this.bankName_;
  }

  public void setBankName(String bankName) {
    this.bankName_ = bankName;
  }

  public String getBankAccount() {
    return this.bankAccount_;
  }

  public void setBankAccount(String bankAccount) {
    this.bankAccount_ = bankAccount;
  }

  public boolean getIsPersonal() {
    return this.isPersonal_;
  }

  public void setIsPersonal(boolean isPersonal) {
    this.isPersonal_ = isPersonal;
  }

  public long getTitleId() {
    return this.titleId_;
  }

  public void setTitleId(long titleId) {
    this.titleId_ = titleId;
  }

  @Override
  public int size() {
    // 9 is the field-count byte plus one tag byte for each of the eight fields.
    int size = 9;
    size += PackData.sizeOfString(this.orgName_);
    size += PackData.sizeOfString(this.taxNumber_);
    size += PackData.sizeOfString(this.address_);
    size += PackData.sizeOfString(this.mobile_);
    size += PackData.sizeOfString(this.bankName_);
    size += PackData.sizeOfString(this.bankAccount_);
    // The boolean is counted as one byte.
    size += 1;
    size += PackData.sizeOfLong(this.titleId_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Always 8, which unpackData accepts because it needs at least 7.
    data.packByte((byte) 8);
    data.packByte((byte) 3);
    data.packString(this.orgName_);
    data.packByte((byte) 3);
    data.packString(this.taxNumber_);
    data.packByte((byte) 3);
    data.packString(this.address_);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 3);
    data.packString(this.bankName_);
    data.packByte((byte) 3);
    data.packString(this.bankAccount_);
    data.packByte((byte) 1);
    data.packBool(this.isPersonal_);
    data.packByte((byte) 2);
    data.packLong(this.titleId_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // A signed byte, so counts above 127 read as negative and fail the minimum check.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Tags are checked before each read; a mismatch throws and leaves the fields already read
    // assigned.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.taxNumber_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.address_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.bankName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.bankAccount_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isPersonal_ = data.unpackBool();
    // With a count of exactly 7, decoding stops here and titleId_ is left untouched; a count of 8
    // or more reads it as a long after its tag check.
    if (fieldCount > 7) {
      if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      }
      this.titleId_ = data.unpackLong();
    }
    // Starts at 8 so that only fields after titleId are skipped, e.g. a count of 10 skips two; for
    // counts of 7 or 8 the loop does not run.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
