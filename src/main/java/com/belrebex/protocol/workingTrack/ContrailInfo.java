/*
 * Holds one track record and converts it to and from the PackData format as a 13-field struct. The
 * record holds an id, begin and end times, three strings, a distance, a status, user and tag
 * strings, an organisation id, and a list of share uids. size() must match exactly what packData()
 * writes, field by field. unpackData() reads the same sequence, checks each type tag, throws
 * PackException on a mismatch or a bad list count, and then skips any fields past the thirteenth.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.List;

public class ContrailInfo implements PackStruct {
  protected long contrailId_;
  protected long beginTime_;
  protected long endTime_;
  protected String contrails_;
  protected String beginLocation_;
  protected String endLocation_;
  /**
   * Held as a float but sent on the wire as a double, so size() reserves 8 bytes and unpackData()
   * narrows the decoded double back to a float.
   */
  protected float kilometre_;
  protected int endStatus_;
  protected String uid_;
  protected String contrailTag_;
  protected String userName_;
  protected long orgId_;
  /**
   * May be null, in which case packing writes a single zero byte for the count. After unpackData()
   * it is always a non-null ArrayList.
   */
  protected List<String> shareUids_;

  /**
   * Listed in the same order in which the fields appear on the wire.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(13);
    list.add("contrailId");
    list.add("beginTime");
    list.add("endTime");
    list.add("contrails");
    list.add("beginLocation");
    list.add("endLocation");
    list.add("kilometre");
    list.add("endStatus");
    list.add("uid");
    list.add("contrailTag");
    list.add("userName");
    list.add("orgId");
    list.add("shareUids");
    return list;
  }

  public long getContrailId() {
    return this.contrailId_;
  }

  public void setContrailId(long contrailId) {
    this.contrailId_ = contrailId;
  }

  public long getBeginTime() {
    return this.beginTime_;
  }

  public void setBeginTime(long beginTime) {
    this.beginTime_ = beginTime;
  }

  public long getEndTime() {
    return this.endTime_;
  }

  public void setEndTime(long endTime) {
    this.endTime_ = endTime;
  }

  public String getContrails() {
    return this.contrails_;
  }

  public void setContrails(String contrails) {
    this.contrails_ = contrails;
  }

  public String getBeginLocation() {
    return this.beginLocation_;
  }

  public void setBeginLocation(String beginLocation) {
    this.beginLocation_ = beginLocation;
  }

  public String getEndLocation() {
    return this.endLocation_;
  }

  public void setEndLocation(String endLocation) {
    this.endLocation_ = endLocation;
  }

  public float getKilometre() {
    return this.kilometre_;
  }

  public void setKilometre(float kilometre) {
    this.kilometre_ = kilometre;
  }

  public int getEndStatus() {
    return this.endStatus_;
  }

  public void setEndStatus(int endStatus) {
    this.endStatus_ = endStatus;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  public String getContrailTag() {
    return this.contrailTag_;
  }

  public void setContrailTag(String contrailTag) {
    this.contrailTag_ = contrailTag;
  }

  public String getUserName() {
    return this.userName_;
  }

  public void setUserName(String userName) {
    this.userName_ = userName;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public List<String> getShareUids() {
    return this.shareUids_;
  }

  public void setShareUids(List<String> shareUids) {
    this.shareUids_ = shareUids;
  }

  @Override
  public int size() {
    // One field-count byte, plus 13 type bytes, plus one element-type byte for the string list,
    // giving 15.
    int size = 15;
    size += PackData.sizeOfLong(this.contrailId_);
    size += PackData.sizeOfLong(this.beginTime_);
    size += PackData.sizeOfLong(this.endTime_);
    size += PackData.sizeOfString(this.contrails_);
    size += PackData.sizeOfString(this.beginLocation_);
    size += PackData.sizeOfString(this.endLocation_);
    // The distance is packed with packDouble as a fixed eight bytes, unlike the length-dependent
    // int, long and string sizes computed around it.
    size += 8;
    size += PackData.sizeOfInt(this.endStatus_);
    size += PackData.sizeOfString(this.uid_);
    size += PackData.sizeOfString(this.contrailTag_);
    size += PackData.sizeOfString(this.userName_);
    size += PackData.sizeOfLong(this.orgId_);
    // A null list contributes one byte, matching the single zero byte that packData() writes.
    if (this.shareUids_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.shareUids_.size());
      // Each string is sized on its own, so the total grows with both the element count and each
      // string's length.
      for (String e0 : this.shareUids_) {
        size += PackData.sizeOfString(e0);
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 13);
    // Tag 2 is written before both int and long fields, and unpackData() checks for 2 before both
    // unpackInt and unpackLong.
    data.packByte((byte) 2);
    data.packLong(this.contrailId_);
    data.packByte((byte) 2);
    data.packLong(this.beginTime_);
    data.packByte((byte) 2);
    data.packLong(this.endTime_);
    data.packByte((byte) 3);
    data.packString(this.contrails_);
    data.packByte((byte) 3);
    data.packString(this.beginLocation_);
    data.packByte((byte) 3);
    data.packString(this.endLocation_);
    // Tag 7 marks the double-width distance field.
    data.packByte((byte) 7);
    data.packDouble(this.kilometre_);
    data.packByte((byte) 2);
    data.packInt(this.endStatus_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
    data.packByte((byte) 3);
    data.packString(this.contrailTag_);
    data.packByte((byte) 3);
    data.packString(this.userName_);
    data.packByte((byte) 2);
    data.packLong(this.orgId_);
    // A list field is written as tag 4 followed by element tag 3 for strings.
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (this.shareUids_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.shareUids_.size());
      for (String e0 : this.shareUids_) {
        data.packString(e0);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A struct with fewer than 13 fields is rejected, while senders with extra fields are
    // accepted.
    if (fieldCount < 13) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.contrailId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.beginTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endTime_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.contrails_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.beginLocation_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endLocation_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 7)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // The cast can lose precision when the packed double is not exactly representable as a float.
    this.kilometre_ = (float) data.unpackDouble();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endStatus_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.contrailTag_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.orgId_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count120 = data.unpackInt();
    // Bounds the count before it becomes the ArrayList capacity; a negative count or one above
    // 10485760 fails as a length error.
    if (count120 > 10485760 || count120 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    List<String> value120 = new ArrayList<>(count120);
    for (int i120 = 0; i120 < count120; ++i120) {
      value120.add(data.unpackString());
    }
    this.shareUids_ = value120;
    // Consumes any fields after the thirteenth, so the next struct in the same stream starts at
    // the right byte.
    for (int i = 13; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
