/*
 * Packs and unpacks the three string fields of a beacon record in the packer wire format, writing
 * a field count of 3 and then string tag 3 before each value. size() must agree with packData()
 * byte for byte. unpackData() checks each tag in the same order, fails on a count under 3 and
 * skips any extra trailing fields.
 */
package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/** A beacon bound to an org: its device id (mac), the iBeacon id written to it (uuid_major_minor) and its name. */
public class IBeacon implements PackStruct {
  protected String deviceId_;
  protected String iBeaconId_;
  protected String name_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(3);
    list.add("deviceId");
    list.add("iBeaconId");
    list.add("name");
    return list;
  }

  public String getDeviceId() {
    return this.deviceId_;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId_ = deviceId;
  }

  public String getIBeaconId() {
    return this.iBeaconId_;
  }

  public void setIBeaconId(String iBeaconId) {
    this.iBeaconId_ = iBeaconId;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  @Override
  public int size() {
    // One byte for the field count, then each field adds its one tag byte plus the string's
    // encoded size.
    int size = 1;
    size += 1 + PackData.sizeOfString(this.deviceId_);
    size += 1 + PackData.sizeOfString(this.iBeaconId_);
    size += 1 + PackData.sizeOfString(this.name_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 3);
    data.packByte((byte) 3);
    data.packString(this.deviceId_);
    data.packByte((byte) 3);
    data.packString(this.iBeaconId_);
    data.packByte((byte) 3);
    data.packString(this.name_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    // A tag mismatch throws code 5; fields assigned before the failing check keep their new
    // values.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.deviceId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.iBeaconId_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    // Extra fields beyond the three known ones are skipped; for example, a count of 5 skips two.
    for (int i = 3; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
