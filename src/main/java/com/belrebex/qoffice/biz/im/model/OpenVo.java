/*
 * Holds an openId read from a message's extra JSON; it has no setter, so only parsing fills it,
 * and it is parcelled as one JSON string of itself.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class OpenVo implements Parcelable {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<OpenVo> CREATOR = new Parcelable.Creator<OpenVo>() {
        @Override
        public OpenVo createFromParcel(Parcel source) {
            // Mirrors writeToParcel: one string in, parsed back into a new OpenVo.
            return JsonUtils.fromJson(source.readString(), OpenVo.class);
        }

        @Override
        public OpenVo[] newArray(int size) {
            return new OpenVo[size];
        }
    };
}
