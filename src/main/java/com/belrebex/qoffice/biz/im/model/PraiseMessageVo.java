/*
 * Carries a praise payload on a chat message. handleExtra parses the extra JSON into mPraiseVo,
 * and getExtraData serializes it back. MessageVo's extra data is returned while mPraiseVo is null.
 * Parcel reading stays in MessageVo's constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class PraiseMessageVo extends MessageVo {
    public PraiseVo mPraiseVo;

    public PraiseMessageVo() {
    }

    public PraiseMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Runs only for non-empty input; an empty extra leaves mPraiseVo as it was.
            mPraiseVo = JsonUtils.fromJson(extdata, PraiseVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (mPraiseVo != null) {
            return JsonUtils.toJson(mPraiseVo);
        }
        // Fallback while nothing has been parsed yet.
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<PraiseMessageVo> CREATOR = new Parcelable.Creator<PraiseMessageVo>() {
        @Override
        public PraiseMessageVo createFromParcel(Parcel source) {
            return new PraiseMessageVo(source);
        }

        @Override
        public PraiseMessageVo[] newArray(int size) {
            return new PraiseMessageVo[size];
        }
    };
}
