/*
 * Holds four strings and a string-keyed map of TeamMemberInfo values, and converts them to and
 * from the packed wire form. size() adds up the same bytes packData writes, field by field, so the
 * two must change together. unpackData reads the fields back in the same order and checks each
 * field's type byte first. Each member value is packed and unpacked through TeamMemberInfo's own
 * methods on the same PackData.
 */
package com.belrebex.protocol.teamsrv;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class OrgTeamInfo implements PackStruct {
  protected String city_;
  protected String enterprise_;
  protected String mobile_;
  protected String teamName_;
  /**
   * A TreeMap, so members are packed in key order; a null map is packed as a single 0 byte.
   */
  protected TreeMap<String, TeamMemberInfo> members_;

  /**
   * Names in wire order, one for each of the five fields packData writes.
   */
  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(5);
    list.add("city");
    list.add("enterprise");
    list.add("mobile");
    list.add("teamName");
    list.add("members");
    return list;
  }

  public String getCity() {
    return this.city_;
  }

  public void setCity(String city) {
    this.city_ = city;
  }

  public String getEnterprise() {
    return this.enterprise_;
  }

  public void setEnterprise(String enterprise) {
    this.enterprise_ = enterprise;
  }

  public String getMobile() {
    return this.mobile_;
  }

  public void setMobile(String mobile) {
    this.mobile_ = mobile;
  }

  public String getTeamName() {
    return this.teamName_;
  }

  public void setTeamName(String teamName) {
    this.teamName_ = teamName;
  }

  public TreeMap<String, TeamMemberInfo> getMembers() {
    return this.members_;
  }

  public void setMembers(TreeMap<String, TeamMemberInfo> members) {
    this.members_ = members;
  }

  @Override
  public int size() {
    // 8 covers the leading count byte, the type byte before each of the four strings, and the
    // three bytes 5, 3, 6 written before the members map: 1 + 4 + 3.
    int size = 8;
    size += PackData.sizeOfString(this.city_);
    size += PackData.sizeOfString(this.enterprise_);
    size += PackData.sizeOfString(this.mobile_);
    size += PackData.sizeOfString(this.teamName_);
    // A null map costs one byte, matching the single 0 that packData writes in its place.
    if (this.members_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.members_.size());
      for (Map.Entry<String, TeamMemberInfo> e0 : this.members_.entrySet()) {
        size += PackData.sizeOfString(e0.getKey());
        size += e0.getValue().size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 5);
    data.packByte((byte) 3);
    data.packString(this.city_);
    data.packByte((byte) 3);
    data.packString(this.enterprise_);
    data.packByte((byte) 3);
    data.packString(this.mobile_);
    data.packByte((byte) 3);
    data.packString(this.teamName_);
    // These three header bytes precede the member count and are already counted in size()'s
    // starting 8.
    data.packByte((byte) 5);
    data.packByte((byte) 3);
    data.packByte((byte) 6);
    if (this.members_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.members_.size());
      for (Map.Entry<String, TeamMemberInfo> e0 : this.members_.entrySet()) {
        data.packString(e0.getKey());
        e0.getValue().packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // Fewer than five fields is a length error; extra trailing fields are allowed and skipped at
    // the end, so the reader stops just past this struct.
    if (fieldCount < 5) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.city_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.enterprise_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.mobile_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.teamName_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 5)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count40 = data.unpackInt();
    // The member count must lie between 0 and 10485760; anything else is rejected before any entry
    // is read.
    if (count40 > 10485760 || count40 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // unpackData always installs a fresh map, so members_ is never null after a successful read.
    TreeMap<String, TeamMemberInfo> value40 = new TreeMap<>();
    for (int i40 = 0; i40 < count40; ++i40) {
      String key41 = data.unpackString();
      TeamMemberInfo value42 = new TeamMemberInfo();
      value42.unpackData(data);
      // A repeated key keeps the last entry read, because put replaces the earlier value.
      value40.put(key41, value42);
    }
    // Assigned only after every entry is read, so a failure part-way keeps the old map while the
    // four strings are already overwritten.
    this.members_ = value40;
    for (int i = 5; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
