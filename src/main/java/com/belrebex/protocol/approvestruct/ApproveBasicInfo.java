/*
 * Describes one approval: its id, template name, creator, approver, last operation time and a list
 * of next approvers, and converts it to and from the packer format. Nested AppUserInfo values are
 * sized, packed and unpacked by their own methods, so the size() sum and the packData write order
 * must stay in step. unpackData builds new objects for the nested fields and the list instead of
 * filling the existing ones.
 */
package com.belrebex.protocol.approvestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ApproveBasicInfo implements PackStruct {
  protected String approveId_;
  protected String templateName_;
  /**
   * Starts non-null so size() and packData work without a setter call.
   */
  protected AppUserInfo creator_ = new AppUserInfo();
  protected AppUserInfo approver_ = new AppUserInfo();
  protected long lastOperTime_;
  /**
   * May be null; size() and packData then account for and write a one-byte empty marker.
   */
  protected ArrayList<AppUserInfo> nextApproves_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("approveId");
    list.add("templateName");
    list.add("creator");
    list.add("approver");
    list.add("lastOperTime");
    list.add("nextApproves");
    return list;
  }

  public String getApproveId() {
    return this.approveId_;
  }

  public void setApproveId(String approveId) {
    this.approveId_ = approveId;
  }

  public String getTemplateName() {
    return this.templateName_;
  }

  public void setTemplateName(String templateName) {
    this.templateName_ = templateName;
  }

  public AppUserInfo getCreator() {
    return this.creator_;
  }

  public void setCreator(AppUserInfo creator) {
    this.creator_ = creator;
  }

  public AppUserInfo getApprover() {
    return this.approver_;
  }

  public void setApprover(AppUserInfo approver) {
    this.approver_ = approver;
  }

  public long getLastOperTime() {
    return this.lastOperTime_;
  }

  public void setLastOperTime(long lastOperTime) {
    this.lastOperTime_ = lastOperTime;
  }

  public ArrayList<AppUserInfo> getNextApproves() {
    return this.nextApproves_;
  }

  public void setNextApproves(ArrayList<AppUserInfo> nextApproves) {
    this.nextApproves_ = nextApproves;
  }

  @Override
  public int size() {
    // 8 = one field-count byte, six field tags and one element-type byte for the list. With a null
    // nextApproves the list adds 1 more byte; with two entries it adds sizeOfInt(2) plus both
    // entries' sizes.
    int size = 8;
    size += PackData.sizeOfString(this.approveId_);
    size += PackData.sizeOfString(this.templateName_);
    size += this.creator_.size();
    size += this.approver_.size();
    size += PackData.sizeOfLong(this.lastOperTime_);
    if (this.nextApproves_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.nextApproves_.size());
      for (AppUserInfo e0 : this.nextApproves_) {
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count 6; the list field is written as tag 4, element tag 6, then the count and each
    // entry.
    data.packByte((byte) 6);
    data.packByte((byte) 3);
    data.packString(this.approveId_);
    data.packByte((byte) 3);
    data.packString(this.templateName_);
    data.packByte((byte) 6);
    this.creator_.packData(data);
    data.packByte((byte) 6);
    this.approver_.packData(data);
    data.packByte((byte) 2);
    data.packLong(this.lastOperTime_);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list writes a single 0 byte, matching the +1 in size().
    if (this.nextApproves_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.nextApproves_.size());
      for (AppUserInfo e0 : this.nextApproves_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than six fields is a length error; extra fields are skipped at the end.
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.approveId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.templateName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Fresh objects replace creator_ and approver_, so references obtained earlier from the
    // getters are not changed by decoding.
    AppUserInfo value20 = new AppUserInfo();
    value20.unpackData(data);
    this.creator_ = value20;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    AppUserInfo value30 = new AppUserInfo();
    value30.unpackData(data);
    this.approver_ = value30;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.lastOperTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count50 = data.unpackInt();
    // Rejects negative counts and counts above 10485760 before the count is used as list capacity.
    if (count50 > 10485760 || count50 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // After decoding, nextApproves_ is a new list and never null, even when the count is 0.
    ArrayList<AppUserInfo> value50 = new ArrayList<>(count50);
    for (int i50 = 0; i50 < count50; ++i50) {
      AppUserInfo value51 = new AppUserInfo();
      value51.unpackData(data);
      value50.add(value51);
    }
    this.nextApproves_ = value50;
    // Skips any fields past the six known ones.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
