/*
 * Holds one call participant as three strings, username, mobile and uid, and packs them to the
 * wire format and back through PackStruct. packData and unpackData use the same fixed order and a
 * type tag before each string, so the two must change together; OrderInfo nests this struct for
 * its creator and members.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class CallUser implements PackStruct {
  protected String username_;
  protected String mobile_;
  protected String uid_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("username");
    list.add("mobile");
    list.add("uid");
    return list;
  }

  public String getUsername() {
    return this.username_;
  }

  public void setUsername(String username) {
    this.username_ = username;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public String getUid() {
    return this.uid_;
  }

  public void setUid(String uid) {
    this.uid_ = uid;
  }

  @Override
  public int size() {
    // Four fixed bytes: one for the field count and one type tag for each string; the string sizes
    // are added on top.
    int size = 4;
    size += PackData.sizeOfString(this.username_);
    size += PackData.sizeOfString(this.mobile_);
    size += PackData.sizeOfString(this.uid_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Field count 3, then tag 3 before each string, in the order username, mobile, uid that
    // unpackData reads.
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.username_);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 3);
    data.packString(this.uid_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    // Fewer than 3 fields throws PACK_LENGTH_ERROR; a mismatched tag throws PACK_TYPEMATCH_ERROR,
    // leaving the strings read before it already assigned.
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.username_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uid_ = data.unpackString();
    // Trailing fields beyond the three known ones are skipped, so a longer payload still decodes.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
