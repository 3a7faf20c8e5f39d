package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class Homepage implements PackStruct {
  protected ArrayList<ShortCutGroup> shortCuts_;
  protected ArrayList<DataVo> data_;
  protected String name_;
  protected long version_;
  protected int commonUtilSize_;
  protected ArrayList<DataVo> dataCards_;
  protected String homepageV_;
  protected int isAbTest_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(8);
    list.add("shortCuts");
    list.add("data");
    list.add("name");
    list.add("version");
    list.add("commonUtilSize");
    list.add("dataCards");
    list.add("homepageV");
    list.add("isAbTest");
    return list;
  }

  public ArrayList<ShortCutGroup> getShortCuts() {
    return this.shortCuts_;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later changes to it are seen by size()
   * and packData.
   */
  public void setShortCuts(ArrayList<ShortCutGroup> shortCuts) {
    this.shortCuts_ = shortCuts;
  }

  public ArrayList<DataVo> getData() {
    return this.data_;
  }

  public void setData(ArrayList<DataVo> data) {
    this.data_ = data;
  }

  public String getName() {
    return this.name_;
  }

  public void setName(String name) {
    this.name_ = name;
  }

  public long getVersion() {
    return this.version_;
  }

  public void setVersion(long version) {
    this.version_ = version;
  }

  public int getCommonUtilSize() {
    return this.commonUtilSize_;
  }

  public void setCommonUtilSize(int commonUtilSize) {
    this.commonUtilSize_ = commonUtilSize;
  }

  public ArrayList<DataVo> getDataCards() {
    return this.dataCards_;
  }

  public void setDataCards(ArrayList<DataVo> dataCards) {
    this.dataCards_ = dataCards;
  }

  public String getHomepageV() {
    return this.homepageV_;
  }

  public void setHomepageV(String homepageV) {
    this.homepageV_ = homepageV;
  }

  public int getIsAbTest() {
    return this.isAbTest_;
  }

  public void setIsAbTest(int isAbTest) {
    this.isAbTest_ = isAbTest;
  }

  @Override
  public int size() {
    // The fixed part is 1 count byte + 8 type bytes + 3 element type bytes for the three lists =
    // 12.
    int size = 12;
    // Each null list counts as one byte, which matches the single zero that packData writes for
    // it.
    if (this.shortCuts_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.shortCuts_.size());
      // Every element adds its full nested size, so the total grows with what the lists hold; for
      // example, two DataVo items add at least 16 header bytes each.
      for (ShortCutGroup e0 : this.shortCuts_) {
        size += e0.size();
      }
    }
    if (this.data_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.data_.size());
      for (DataVo e0 : this.data_) {
        size += e0.size();
      }
    }
    size += PackData.sizeOfString(this.name_);
    size += PackData.sizeOfLong(this.version_);
    size += PackData.sizeOfInt(this.commonUtilSize_);
    if (this.dataCards_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.dataCards_.size());
      for (DataVo e0 : this.dataCards_) {
        size += e0.size();
      }
    }
    size += PackData.sizeOfString(this.homepageV_);
    size += PackData.sizeOfInt(this.isAbTest_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    // Eight fields follow, and each list field starts with type 4 and then element type 6.
    data.packByte((byte) 8);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list writes one zero byte in place of a count, and no elements.
    if (this.shortCuts_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.shortCuts_.size());
      for (ShortCutGroup e0 : this.shortCuts_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.data_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.data_.size());
      for (DataVo e0 : this.data_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 3);
    data.packString(this.name_);
    data.packByte((byte) 2);
    data.packLong(this.version_);
    data.packByte((byte) 2);
    data.packInt(this.commonUtilSize_);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    if (this.dataCards_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.dataCards_.size());
      for (DataVo e0 : this.dataCards_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 3);
    data.packString(this.homepageV_);
    data.packByte((byte) 2);
    data.packInt(this.isAbTest_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    if (fieldCount < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count0 = data.unpackInt();
    // Each of the three counts is limited to 0..10485760 before it sizes an ArrayList, so a
    // corrupt count cannot throw or allocate a huge backing array.
    if (count0 > 10485760 || count0 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<ShortCutGroup> value0 = new ArrayList<>(count0);
    for (int i0 = 0; i0 < count0; ++i0) {
      ShortCutGroup value1 = new ShortCutGroup();
      // Each element reads its own header and fields from the shared stream, so the elements must
      // be decoded one after another, in order.
      value1.unpackData(data);
      value0.add(value1);
    }
    this.shortCuts_ = value0;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count10 = data.unpackInt();
    if (count10 > 10485760 || count10 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<DataVo> value10 = new ArrayList<>(count10);
    for (int i10 = 0; i10 < count10; ++i10) {
      DataVo value11 = new DataVo();
      value11.unpackData(data);
      value10.add(value11);
    }
    this.data_ = value10;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.name_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // version_ is a long under type byte 2, read with unpackLong to match packLong.
    this.version_ = data.unpackLong();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.commonUtilSize_ = data.unpackInt();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 4)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int count50 = data.unpackInt();
    if (count50 > 10485760 || count50 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<DataVo> value50 = new ArrayList<>(count50);
    for (int i50 = 0; i50 < count50; ++i50) {
      DataVo value51 = new DataVo();
      value51.unpackData(data);
      value50.add(value51);
    }
    // After a successful decode all three lists are newly built objects and none is null, even if
    // null was packed.
    this.dataCards_ = value50;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.homepageV_ = data.unpackString();
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isAbTest_ = data.unpackInt();
    // Fields after the eighth are skipped so the stream stays positioned at the end of this
    // record.
    for (int i = 8; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
