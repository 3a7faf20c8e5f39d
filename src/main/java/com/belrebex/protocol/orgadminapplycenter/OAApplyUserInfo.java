/*
 * Holds three strings, mobile, name and job, and packs them to the wire format and back through
 * PackStruct. The three fields are written and read in the same fixed order, each behind a type
 * tag that unpackData checks, so changing the order in one method means changing it in the other.
 */
package com.belrebex.protocol.orgadminapplycenter;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OAApplyUserInfo implements PackStruct {
  protected String mobile_;
  protected String name_;
  protected String job_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("mobile");
    list.add("name");
    list.add("job");
    return list;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getJob() {
    return this.job_;
  }

  public void setJob(String job) {
    this.job_ = job;
  }

  @Override
  public int size() {
    // Four fixed bytes: one for the field count and one type tag for each of the three strings;
    // the string sizes are added on top.
    int size = 4;
    size += PackData.sizeOfString(this.mobile_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.job_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count 3, then tag 3 before each string; unpackData expects exactly this order: mobile,
    // name, job.
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.job_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // A count below 3 is a PACK_LENGTH_ERROR; a field whose tag does not match 3 is a
    // PACK_TYPEMATCH_ERROR, and in both cases the fields read before the error keep their new
    // values.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.job_ = data.unpackString();
    // Extra fields sent beyond the three known ones are skipped, so a longer payload still
    // decodes.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
