/*
 * An audio message whose extra data is an AudioVo in JSON: handleExtra parses it, and getExtraData
 * writes it back out. Parceling goes through MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class AudioMessageVo extends MessageVo {
    public AudioVo audio;

    public AudioMessageVo() {
    }

    public AudioMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data leaves audio null.
        if (!TextUtils.isEmpty(extdata)) {
            audio = JsonUtils.fromJson(extdata, AudioVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Without a parsed AudioVo, the base class's extra data is returned.
        if (audio != null) {
            return JsonUtils.toJson(audio);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<AudioMessageVo> CREATOR = new Parcelable.Creator<AudioMessageVo>() {
        @Override
        public AudioMessageVo createFromParcel(Parcel source) {
            return new AudioMessageVo(source);
        }

        @Override
        public AudioMessageVo[] newArray(int size) {
            return new AudioMessageVo[size];
        }
    };
}
