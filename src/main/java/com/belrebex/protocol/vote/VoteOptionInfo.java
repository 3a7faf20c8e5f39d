/*
 * Encodes one vote option as four fields: a long id, two strings and a list of voter strings. It
 * reuses VoteInfo's type-check and string-list helpers, so the voter list has the same layout as a
 * vote's attendee list. size() must equal what packData writes, and unpackData reads the fields in
 * the same order.
 */
package com.belrebex.protocol.vote;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionInfo implements PackStruct {
  protected long optionId_;
  protected String name_;
  protected String imgUrl_;
  /**
   * Filled only by unpackData, since there is no setter; an option built locally sends a null list
   * as a single zero byte.
   */
  protected List<String> voters_;

  public long getOptionId() {
    return this.optionId_;
  }

  public void setOptionId(long optionId) {
    this.optionId_ = optionId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public String getImgUrl() {
    return this.imgUrl_;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl_ = imgUrl;
  }

  public List<String> getVoters() {
    return this.voters_;
  }

  @Override
  public int size() {
    // Four tag bytes, the field count plus the type bytes of the three scalar fields;
    // sizeOfStrings adds the list's own two.
    int size = 4;
    size += PackData.sizeOfLong(this.optionId_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.imgUrl_);
    size += VoteInfo.sizeOfStrings(this.voters_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 4);
    data.packByte((byte) 2);
    data.packLong(this.optionId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.imgUrl_);
    VoteInfo.packStrings(data, this.voters_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than four fields fails with PACK_LENGTH_ERROR; extra fields after the voter list are
    // skipped at the end.
    if (fieldCount < 4) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    VoteInfo.expect(data, 2);
    this.optionId_ = data.unpackLong();
    VoteInfo.expect(data, 3);
    this.name_ = data.unpackString();
    VoteInfo.expect(data, 3);
    this.imgUrl_ = data.unpackString();
    this.voters_ = VoteInfo.unpackStrings(data);
    for (int i = 4; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
