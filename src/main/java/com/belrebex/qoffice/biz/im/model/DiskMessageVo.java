/*
 * Message type whose payload is a DiskVo stored as JSON in the extra data: handleExtra parses it
 * on load from network, database or Parcel, and getExtraData writes it back.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class DiskMessageVo extends MessageVo {
    /**
     * Keep this without an initializer: MessageVo(Parcel) calls handleExtra before subclass
     * initializers run, so an initializer would erase the parsed value.
     */
    public DiskVo disk;

    public DiskMessageVo() {
    }

    public DiskMessageVo(Parcel in) {
        super(in);
    }

    public DiskVo getDisk() {
        return disk;
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            disk = JsonUtils.fromJson(extdata, DiskVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (disk != null) {
            return JsonUtils.toJson(disk);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<DiskMessageVo> CREATOR = new Parcelable.Creator<DiskMessageVo>() {
        @Override
        public DiskMessageVo createFromParcel(Parcel source) {
            return new DiskMessageVo(source);
        }

        @Override
        public DiskMessageVo[] newArray(int size) {
            return new DiskMessageVo[size];
        }
    };
}
