/*
 * Packs and unpacks a vote in a fixed twelve-field order: options, attendee strings, timing,
 * selection settings, three flags and creator fields. size() must equal the bytes packData writes,
 * because callers allocate from it. unpackData reads the same order and rejects any wrong type
 * tag. The static helpers expect, sizeOfStrings, packStrings and unpackStrings are shared with
 * VoteOptionInfo, so its voter list is laid out exactly like the attendee list here.
 */
package com.belrebex.protocol.vote;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.List;

public class VoteInfo implements PackStruct {
  protected long voteId_;
  protected String subject_;
  protected List<VoteOptionInfo> options_;
  protected List<String> attenders_;
  protected long endTime_;
  protected int optCanBeSelected_;
  protected int optType_;
  protected boolean isResultShown_;
  protected boolean isAnonymous_;
  protected boolean isRsltShownAtd_;
  protected String creatorId_;
  protected String creatorName_;

  public long getVoteId() {
    return this.voteId_;
  }

  public void setVoteId(long voteId) {
    this.voteId_ = voteId;
  }

  public String getSubject() {
    return this.subject_;
  }

  public void setSubject(String subject) {
    this.subject_ = subject;
  }

  public List<VoteOptionInfo> getOptions() {
    return this.options_;
  }

  public void setOptions(List<VoteOptionInfo> options) {
    this.options_ = options;
  }

  public List<String> getAttenders() {
    return this.attenders_;
  }

  public void setAttenders(List<String> attenders) {
    this.attenders_ = attenders;
  }

  public long getEndTime() {
    return this.endTime_;
  }

  public void setEndTime(long endTime) {
    this.endTime_ = endTime;
  }

  public int getOptCanBeSelected() {
    return this.optCanBeSelected_;
  }

  public void setOptCanBeSelected(int optCanBeSelected) {
    this.optCanBeSelected_ = optCanBeSelected;
  }

  public int getOptType() {
    return this.optType_;
  }

  public void setOptType(int optType) {
    this.optType_ = optType;
  }

  public boolean getIsResultShown() {
    return this.isResultShown_;
  }

  public void setIsResultShown(boolean isResultShown) {
    this.isResultShown_ = isResultShown;
  }

  public boolean getIsAnonymous() {
    return this.isAnonymous_;
  }

  public void setIsAnonymous(boolean isAnonymous) {
    this.isAnonymous_ = isAnonymous;
  }

  public boolean getIsRsltShownAtd() {
    return this.isRsltShownAtd_;
  }

  public void setIsRsltShownAtd(boolean isRsltShownAtd) {
    this.isRsltShownAtd_ = isRsltShownAtd;
  }

  public String getCreatorId() {
    return this.creatorId_;
  }

  public void setCreatorId(String creatorId) {
    this.creatorId_ = creatorId;
  }

  public String getCreatorName() {
    return this.creatorName_;
  }

  public void setCreatorName(String creatorName) {
    this.creatorName_ = creatorName;
  }

