/*
 * Holds the uploadUrl string that getQnUploadInfo returns. It is packed as a field count of one
 * followed by a string-tagged value, and unpacked with the same checks while skipping any extra
 * fields.
 */
package com.belrebex.protocol.Emailshare;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class QnInfo implements PackStruct {
  protected String uploadUrl_;

  public static ArrayList<String> names() {
    ArrayList<String> list = new ArrayList<>(1);
    list.add("uploadUrl");
    return list;
  }

  public String getUploadUrl() {
    return this.uploadUrl_;
  }

  public void setUploadUrl(String uploadUrl) {
    this.uploadUrl_ = uploadUrl;
  }

  @Override
  public int size() {
    // Two bytes: the count byte and the string's type byte.
    int size = 2;
    size += PackData.sizeOfString(this.uploadUrl_);
    return size;
  }

  @Override
  public void packData(PackData data) {
    data.packByte((byte) 1);
    data.packByte((byte) 3);
    data.packString(this.uploadUrl_);
  }

  @Override
  public void unpackData(PackData data) throws PackException {
    byte fieldCount = data.unpackByte();
    // An empty struct is rejected, since the single field is required.
    if (fieldCount < 1) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }
    if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    this.uploadUrl_ = data.unpackString();
    for (int i = 1; i < fieldCount; ++i) {
      data.skipField();
    }
  }
}
