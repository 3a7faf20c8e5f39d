/*
 * Attaches a StepVo to a chat message. handleExtra parses the extra JSON into mStepVo, and
 * getExtraData serializes it, using MessageVo's extra data while mStepVo is null. MessageVo's
 * constructor reads the Parcel.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class StepMessageVo extends MessageVo {
    public StepVo mStepVo;

    public StepMessageVo() {
    }

    public StepMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Skipped on null or empty input, which leaves mStepVo unchanged.
            mStepVo = JsonUtils.fromJson(extdata, StepVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (mStepVo != null) {
            return JsonUtils.toJson(mStepVo);
        }
        // Reached only while mStepVo is null.
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<StepMessageVo> CREATOR = new Parcelable.Creator<StepMessageVo>() {
        @Override
        public StepMessageVo createFromParcel(Parcel source) {
            return new StepMessageVo(source);
        }

        @Override
        public StepMessageVo[] newArray(int size) {
            return new StepMessageVo[size];
        }
    };
}
