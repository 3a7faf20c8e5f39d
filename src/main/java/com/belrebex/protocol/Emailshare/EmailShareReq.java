/*
 * Holds an email share request and serializes it in this order: body, a list of FileInfo images,
 * sender name and address, subject and emailKey. size gives the exact byte count packData writes.
 * packData writes a field count of six with a type tag before each field. unpackData reads the
 * same order back, checking each tag and skipping any fields past the sixth, and names returns the
 * field names in that wire order.
 */
package com.belrebex.protocol.Emailshare;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class EmailShareReq implements PackStruct {
  protected String body_;
  protected ArrayList<FileInfo> images_;
  protected String fromName_;
  protected String fromAddress_;
  protected String subject_;
  protected String emailKey_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("body");
    list.add("images");
    list.add("fromName");
    list.add("fromAddress");
    list.add("subject");
    list.add("emailKey");
    return list;
  }

  public String getBody() {
    return this.body_;
  }

  public void setBody(String body) {
    this.body_ = body;
  }

  public ArrayList<FileInfo> getImages() {
    return this.images_;
  }

  public void setImages(ArrayList<FileInfo> images) {
    this.images_ = images;
  }

  public String getFromName() {
    return this.fromName_;
  }

  public void setFromName(String fromName) {
    this.fromName_ = fromName;
  }

  public String getFromAddress() {
    return this.fromAddress_;
  }

  public void setFromAddress(String fromAddress) {
    this.fromAddress_ = fromAddress;
  }

  public String getSubject() {
    return this.subject_;
  }

  public void setSubject(String subject) {
    this.subject_ = subject;
  }

  public String getEmailKey() {
    return this.emailKey_;
  }

  public void setEmailKey(String emailKey) {
    this.emailKey_ = emailKey;
  }

  @Override
  public int size() {
    // Eight bytes are the count byte, six field type bytes, and the extra element-type byte of the
    // list field.
    int size = 8;
    size += PackData.sizeOfString(this.body_);
    if (this.images_ == null) {
      // A null list is sized as the single byte packData writes for it.
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.images_.size());
      for (FileInfo e0 : this.images_) {
        size += e0.size();
      }
    }
    size += PackData.sizeOfString(this.fromName_);
    size += PackData.sizeOfString(this.fromAddress_);
    size += PackData.sizeOfString(this.subject_);
    size += PackData.sizeOfString(this.emailKey_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 6);
    data.packByte((byte) 3);
    data.packString(this.body_);
    data.packByte((byte) 4);
    // The list field carries tag 4 followed by its element tag 6, then the count and each FileInfo
    // packed as a struct.
    data.packByte((byte) 6);
    if (this.images_ == null) {
      // A null list goes out as a zero count, so it reads back as an empty list rather than null.
      data.packByte((byte) 0);
    } else {
      data.packInt(this.images_.size());
      for (FileInfo e0 : this.images_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 3);
    data.packString(this.fromName_);
    data.packByte((byte) 3);
    data.packString(this.fromAddress_);
    data.packByte((byte) 3);
    data.packString(this.subject_);
    data.packByte((byte) 3);
    data.packString(this.emailKey_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 6) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.body_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count10 = data.unpackInt();
    // A negative or oversized count is rejected before it is used as the ArrayList capacity below.
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<FileInfo> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      FileInfo value11 = new FileInfo();
      value11.unpackData(data);
      value10.add(value11);
    }
    // images_ is replaced only after every element decodes; an earlier failure leaves it as it
    // was, though body_ may already have changed.
    this.images_ = value10;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.fromName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.fromAddress_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.subject_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.emailKey_ = data.unpackString();
    for (int i = 6; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