  @Override
  public int size() {
    // Fifteen tag bytes: the field count, one type byte for each of the ten scalar fields and two
    // (list and element type) for each of the two lists. The values, including the three boolean
    // payload bytes, are added below.
    int size = 13 + 2;
    size += PackData.sizeOfLong(this.voteId_);
    size += PackData.sizeOfString(this.subject_);
    if (this.options_ == null) {
      // A null options list is written as a single zero byte in place of the count, so it is sized
      // as one byte.
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.options_.size());
      for (VoteOptionInfo e0 : this.options_) {
        // Each option adds its own size(), which already counts its field count and tag bytes.
        size += e0.size();
      }
    }
    // sizeOfStrings counts its own two type bytes, and the fifteen above already include them, so
    // they are taken off here to avoid counting them twice.
    size += sizeOfStrings(this.attenders_) - 2;
    size += PackData.sizeOfLong(this.endTime_);
    size += PackData.sizeOfInt(this.optCanBeSelected_);
    size += PackData.sizeOfInt(this.optType_);
    // The three booleans, counted at one byte each to match their packBool calls below.
    size += 3;
    size += PackData.sizeOfString(this.creatorId_);
    size += PackData.sizeOfString(this.creatorName_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 12);
    data.packByte((byte) 2);
    data.packLong(this.voteId_);
    data.packByte((byte) 3);
    data.packString(this.subject_);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.options_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.options_.size());
      for (VoteOptionInfo e0 : this.options_) {
        e0.packData(data);
      }
    }
    // packStrings writes its own list and element tags, so none are written here for attenders.
    packStrings(data, this.attenders_);
    data.packByte((byte) 2);
    data.packLong(this.endTime_);
    data.packByte((byte) 2);
    data.packInt(this.optCanBeSelected_);
    data.packByte((byte) 2);
    data.packInt(this.optType_);
    data.packByte((byte) 1);
    data.packBool(this.isResultShown_);
    data.packByte((byte) 1);
    data.packBool(this.isAnonymous_);
    data.packByte((byte) 1);
    data.packBool(this.isRsltShownAtd_);
    data.packByte((byte) 3);
    data.packString(this.creatorId_);
    data.packByte((byte) 3);
    data.packString(this.creatorName_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than twelve fields is rejected with PACK_LENGTH_ERROR; extra trailing fields are
    // skipped once all twelve known fields are read.
    if (fieldCount < 12) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    expect(data, 2);
    this.voteId_ = data.unpackLong();
    expect(data, 3);
    this.subject_ = data.unpackString();
    expect(data, 4);
    int count = data.unpackInt();
    // The count is bounded to 0..10485760 before it is used as the list capacity, so a count of -1
    // or a huge value fails here rather than reaching the ArrayList constructor.
    if (count > 10485760 || count < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    this.options_ = new ArrayList<>(count);
    for (int i = 0; i < count; ++i) {
      VoteOptionInfo option = new VoteOptionInfo();
      // Each option decodes itself from the shared packer, so the next option starts exactly where
      // the previous one stopped.
      option.unpackData(data);
      this.options_.add(option);
    }
    this.attenders_ = unpackStrings(data);
    expect(data, 2);
    this.endTime_ = data.unpackLong();
    expect(data, 2);
    this.optCanBeSelected_ = data.unpackInt();
    expect(data, 2);
    this.optType_ = data.unpackInt();
    expect(data, 1);
    this.isResultShown_ = data.unpackBool();
    expect(data, 1);
    this.isAnonymous_ = data.unpackBool();
    expect(data, 1);
    this.isRsltShownAtd_ = data.unpackBool();
    expect(data, 3);
    this.creatorId_ = data.unpackString();
    expect(data, 3);
    this.creatorName_ = data.unpackString();
    // Trailing fields beyond the twelve known ones are skipped so the packer ends up after this
    // struct, which matters when it sits inside a list or another struct.
    for (int i = 12; i < fieldCount; ++i) {
      data.skipField();
    }
  }

  static void expect(PackData data, int type) throws PackException {
    // Every field read in this class and in VoteOptionInfo goes through this check, which throws
    // PACK_TYPEMATCH_ERROR (code 5) on a mismatch.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) type)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
  }

  /** The size of a list of strings with its two type bytes. */
  static int sizeOfStrings(List<String> values) {
    // A null list costs one byte, the zero that packStrings writes; otherwise the size is the
    // encoded count plus every string.
    int size = 2;
    if (values == null) {
      return size + 1;
    }
    size += PackData.sizeOfInt(values.size());
    for (String e0 : values) {
      size += PackData.sizeOfString(e0);
    }
    return size;
  }

  static void packStrings(PackData data, List<String> values) {
    // Writes the list tag 4 and the element tag 3 before the values; sizeOfStrings must stay in
    // step with this layout.
    data.packByte((byte) 4);
    data.packByte((byte) 3);
    if (values == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(values.size());
      for (String e0 : values) {
        data.packString(e0);
      }
    }
  }

  static List<String> unpackStrings(PackData data) throws PackException {
    // One type check covers the list field, then the count is bounded the same way as the options
    // count before any string is read.
    expect(data, 4);
    int count = data.unpackInt();
    if (count > 10485760 || count < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    List<String> values = new ArrayList<>(count);
    for (int i = 0; i < count; ++i) {
      values.add(data.unpackString());
    }
    return values;
  }
}
