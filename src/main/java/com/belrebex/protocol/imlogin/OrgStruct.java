/*
 * Packs and unpacks one organization record, an id plus a type number, in the PackData format;
 * LoginStruct reads a list of these. unpackData needs at least two fields and skips any fields
 * after them.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OrgStruct implements PackStruct {
  protected long orgId_;
  protected int enterpriseType_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("orgId");
    list.add("enterpriseType");
    return list;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public int getEnterpriseType() {
    return this.enterpriseType_;
  }

  public void setEnterpriseType(int enterpriseType) {
    this.enterpriseType_ = enterpriseType;
  }

  @Override
  public int size() {
    // 3 is the field-count byte plus one tag byte for each of the two fields.
    int size = 3;
    size += PackData.sizeOfLong(this.orgId_);
    size += PackData.sizeOfInt(this.enterpriseType_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    data.packByte((byte) 2);
    data.packInt(this.enterpriseType_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // A signed byte, so values above 127 read as negative and are rejected as too short.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.enterpriseType_ = data.unpackInt();
    // Skips trailing fields, e.g. a count of 4 skips two, so the stream ends up after this record,
    // ready for the next list element.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
