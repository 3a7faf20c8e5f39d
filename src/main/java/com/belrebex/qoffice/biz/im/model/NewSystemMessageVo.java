/*
 * Wraps a SystemVo in a chat message. handleExtra parses the extra JSON into systemVo, and
 * getExtraData serializes it again. While systemVo is still null, the base MessageVo extra data is
 * returned instead. Parcel restore is done by MessageVo's constructor alone.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class NewSystemMessageVo extends MessageVo {
    public SystemVo systemVo;

    public NewSystemMessageVo() {
    }

    public NewSystemMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Empty or null input is ignored, keeping any SystemVo set before.
        if (!TextUtils.isEmpty(extdata)) {
            systemVo = JsonUtils.fromJson(extdata, SystemVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (systemVo != null) {
            return JsonUtils.toJson(systemVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<NewSystemMessageVo> CREATOR = new Parcelable.Creator<NewSystemMessageVo>() {
        @Override
        public NewSystemMessageVo createFromParcel(Parcel source) {
            return new NewSystemMessageVo(source);
        }

        @Override
        public NewSystemMessageVo[] newArray(int size) {
            return new NewSystemMessageVo[size];
        }
    };
}
