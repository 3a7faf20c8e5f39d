/*
 * Holds a group member's user id and name, and converts them to and from the packer format as a
 * two-field struct, through size(), packData and unpackData in matching order.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class GroupUser implements PackStruct {
  protected String userId_;
  protected String userName_;
  /** The member's nick in the group, as the Group service's member lists carry it; not packed. */
  protected String nick;

  /**
   * Lists the wire field names in the same order that packData writes them.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("userId");
    list.add("userName");
    return list;
  }

  public String getUserId() {
    return this.userId_;
  }

  public void setUserId(String userId) {
    this.userId_ = userId;
  }

  public String getUserName() {
    return this.userName_;
  }

  public void setUserName(String userName) {
    this.userName_ = userName;
  }

  public String getNick() {
    return this.nick;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  @Override
  public int size() {
    // 3 is the field-count byte plus one tag byte for each of the two strings.
    int size = 3;
    size += PackData.sizeOfString(this.userId_);
    size += PackData.sizeOfString(this.userName_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 3);
    data.packString(this.userId_);
    data.packByte((byte) 3);
    data.packString(this.userName_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than two fields is a length error. Fields after userName are skipped, so a longer
    // struct from another sender still decodes.
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // Both fields must carry tag 3, the tag packData writes before strings, checked in the order
    // userId then userName.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.userName_ = data.unpackString();
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
