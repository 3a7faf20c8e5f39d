/*
 * Carries a group update: a name, a member version and five optional trailing fields. It converts
 * to and from the PackData wire form through size, packData and unpackData. The wire form is a
 * field-count byte, then a type tag and a value per field in declaration order. groupName and
 * memberVersion are always written; size and packData share one rule that drops trailing optional
 * fields still at their defaults. unpackData checks each tag, requires at least the two mandatory
 * fields, and skips any fields past the seven it knows.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class GroupRenewInfo implements PackStruct {
  protected String groupName_;
  protected long memberVersion_;
  /**
   * Optional fields start here. Each initializer is the default that trimming compares against,
   * and the value left in place when a shorter message omits the field. creatorId_ is optional
   * here and defaults to "", unlike in GroupInfo, where it is mandatory.
   */
  protected String groupNotice_ = "";
  protected boolean backMask_ = false;
  protected String creatorId_ = "";
  protected boolean joinOnlyAdmin_ = false;
  protected boolean joinAuth_ = false;

  /**
   * Returns a newly built list of the seven field names, in the order they are packed and
   * unpacked.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(7);
    list.add("groupName");
    list.add("memberVersion");
    list.add("groupNotice");
    list.add("backMask");
    list.add("creatorId");
    list.add("joinOnlyAdmin");
    list.add("joinAuth");
    return list;
  }

  public String getGroupName() {
    return this.groupName_;
  }

  public void setGroupName(String groupName) {
    this.groupName_ = groupName;
  }

  public long getMemberVersion() {
    return this.memberVersion_;
  }

  public void setMemberVersion(long memberVersion) {
    this.memberVersion_ = memberVersion;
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

  public String getCreatorId() {
    return this.creatorId_;
  }

  public void setCreatorId(String creatorId) {
    this.creatorId_ = creatorId;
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
   * Returns the byte count packData will write for the current values. Each kept optional field
   * adds a tag byte and its value, with booleans counted as one byte.
   */
  @Override
  public int size() {
    // Trailing optional fields still at their defaults are left out
    byte fieldCount = 7;
    // With only backMask_ true, the count falls from 7 to 6 (joinAuth_ false), to 5
    // (joinOnlyAdmin_ false) and to 4 (creatorId_ empty), then stops at backMask_. groupNotice_ is
    // therefore written even if it is empty.
    if (!this.joinAuth_) {
      fieldCount = 6;
      if (!this.joinOnlyAdmin_) {
        --fieldCount;
        // A null creatorId_ or groupNotice_ is not equal to "", so it is kept rather than trimmed.
        if ("".equals(this.creatorId_)) {
          --fieldCount;
          if (!this.backMask_) {
            --fieldCount;
            if ("".equals(this.groupNotice_)) {
              --fieldCount;
            }
          }
        }
      }
    }

    // The base of 3 is the count byte plus one tag byte each for groupName_ and memberVersion_.
    int size = 3;
    size += PackData.sizeOfString(this.groupName_);
    size += PackData.sizeOfLong(this.memberVersion_);
    if (fieldCount == 2) {
      return size;
    } else {
      ++size;
      size += PackData.sizeOfString(this.groupNotice_);
      if (fieldCount == 3) {
        return size;
      } else {
        ++size;
        ++size;
        if (fieldCount == 4) {
          return size;
        } else {
          ++size;
          size += PackData.sizeOfString(this.creatorId_);
          if (fieldCount == 5) {
            return size;
          } else {
            ++size;
            ++size;
            if (fieldCount == 6) {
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

  /**
   * Must use the same count rule as size(). Tags are 3 before strings, 2 before the long and 1
   * before booleans.
   */
  @Override
  public void packData(PackData data) {
    byte fieldCount = 7;
    if (!this.joinAuth_) {
      fieldCount = 6;
      if (!this.joinOnlyAdmin_) {
        --fieldCount;
        if ("".equals(this.creatorId_)) {
          --fieldCount;
          if (!this.backMask_) {
            --fieldCount;
            if ("".equals(this.groupNotice_)) {
              --fieldCount;
            }
          }
        }
      }
    }

    data.packByte(fieldCount);
    data.packByte((byte) 3);
    data.packString(this.groupName_);
    data.packByte((byte) 2);
    data.packLong(this.memberVersion_);
    if (fieldCount == 2) {
      return;
    } else {
      data.packByte((byte) 3);
      data.packString(this.groupNotice_);
      if (fieldCount == 3) {
        return;
      } else {
        data.packByte((byte) 1);
        data.packBool(this.backMask_);
        if (fieldCount == 4) {
          return;
        } else {
          data.packByte((byte) 3);
          data.packString(this.creatorId_);
          if (fieldCount == 5) {
            return;
          } else {
            data.packByte((byte) 1);
            data.packBool(this.joinOnlyAdmin_);
            if (fieldCount == 6) {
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

  /**
   * Rejects fewer than two fields with code 3 and a tag mismatch with code 5. Optional fields
   * beyond the received count are not assigned, so they keep their current values; fields read
   * before a failure stay assigned.
   */
  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    } else {
      byte fieldType = data.unpackFieldInfo().type;
      if (!PackData.matchType(fieldType, (byte) 3)) {
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      } else {
        this.groupName_ = data.unpackString();
        fieldType = data.unpackFieldInfo().type;
        if (!PackData.matchType(fieldType, (byte) 2)) {
          throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
          this.memberVersion_ = data.unpackLong();
          // Seven known fields are consumed by this point. Any fields beyond them are skipped
          // below; a count of 9, for instance, skips two, and with seven or fewer nothing is
          // skipped.
          int i = 7;
          if (fieldCount >= 3) {
            fieldType = data.unpackFieldInfo().type;
            if (!PackData.matchType(fieldType, (byte) 3)) {
              throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            } else {
              this.groupNotice_ = data.unpackString();
              if (fieldCount >= 4) {
                fieldType = data.unpackFieldInfo().type;
                if (!PackData.matchType(fieldType, (byte) 1)) {
                  throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                } else {
                  this.backMask_ = data.unpackBool();
                  if (fieldCount >= 5) {
                    fieldType = data.unpackFieldInfo().type;
                    if (!PackData.matchType(fieldType, (byte) 3)) {
                      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    } else {
                      this.creatorId_ = data.unpackString();
                      if (fieldCount >= 6) {
                        fieldType = data.unpackFieldInfo().type;
                        if (!PackData.matchType(fieldType, (byte) 1)) {
                          throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        } else {
                          this.joinOnlyAdmin_ = data.unpackBool();
                          if (fieldCount >= 7) {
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

          // Skip fields added by newer protocol versions
          for (; i < fieldCount; ++i) {
            data.skipField();
          }

        }
      }
    }
  }
}
