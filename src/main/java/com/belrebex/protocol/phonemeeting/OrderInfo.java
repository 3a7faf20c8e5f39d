/*
 * Holds one booked order: ID, subject, begin time, reminder minutes and type, status, a creator
 * CallUser and a list of member CallUsers, and packs it to the wire format and back through
 * PackStruct. The eight fields go out and come back in one fixed order, each behind a type tag,
 * and size() must equal the bytes packData writes. The nested CallUsers pack themselves, so their
 * bytes sit inside this struct's bytes. OrderPhoneClient sends this struct in add and modify
 * requests and decodes it from get replies.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class OrderInfo implements PackStruct {
  protected long orderId_;
  protected String subject_;
  protected long beginTime_;
  protected int remindMin_;
  protected int remindType_;
  protected int status_;
  /**
   * Starts non-null because size(), packData() and unpackData() all call through it without a null
   * check; setting it to null makes those calls throw.
   */
  protected CallUser creator_ = new CallUser();
  /**
   * Starts as an empty list for the same reason: size() and packData() read its size and iterate
   * it without a null check.
   */
  protected ArrayList<CallUser> members_ = new ArrayList<>();

  public long getOrderId() {
    return this.orderId_;
  }

  public void setOrderId(long orderId) {
    this.orderId_ = orderId;
  }

  public String getSubject() {
    return this.subject_;
  }

  public void setSubject(String subject) {
    this.subject_ = subject;
  }

  public long getBeginTime() {
    return this.beginTime_;
  }

  public void setBeginTime(long beginTime) {
    this.beginTime_ = beginTime;
  }

  public int getRemindMin() {
    return this.remindMin_;
  }

  public void setRemindMin(int remindMin) {
    this.remindMin_ = remindMin;
  }

  public int getRemindType() {
    return this.remindType_;
  }

  public void setRemindType(int remindType) {
    this.remindType_ = remindType;
  }

  public int getStatus() {
    return this.status_;
  }

  public void setStatus(int status) {
    this.status_ = status;
  }

  public CallUser getCreator() {
    return this.creator_;
  }

  public void setCreator(CallUser creator) {
    this.creator_ = creator;
  }

  public ArrayList<CallUser> getMembers() {
    return this.members_;
  }

  public void setMembers(ArrayList<CallUser> members) {
    this.members_ = members;
  }

  @Override
  public int size() {
    // Ten fixed bytes: one for the field count and nine tag bytes, one for each of the first seven
    // fields and two for the member list. With no members the total is 10 plus the two long sizes,
    // the subject size, the three int sizes, creator.size() and sizeOfInt(0).
    int size = 10;
    size += PackData.sizeOfLong(this.orderId_);
    size += PackData.sizeOfString(this.subject_);
    size += PackData.sizeOfLong(this.beginTime_);
    size += PackData.sizeOfInt(this.remindMin_);
    size += PackData.sizeOfInt(this.remindType_);
    size += PackData.sizeOfInt(this.status_);
    size += this.creator_.size();
    size += PackData.sizeOfInt(this.members_.size());
    for (CallUser member : this.members_) {
      size += member.size();
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count 8; the tags that follow are 2 before each long and int, 3 before the subject, 6
    // before the creator, and 4 then 6 before the member list, matching the checks in unpackData.
    data.packByte((byte) 8);
    data.packByte((byte) 2);
    data.packLong(this.orderId_);
    data.packByte((byte) 3);
    data.packString(this.subject_);
    data.packByte((byte) 2);
    data.packLong(this.beginTime_);
    data.packByte((byte) 2);
    data.packInt(this.remindMin_);
    data.packByte((byte) 2);
    data.packInt(this.remindType_);
    data.packByte((byte) 2);
    data.packInt(this.status_);
    data.packByte((byte) 6);
    // The creator writes its own field count and fields right after the tag, nested inside this
    // struct.
    this.creator_.packData(data);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // The member count comes after both list tags, followed by each member's own packed bytes.
    data.packInt(this.members_.size());
    for (CallUser member : this.members_) {
      member.packData(data);
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Fewer than 8 fields throws PACK_LENGTH_ERROR; each later tag mismatch throws
    // PACK_TYPEMATCH_ERROR, and fields read before the failure keep their new values.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orderId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.subject_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.beginTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.remindMin_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.remindType_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.status_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Decodes into the existing creator object rather than a new one, so a CallUser obtained
    // earlier from getCreator sees the new values.
    this.creator_.unpackData(data);
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count = data.unpackInt();
    // The member count must lie in 0..10485760 before it is used as a list capacity, so a corrupt
    // count cannot ask for a huge allocation or a negative one.
    if (count > 10485760 || count < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // The member list is replaced, not cleared, so a list obtained earlier from getMembers keeps
    // its old contents.
    this.members_ = new ArrayList<>(count);
    for (int i = 0; i < count; ++i) {
      CallUser member = new CallUser();
      member.unpackData(data);
      this.members_.add(member);
    }
    // Fields beyond the eight known ones are skipped, so a longer payload still decodes.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
