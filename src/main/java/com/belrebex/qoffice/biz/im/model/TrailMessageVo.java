/*
 * Wraps an ImTrailVo in a chat message. handleExtra parses the extra JSON into mImTrailVo, and
 * getExtraData serializes it back, falling to MessageVo's extra data while mImTrailVo is null.
 * Parcel reading belongs to MessageVo's constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class TrailMessageVo extends MessageVo {
    public ImTrailVo mImTrailVo;

    public TrailMessageVo() {
    }

    public TrailMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Runs only for non-empty input; otherwise mImTrailVo keeps its value.
            mImTrailVo = JsonUtils.fromJson(extdata, ImTrailVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (mImTrailVo != null) {
            return JsonUtils.toJson(mImTrailVo);
        }
        // Used until a payload has been parsed.
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<TrailMessageVo> CREATOR = new Parcelable.Creator<TrailMessageVo>() {
        @Override
        public TrailMessageVo createFromParcel(Parcel source) {
            return new TrailMessageVo(source);
        }

        @Override
        public TrailMessageVo[] newArray(int size) {
            return new TrailMessageVo[size];
        }
    };
}
