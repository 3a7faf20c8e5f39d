/*
 * Holds one work-circle entry and converts it to and from the PackData wire format: two int
 * counters, a boolean flag, a nested content struct, and two lists of nested structs. size()
 * predicts the exact byte count that packData() writes, so a caller can allocate the buffer first,
 * and the two methods must change together. unpackData() reads the fields in the same order that
 * packData() writes them. It checks each type tag, throws PackException on a short struct, a wrong
 * tag or a bad list count, and skips any trailing fields beyond the six it knows.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class WorkCircleInfo implements PackStruct {
  protected int thumbupNum_;
  protected int commentNum_;
  protected boolean selfThumbup_;
  /**
   * Starts non-null because size() and packData() call into it without a null check, so keep it
   * non-null when calling setContent.
   */
  protected WorkCircleContent content_ = new WorkCircleContent();
  /**
   * May be null. In that case size() counts one byte and packData() writes a single zero byte
   * where the count would go, while unpackData() always stores a non-null list.
   */
  protected ArrayList<WorkCircleThumbup> thumbups_;
  protected ArrayList<WorkCircleComment> comments_;

  /**
   * The order here matches the order in which packData() writes fields and unpackData() reads
   * them.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("thumbupNum");
    list.add("commentNum");
    list.add("selfThumbup");
    list.add("content");
    list.add("thumbups");
    list.add("comments");
    return list;
  }

  public int getThumbupNum() {
    return this.thumbupNum_;
  }

  public void setThumbupNum(int thumbupNum) {
    this.thumbupNum_ = thumbupNum;
  }

  public int getCommentNum() {
    return this.commentNum_;
  }

  public void setCommentNum(int commentNum) {
    this.commentNum_ = commentNum;
  }

  public boolean getSelfThumbup() {
    return this.selfThumbup_;
  }

  public void setSelfThumbup(boolean selfThumbup) {
    this.selfThumbup_ = selfThumbup;
  }

  public WorkCircleContent getContent() {
    return this.content_;
  }

  public void setContent(WorkCircleContent content) {
    this.content_ = content;
  }

  public ArrayList<WorkCircleThumbup> getThumbups() {
    return this.thumbups_;
  }

  public void setThumbups(ArrayList<WorkCircleThumbup> thumbups) {
    this.thumbups_ = thumbups;
  }

  public ArrayList<WorkCircleComment> getComments() {
    return this.comments_;
  }

  public void setComments(ArrayList<WorkCircleComment> comments) {
    this.comments_ = comments;
  }

  @Override
  public int size() {
    // Fixed overhead: one field-count byte, one type byte for each of the six fields, and one
    // extra element-type byte for each of the two lists (1 + 6 + 2 = 9).
    int size = 9;
    size += PackData.sizeOfInt(this.thumbupNum_);
    size += PackData.sizeOfInt(this.commentNum_);
    // A boolean value always takes one byte.
    size += 1;
    size += this.content_.size();
    if (this.thumbups_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.thumbups_.size());
      for (WorkCircleThumbup e0 : this.thumbups_) {
        size += e0.size();
      }
    }
    if (this.comments_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.comments_.size());
      for (WorkCircleComment e0 : this.comments_) {
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 6);
    data.packByte((byte) 2);
    data.packInt(this.thumbupNum_);
    data.packByte((byte) 2);
    data.packInt(this.commentNum_);
    data.packByte((byte) 1);
    data.packBool(this.selfThumbup_);
    data.packByte((byte) 6);
    this.content_.packData(data);
    // A list field is tagged 4, followed by its element tag, which is 6 here for nested structs.
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.thumbups_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.thumbups_.size());
      for (WorkCircleThumbup e0 : this.thumbups_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.comments_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.comments_.size());
      for (WorkCircleComment e0 : this.comments_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Fewer than six fields is an error. More than six is accepted, and the extras are skipped at
    // the end.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.thumbupNum_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.commentNum_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.selfThumbup_ = data.unpackBool();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // The content is decoded into a fresh object and assigned only after that succeeds, so a
    // failure here leaves the previous content_ in place. The fields read before it are already
    // overwritten, however.
    WorkCircleContent value30 = new WorkCircleContent();
    value30.unpackData(data);
    this.content_ = value30;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count40 = data.unpackInt();
    // Rejects negative or oversized counts before they are used as the list's initial capacity.
    if (count40 > 10485760 || count40 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<WorkCircleThumbup> value40 = new ArrayList<>(count40);
    for (int i40 = 0; i40 < count40; ++i40) {
      WorkCircleThumbup value41 = new WorkCircleThumbup();
      value41.unpackData(data);
      value40.add(value41);
    }
    this.thumbups_ = value40;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count50 = data.unpackInt();
    if (count50 > 10485760 || count50 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<WorkCircleComment> value50 = new ArrayList<>(count50);
    for (int i50 = 0; i50 < count50; ++i50) {
      WorkCircleComment value51 = new WorkCircleComment();
      value51.unpackData(data);
      value50.add(value51);
    }
    this.comments_ = value50;
    // Skips fields that a sender appended beyond the six known ones, so the stream is left
    // positioned right after this struct.
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
