package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class EntServerInfo implements PackStruct {
  protected ArrayList<ShortCutVo> hotServerInfo_;
  protected ArrayList<ShortCutVo> ctServerInfo_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("hotServerInfo");
    list.add("ctServerInfo");
    return list;
  }

  public ArrayList<ShortCutVo> getHotServerInfo() {
    return this.hotServerInfo_;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later changes to it are seen by size()
   * and packData.
   */
  public void setHotServerInfo(ArrayList<ShortCutVo> hotServerInfo) {
    this.hotServerInfo_ = hotServerInfo;
  }

  public ArrayList<ShortCutVo> getCtServerInfo() {
    return this.ctServerInfo_;
  }

  public void setCtServerInfo(ArrayList<ShortCutVo> ctServerInfo) {
    this.ctServerInfo_ = ctServerInfo;
  }

  @Override
  public int size() {
    // The fixed part is 1 count byte + 2 field type bytes + 2 element type bytes = 5.
    int size = 5;
    // A null list adds one byte, for the lone zero that packData writes in place of a count.
    if (this.hotServerInfo_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.hotServerInfo_.size());
      for (ShortCutVo e0 : this.hotServerInfo_) {
        size += e0.size();
      }
    }
    if (this.ctServerInfo_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.ctServerInfo_.size());
      for (ShortCutVo e0 : this.ctServerInfo_) {
        size += e0.size();
      }
    }
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // For null, a single zero byte stands in for the count and no elements follow; unpackData
    // always produces a list object, not null.
    if (this.hotServerInfo_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.hotServerInfo_.size());
      for (ShortCutVo e0 : this.hotServerInfo_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.ctServerInfo_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.ctServerInfo_.size());
      for (ShortCutVo e0 : this.ctServerInfo_) {
        e0.packData(data);
      }
    }
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count0 = data.unpackInt();
    // Counts outside 0..10485760 are refused before the ArrayList capacity is set, so a corrupt
    // count can neither throw from the constructor nor cause a large allocation.
    if (count0 > 10485760 || count0 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<ShortCutVo> value0 = new ArrayList<>(count0);
    for (int i0 = 0; i0 < count0; ++i0) {
      ShortCutVo value1 = new ShortCutVo();
      value1.unpackData(data);
      value0.add(value1);
    }
    this.hotServerInfo_ = value0;
    // The second list is only reached after every element of the first has been consumed, because
    // both lists share one sequential stream.
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count10 = data.unpackInt();
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<ShortCutVo> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      ShortCutVo value11 = new ShortCutVo();
      value11.unpackData(data);
      value10.add(value11);
    }
    this.ctServerInfo_ = value10;
    // Fields beyond the second are skipped so the stream stays aligned for the next read.
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
