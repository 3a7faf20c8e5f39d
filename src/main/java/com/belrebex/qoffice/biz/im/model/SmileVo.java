/*
 * Identifies a sticker by an md5 and a gif md5, both set only through the constructor. Parcelling
 * writes the object as one JSON string, and CREATOR parses a new instance from it.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class SmileVo implements Parcelable {
    private String md5;
    private String gifMd5;

    public String getMd5() {
        return md5;
    }

    public String getGifMd5() {
        return gifMd5;
    }

    public SmileVo(String md5, String gifMd5) {
        this.md5 = md5;
        this.gifMd5 = gifMd5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel form is the JSON of both fields in one string.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<SmileVo> CREATOR = new Parcelable.Creator<SmileVo>() {
        @Override
        public SmileVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), SmileVo.class);
        }

        @Override
        public SmileVo[] newArray(int size) {
            return new SmileVo[size];
        }
    };
}
