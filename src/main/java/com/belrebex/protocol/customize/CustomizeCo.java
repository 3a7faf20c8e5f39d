/*
 * Holds twelve values (an int, two longs and nine strings) and converts them to and from
 * PackData's tagged binary layout. size() sums the bytes packData will write. packData writes a
 * field count, then a type tag and value per field, and unpackData reads them back in that order,
 * checking each tag. Only getters are provided, so code outside this package and its subclasses
 * can fill an instance only through unpackData; names() lists the fields in wire order.
 */
package com.belrebex.protocol.customize;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class CustomizeCo implements PackStruct {
  protected int type_;
  protected String name_;
  protected String description_;
  protected String imgUrl_;
  protected String action_;
  protected String extra_;
  protected String appver_;
  protected String location_;
  protected long beginMs_;
  protected long endMs_;
  protected String tip_;
  protected String abstractStr_;

  /**
   * Field names in the order packData writes them; abstractStr is last.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(12);
    list.add("type");
    list.add("name");
    list.add("description");
    list.add("imgUrl");
    list.add("action");
    list.add("extra");
    list.add("appver");
    list.add("location");
    list.add("beginMs");
    list.add("endMs");
    list.add("tip");
    list.add("abstractStr");
    return list;
  }

  public int getType() {
    return this.type_;
  }

  public String getName() {
    return this.name_;
  }

  public String getDescription() {
    return this.description_;
  }

  public String getImgUrl() {
    return this.imgUrl_;
  }

  public String getAction() {
    return this.action_;
  }

  public String getExtra() {
    return this.extra_;
  }

  public String getAppver() {
    return this.appver_;
  }

  public String getLocation() {
    return this.location_;
  }

  public long getBeginMs() {
    return this.beginMs_;
  }

  public long getEndMs() {
    return this.endMs_;
  }

  public String getTip() {
    return this.tip_;
  }

  public String getAbstractStr() {
    return this.abstractStr_;
  }

  @Override
  public int size() {
    // 13 is the field-count byte plus one type-tag byte for each of the twelve fields.
    int size = 13;
    size += PackData.sizeOfInt(this.type_);
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfString(this.description_);
    size += PackData.sizeOfString(this.imgUrl_);
    size += PackData.sizeOfString(this.action_);
    size += PackData.sizeOfString(this.extra_);
    size += PackData.sizeOfString(this.appver_);
    size += PackData.sizeOfString(this.location_);
    size += PackData.sizeOfLong(this.beginMs_);
    size += PackData.sizeOfLong(this.endMs_);
    size += PackData.sizeOfString(this.tip_);
    size += PackData.sizeOfString(this.abstractStr_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Twelve fields follow; tag 2 precedes the int type and the two longs, and tag 3 precedes each
    // string.
    data.packByte((byte) 12);
    data.packByte((byte) 2);
    data.packInt(this.type_);
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 3);
    data.packString(this.description_);
    data.packByte((byte) 3);
    data.packString(this.imgUrl_);
    data.packByte((byte) 3);
    data.packString(this.action_);
    data.packByte((byte) 3);
    data.packString(this.extra_);
    data.packByte((byte) 3);
    data.packString(this.appver_);
    data.packByte((byte) 3);
    data.packString(this.location_);
    data.packByte((byte) 2);
    data.packLong(this.beginMs_);
    data.packByte((byte) 2);
    data.packLong(this.endMs_);
    data.packByte((byte) 3);
    data.packString(this.tip_);
    data.packByte((byte) 3);
    data.packString(this.abstractStr_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // fieldCount is a signed byte, so a count above 127 reads as negative and fails the check like
    // a count under 12.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 12) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A mismatched tag throws error 5 after earlier fields, such as type_, have already been
    // overwritten, leaving the instance partly updated.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.type_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.description_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.imgUrl_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.action_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.extra_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.appver_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.location_ = data.unpackString();
    // Tag 2 is also used for the int at the start, so beginMs and endMs are read with unpackLong
    // by position alone.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.beginMs_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.endMs_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.tip_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.abstractStr_ = data.unpackString();
    // Fields after the twelfth are read past with skipField, so a fieldCount of 14 decodes the
    // twelve known fields and skips two.
    for (int i = 12; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
