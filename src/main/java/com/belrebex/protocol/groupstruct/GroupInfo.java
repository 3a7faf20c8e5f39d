/*
 * Holds a group's record and converts it to and from the PackData wire form through the PackStruct
 * methods size, packData and unpackData. The wire form is a field-count byte, then a type tag and
 * a value for each field in declaration order. The first twelve fields, groupId through
 * allMemberCount, are always written; the nine after them are optional and trailing. size and
 * packData share one rule for how many trailing fields to write, so size reports exactly the bytes
 * packData produces. unpackData reads the same order, checks each tag, and skips any fields past
 * the twenty-one it knows.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class GroupInfo implements PackStruct {
  /**
   * First of the twelve mandatory wire fields, which are packed in declaration order through
   * allMemberCount_ and have no initializers.
   */
  protected long groupId_;
  protected String gmtCreate_;
  protected String groupName_;
  protected String groupAvatar_;
  protected String creatorId_;
  protected String groupToken_;
  protected int unreadCount_;
  protected int isMute_;
  protected int isTopChat_;
  protected String chatBackgroudAvatar_;
  /**
   * Packed as a counted list of GroupUser structs. It may be null, which packs as a single zero
   * byte; unpackData leaves it as it was when the received count is zero.
   */
  protected ArrayList<GroupUser> avatarUser_;
  protected int allMemberCount_;
  /**
   * From here on each field is optional on the wire. Its initializer is the default that size and
   * packData compare against when trimming trailing fields, and it is the value kept when a
   * shorter message is unpacked into a new instance.
   */
  protected boolean isSecurity_ = false;
  protected long lastMsgId_ = 0L;
  protected int type_ = -1;
  protected long orgId_ = -1L;
  protected long departmentId_ = -1L;
  /**
   * Only the exact empty string counts as the default here; a null notice is not equal to "", so
   * it keeps this field and every earlier optional field in the message.
   */
  protected String groupNotice_ = "";
  protected boolean backMask_ = false;
  protected boolean joinOnlyAdmin_ = false;
  protected boolean joinAuth_ = false;

  /**
   * Returns a newly built list of the 21 field names, in the same order packData writes the fields
   * and unpackData reads them.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(21);
    list.add("groupId");
    list.add("gmtCreate");
    list.add("groupName");
    list.add("groupAvatar");
    list.add("creatorId");
    list.add("groupToken");
    list.add("unreadCount");
    list.add("isMute");
    list.add("isTopChat");
    list.add("chatBackgroudAvatar");
    list.add("avatarUser");
    list.add("allMemberCount");
    list.add("isSecurity");
    list.add("lastMsgId");
    list.add("type");
    list.add("orgId");
    list.add("departmentId");
    list.add("groupNotice");
    list.add("backMask");
    list.add("joinOnlyAdmin");
    list.add("joinAuth");
    return list;
  }

  public long getGroupId() {
    return this.groupId_;
  }

  public void setGroupId(long groupId) {
    this.groupId_ = groupId;
  }

  public String getGmtCreate() {
    return this.gmtCreate_;
  }

  public void setGmtCreate(String gmtCreate) {
    this.gmtCreate_ = gmtCreate;
  }

  public String getGroupName() {
    return this.groupName_;
  }

  public void setGroupName(String groupName) {
    this.groupName_ = groupName;
  }

  public String getGroupAvatar() {
    return this.groupAvatar_;
  }

  public void setGroupAvatar(String groupAvatar) {
    this.groupAvatar_ = groupAvatar;
  }

  public String getCreatorId() {
    return this.creatorId_;
  }

  public void setCreatorId(String creatorId) {
    this.creatorId_ = creatorId;
  }

  public String getGroupToken() {
    return this.groupToken_;
  }

  public void setGroupToken(String groupToken) {
    this.groupToken_ = groupToken;
  }

  public int getUnreadCount() {
    return this.unreadCount_;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount_ = unreadCount;
  }

  public int getIsMute() {
    return this.isMute_;
  }

  public void setIsMute(int isMute) {
    this.isMute_ = isMute;
  }

  public int getIsTopChat() {
    return this.isTopChat_;
  }

  public void setIsTopChat(int isTopChat) {
    this.isTopChat_ = isTopChat;
  }

  public String getChatBackgroudAvatar() {
    return this.chatBackgroudAvatar_;
  }

  public void setChatBackgroudAvatar(String chatBackgroudAvatar) {
    this.chatBackgroudAvatar_ = chatBackgroudAvatar;
  }

  public ArrayList<GroupUser> getAvatarUser() {
    return this.avatarUser_;
  }

  public void setAvatarUser(ArrayList<GroupUser> avatarUser) {
    this.avatarUser_ = avatarUser;
  }

  public int getAllMemberCount() {
    return this.allMemberCount_;
  }

  public void setAllMemberCount(int allMemberCount) {
    this.allMemberCount_ = allMemberCount;
  }

  public boolean getIsSecurity() {
    return this.isSecurity_;
  }

  public void setIsSecurity(boolean isSecurity) {
    this.isSecurity_ = isSecurity;
  }

  public long getLastMsgId() {
    return this.lastMsgId_;
  }

  public void setLastMsgId(long lastMsgId) {
    this.lastMsgId_ = lastMsgId;
  }

  public int getType() {
    return this.type_;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  public long getOrgId() {
    return this.orgId_;
  }

  public void setOrgId(long orgId) {
    this.orgId_ = orgId;
  }

  public long getDepartmentId() {
    return this.departmentId_;
  }

  public void setDepartmentId(long departmentId) {
    this.departmentId_ = departmentId;
  }

  public String getGroupNotice() {
    return this.groupNotice_;
  }

  public void setGroupNotice(String groupNotice) {
    this.groupNotice_ = groupNotice;
  }

  public boolean getBackMask() {
    return this.backMask_;
  }

  public void setBackMask(boolean backMask) {
    this.backMask_ = backMask;
  }

  public boolean getJoinOnlyAdmin() {
    return this.joinOnlyAdmin_;
  }

  public void setJoinOnlyAdmin(boolean joinOnlyAdmin) {
    this.joinOnlyAdmin_ = joinOnlyAdmin;
  }

  public boolean getJoinAuth() {
    return this.joinAuth_;
  }

  public void setJoinAuth(boolean joinAuth) {
    this.joinAuth_ = joinAuth;
  }

  /**
   * Returns the byte count packData will write for the current values, using the same
   * trailing-field count. Each kept optional field adds one tag byte plus its value, with booleans
   * counted as one byte, so the result must match packData byte for byte.
   */
  @Override
  public int size() {
    // Trailing optional fields still at their defaults are left out
    byte fieldCount = 21;
    // The count stops shrinking at the first non-default field, walking back from joinAuth_. With
    // only type_ set to 5, it falls 21, 20, 19, 18, 17, 16, 15 and stops there, so isSecurity_,
    // lastMsgId_ and type_ are all written even though two of them hold defaults.
    if (!this.joinAuth_) {
      fieldCount = 20;
      if (!this.joinOnlyAdmin_) {
        --fieldCount;
        if (!this.backMask_) {
          --fieldCount;
          if ("".equals(this.groupNotice_)) {
            --fieldCount;
            if (this.departmentId_ == -1L) {
              --fieldCount;
              if (this.orgId_ == -1L) {
                --fieldCount;
                if (this.type_ == -1) {
                  --fieldCount;
                  if (this.lastMsgId_ == 0L) {
                    --fieldCount;
                    if (!this.isSecurity_) {
                      --fieldCount;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // The base of 14 is one count byte, one tag byte for each of the twelve mandatory fields, and
    // the extra second header byte that packData writes for the avatarUser list.
    int size = 14;
    size += PackData.sizeOfLong(this.groupId_);
    size += PackData.sizeOfString(this.gmtCreate_);
    size += PackData.sizeOfString(this.groupName_);
    size += PackData.sizeOfString(this.groupAvatar_);
    size += PackData.sizeOfString(this.creatorId_);
    size += PackData.sizeOfString(this.groupToken_);
    size += PackData.sizeOfInt(this.unreadCount_);
    size += PackData.sizeOfInt(this.isMute_);
    size += PackData.sizeOfInt(this.isTopChat_);
    size += PackData.sizeOfString(this.chatBackgroudAvatar_);
    // A null list costs one byte, matching the single zero byte packData writes for it. Otherwise
    // the element count is followed by each GroupUser's own size.
    if (this.avatarUser_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.avatarUser_.size());

      for (int i = 0; i < this.avatarUser_.size(); ++i) {
        size += this.avatarUser_.get(i).size();
      }
    }

    size += PackData.sizeOfInt(this.allMemberCount_);
    // Each further step adds one tag byte and the next optional value, returning once fieldCount
    // fields are covered; with a count of 12 nothing optional is added.
    if (fieldCount == 12) {
      return size;
    } else {
      // A tag byte, then one byte for the isSecurity_ boolean.
      ++size;
      ++size;
      if (fieldCount == 13) {
        return size;
      } else {
        // A tag byte plus whatever sizeOfLong reports for lastMsgId_; the int and long fields that
        // follow use the same pattern.
        ++size;
        size += PackData.sizeOfLong(this.lastMsgId_);
        if (fieldCount == 14) {
          return size;
        } else {
          ++size;
          size += PackData.sizeOfInt(this.type_);
          if (fieldCount == 15) {
            return size;
          } else {
            ++size;
            size += PackData.sizeOfLong(this.orgId_);
            if (fieldCount == 16) {
              return size;
            } else {
              ++size;
              size += PackData.sizeOfLong(this.departmentId_);
              if (fieldCount == 17) {
                return size;
              } else {
                // groupNotice_ is passed to sizeOfString as is, including null, since a null
                // notice is never trimmed.
                ++size;
                size += PackData.sizeOfString(this.groupNotice_);
                if (fieldCount == 18) {
                  return size;
                } else {
                  // backMask_, joinOnlyAdmin_ and joinAuth_ each add one tag byte and one byte for
                  // the boolean.
                  ++size;
                  ++size;
                  if (fieldCount == 19) {
                    return size;
                  } else {
                    ++size;
                    ++size;
                    if (fieldCount == 20) {
                      return size;
                    } else {
                      ++size;
                      ++size;
                      return size;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Writes the count byte, then a tag and value per field: tag 2 precedes the int and long values,
   * 3 the strings, 1 the booleans and 4 the list. The count rule below must stay identical to
   * size(), or the reported size and the written bytes will disagree.
   */
  @Override
  public void packData(PackData data) {
    // Same trimming as size(): walk back from joinAuth_, dropping fields while they still hold
    // their defaults, and stop at 12.
    byte fieldCount = 21;
    if (!this.joinAuth_) {
      fieldCount = 20;
      if (!this.joinOnlyAdmin_) {
        --fieldCount;
        if (!this.backMask_) {
          --fieldCount;
          if ("".equals(this.groupNotice_)) {
            --fieldCount;
            if (this.departmentId_ == -1L) {
              --fieldCount;
              if (this.orgId_ == -1L) {
                --fieldCount;
                if (this.type_ == -1) {
                  --fieldCount;
                  if (this.lastMsgId_ == 0L) {
                    --fieldCount;
                    if (!this.isSecurity_) {
                      --fieldCount;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // The count byte comes first, so a reader knows how many tagged fields follow, before any
    // field data.
    data.packByte(fieldCount);
    data.packByte((byte) 2);
    data.packLong(this.groupId_);
    data.packByte((byte) 3);
    data.packString(this.gmtCreate_);
    data.packByte((byte) 3);
    data.packString(this.groupName_);
    data.packByte((byte) 3);
    data.packString(this.groupAvatar_);
    data.packByte((byte) 3);
    data.packString(this.creatorId_);
    data.packByte((byte) 3);
    data.packString(this.groupToken_);
    data.packByte((byte) 2);
    data.packInt(this.unreadCount_);
    data.packByte((byte) 2);
    data.packInt(this.isMute_);
    data.packByte((byte) 2);
    data.packInt(this.isTopChat_);
    data.packByte((byte) 3);
    data.packString(this.chatBackgroudAvatar_);
    // The list field carries two header bytes, 4 and then 6. Both are included in size()'s base of
    // 14.
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list is written as one zero byte, in place of a count and elements.
    if (this.avatarUser_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.avatarUser_.size());

      // Each element writes itself through its own packData, so these bytes must equal the sum of
      // the element sizes counted in size().
      for (int i = 0; i < this.avatarUser_.size(); ++i) {
        this.avatarUser_.get(i).packData(data);
      }
    }

    data.packByte((byte) 2);
    data.packInt(this.allMemberCount_);
    // Optional fields follow in fixed order. Stopping at fieldCount keeps the number of fields
    // written equal to the count byte written first.
    if (fieldCount == 12) {
      return;
    } else {
      data.packByte((byte) 1);
      data.packBool(this.isSecurity_);
      if (fieldCount == 13) {
        return;
      } else {
        data.packByte((byte) 2);
        data.packLong(this.lastMsgId_);
        if (fieldCount == 14) {
          return;
        } else {
          data.packByte((byte) 2);
          data.packInt(this.type_);
          if (fieldCount == 15) {
            return;
          } else {
            data.packByte((byte) 2);
            data.packLong(this.orgId_);
            if (fieldCount == 16) {
              return;
            } else {
              data.packByte((byte) 2);
              data.packLong(this.departmentId_);
              if (fieldCount == 17) {
                return;
              } else {
                data.packByte((byte) 3);
                data.packString(this.groupNotice_);
                if (fieldCount == 18) {
                  return;
                } else {
                  data.packByte((byte) 1);
                  data.packBool(this.backMask_);
                  if (fieldCount == 19) {
                    return;
                  } else {
                    data.packByte((byte) 1);
                    data.packBool(this.joinOnlyAdmin_);
                    if (fieldCount == 20) {
                      return;
                    } else {
                      data.packByte((byte) 1);
                      data.packBool(this.joinAuth_);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Fills this object from the buffer in wire order. It throws PackException code 3
   * (PACK_LENGTH_ERROR) for a bad field count or list length, and code 5 (PACK_TYPEMATCH_ERROR)
   * when a field's tag does not match the expected kind. Optional fields missing from a shorter
   * message are not assigned, so they keep their current values, which are the declared defaults
   * on a new instance.
   */
  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // A message must carry at least the twelve mandatory fields. Because the count is a signed
    // byte, a count byte above 127 reads as negative and is rejected here too.
    if (fieldCount < 12) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    } else {
      // Each field is read as a tag check through matchType, then a value read of the matching
      // kind. The first mismatch aborts with code 5, and fields already read stay assigned.
      byte fieldType = data.unpackFieldInfo().type;
      if (!PackData.matchType(fieldType, (byte) 2)) {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      } else {
        this.groupId_ = data.unpackLong();
        fieldType = data.unpackFieldInfo().type;
        if (!PackData.matchType(fieldType, (byte) 3)) {
          throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
          this.gmtCreate_ = data.unpackString();
          fieldType = data.unpackFieldInfo().type;
          if (!PackData.matchType(fieldType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
          } else {
            this.groupName_ = data.unpackString();
            fieldType = data.unpackFieldInfo().type;
            if (!PackData.matchType(fieldType, (byte) 3)) {
              throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            } else {
              this.groupAvatar_ = data.unpackString();
              fieldType = data.unpackFieldInfo().type;
              if (!PackData.matchType(fieldType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
              } else {
                this.creatorId_ = data.unpackString();
                fieldType = data.unpackFieldInfo().type;
                if (!PackData.matchType(fieldType, (byte) 3)) {
                  throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                } else {
                  this.groupToken_ = data.unpackString();
                  fieldType = data.unpackFieldInfo().type;
                  if (!PackData.matchType(fieldType, (byte) 2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                  } else {
                    this.unreadCount_ = data.unpackInt();
                    fieldType = data.unpackFieldInfo().type;
                    if (!PackData.matchType(fieldType, (byte) 2)) {
                      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    } else {
                      this.isMute_ = data.unpackInt();
                      fieldType = data.unpackFieldInfo().type;
                      if (!PackData.matchType(fieldType, (byte) 2)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                      } else {
                        this.isTopChat_ = data.unpackInt();
                        fieldType = data.unpackFieldInfo().type;
                        if (!PackData.matchType(fieldType, (byte) 3)) {
                          throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        } else {
                          this.chatBackgroudAvatar_ = data.unpackString();
                          fieldType = data.unpackFieldInfo().type;
                          int count;
                          int i;
                          if (!PackData.matchType(fieldType, (byte) 4)) {
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                          } else {
                            count = data.unpackInt();
                            // A count outside 0 to 10485760 inclusive is rejected before anything
                            // is allocated, which bounds the list's initial capacity.
                            if (count <= 10485760 && count >= 0) {
                              // Only a positive count replaces the list. With zero the loop is
                              // skipped and avatarUser_ keeps what it held, which is null on a new
                              // instance.
                              if (count > 0) {
                                this.avatarUser_ = new ArrayList<>(count);
                              }

                              for (i = 0; i < count; ++i) {
                                // Each element decodes itself and consumes its own bytes. A
                                // failure inside GroupUser propagates out and leaves the list
                                // partly filled.
                                GroupUser user = new GroupUser();
                                user.unpackData(data);
                                this.avatarUser_.add(user);
                              }

                              fieldType = data.unpackFieldInfo().type;
                              if (!PackData.matchType(fieldType, (byte) 2)) {
                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                              } else {
                                this.allMemberCount_ = data.unpackInt();
                                // Marks the 21 known fields as consumed; i is reused from the list
                                // loop. When fieldCount is 21 or less, the skip loop below does
                                // nothing.
                                i = 21;
                                // Each optional field is read only if fieldCount reaches its
                                // position, from 13 for isSecurity_ up to 21 for joinAuth_. A
                                // count of 15, for example, reads isSecurity_, lastMsgId_ and
                                // type_ and leaves the other six unchanged.
                                if (fieldCount >= 13) {
                                  fieldType = data.unpackFieldInfo().type;
                                  if (!PackData.matchType(fieldType, (byte) 1)) {
                                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                  } else {
                                    this.isSecurity_ = data.unpackBool();
                                    if (fieldCount >= 14) {
                                      fieldType = data.unpackFieldInfo().type;
                                      if (!PackData.matchType(fieldType, (byte) 2)) {
                                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                      } else {
                                        this.lastMsgId_ = data.unpackLong();
                                        if (fieldCount >= 15) {
                                          fieldType = data.unpackFieldInfo().type;
                                          if (!PackData.matchType(fieldType, (byte) 2)) {
                                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                          } else {
                                            this.type_ = data.unpackInt();
                                            if (fieldCount >= 16) {
                                              fieldType = data.unpackFieldInfo().type;
                                              if (!PackData.matchType(fieldType, (byte) 2)) {
                                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                              } else {
                                                this.orgId_ = data.unpackLong();
                                                if (fieldCount >= 17) {
                                                  fieldType = data.unpackFieldInfo().type;
                                                  if (!PackData.matchType(fieldType, (byte) 2)) {
                                                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                  } else {
                                                    this.departmentId_ = data.unpackLong();
                                                    if (fieldCount >= 18) {
                                                      fieldType = data.unpackFieldInfo().type;
                                                      if (!PackData.matchType(fieldType, (byte) 3)) {
                                                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                      } else {
                                                        this.groupNotice_ = data.unpackString();
                                                        if (fieldCount >= 19) {
                                                          fieldType = data.unpackFieldInfo().type;
                                                          if (!PackData.matchType(fieldType, (byte) 1)) {
                                                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                          } else {
                                                            this.backMask_ = data.unpackBool();
                                                            if (fieldCount >= 20) {
                                                              fieldType = data.unpackFieldInfo().type;
                                                              if (!PackData.matchType(fieldType, (byte) 1)) {
                                                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                              } else {
                                                                this.joinOnlyAdmin_ = data.unpackBool();
                                                                if (fieldCount >= 21) {
                                                                  fieldType = data.unpackFieldInfo().type;
                                                                  if (!PackData.matchType(fieldType, (byte) 1)) {
                                                                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                                  }

                                                                  this.joinAuth_ = data.unpackBool();
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }

                                // Skip fields added by newer protocol versions
                                for (; i < fieldCount; ++i) {
                                  // A count of 23, for instance, skips two fields after joinAuth_,
                                  // so the buffer position ends past this struct.
                                  data.skipField();
                                }

                              }
                            } else {
                              throw new PackException(3, "PACK_LENGTH_ERROR");
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
