/*
 * Attaches a location to a chat message. handleExtra parses the extra JSON into positionVo, and
 * getExtraData emits it as JSON again. MessageVo's extra data is used only while positionVo is
 * null. MessageVo's constructor does all Parcel reading.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class PositionMessageVo extends MessageVo {
    public PositionVo positionVo;

    public PositionMessageVo() {
    }

    public PositionMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Skipped for null or empty input, so an existing positionVo is kept.
            positionVo = JsonUtils.fromJson(extdata, PositionVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (positionVo != null) {
            return JsonUtils.toJson(positionVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<PositionMessageVo> CREATOR = new Parcelable.Creator<PositionMessageVo>() {
        @Override
        public PositionMessageVo createFromParcel(Parcel source) {
            return new PositionMessageVo(source);
        }

        @Override
        public PositionMessageVo[] newArray(int size) {
            return new PositionMessageVo[size];
        }
    };
}
