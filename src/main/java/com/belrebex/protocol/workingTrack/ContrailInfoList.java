/*
 * Wraps a page of ContrailInfo records together with a boolean end marker, packed as a two-field
 * struct: a list of nested structs followed by the flag. Each element is sized, packed and
 * unpacked through ContrailInfo's own methods, so that struct's layout sits inside this one.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ContrailInfoList implements PackStruct {
  protected ArrayList<ContrailInfo> contrailInfos_;
  protected boolean isend_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(2);
    list.add("contrailInfos");
    list.add("isend");
    return list;
  }

  public ArrayList<ContrailInfo> getContrailInfos() {
    return this.contrailInfos_;
  }

  public void setContrailInfos(ArrayList<ContrailInfo> contrailInfos) {
    this.contrailInfos_ = contrailInfos;
  }

  public boolean getIsend() {
    return this.isend_;
  }

  public void setIsend(boolean isend) {
    this.isend_ = isend;
  }

  @Override
  public int size() {
    // One field-count byte, plus list tag 4, element tag 6 and bool tag 1, gives 4. The bool's
    // value byte is added at the end.
    int size = 4;
    if (this.contrailInfos_ == null) {
      size += 1;
    } else {
      size += PackData.sizeOfInt(this.contrailInfos_.size());
      for (ContrailInfo e0 : this.contrailInfos_) {
        size += e0.size();
      }
    }
    size += 1;
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 2);
    data.packByte((byte) 4);
    data.packByte((byte) 6);
    // A null list writes a single zero byte where the count goes, and size() counts one byte for
    // it.
    if (this.contrailInfos_ == null) {
      data.packByte((byte) 0);
    } else {
      data.packInt(this.contrailInfos_.size());
      for (ContrailInfo e0 : this.contrailInfos_) {
        e0.packData(data);
      }
    }
    data.packByte((byte) 1);
    data.packBool(this.isend_);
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
    // Rejects negative counts and counts above 10485760 before allocating the list.
    if (count0 > 10485760 || count0 < 0) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    ArrayList<ContrailInfo> value0 = new ArrayList<>(count0);
    for (int i0 = 0; i0 < count0; ++i0) {
      // Each element reads its own field count and skips its own extra fields, so the elements
      // stay aligned even if ContrailInfo grows.
      ContrailInfo value1 = new ContrailInfo();
      value1.unpackData(data);
      value0.add(value1);
    }
    this.contrailInfos_ = value0;
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.isend_ = data.unpackBool();
    for (int i = 2; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
