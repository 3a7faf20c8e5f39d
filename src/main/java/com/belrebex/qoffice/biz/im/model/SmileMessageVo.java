/*
 * Wraps a SmileVo in a chat message. handleExtra turns the extra JSON into smileVo, and
 * getExtraData writes it back. getExtraData falls back to MessageVo's extra data while smileVo is
 * null. Parcel reading is MessageVo's.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class SmileMessageVo extends MessageVo {
    public SmileVo smileVo;

    public SmileMessageVo() {
    }

    public SmileMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Only non-empty input is parsed; an empty extra keeps smileVo.
            smileVo = JsonUtils.fromJson(extdata, SmileVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (smileVo != null) {
            return JsonUtils.toJson(smileVo);
        }
        // Fallback until smileVo is set.
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<SmileMessageVo> CREATOR = new Parcelable.Creator<SmileMessageVo>() {
        @Override
        public SmileMessageVo createFromParcel(Parcel source) {
            return new SmileMessageVo(source);
        }

        @Override
        public SmileMessageVo[] newArray(int size) {
            return new SmileMessageVo[size];
        }
    };
}
