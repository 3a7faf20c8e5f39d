/*
 * Pairs a chat message with an OpenVo. handleExtra parses the extra JSON into openVo, and
 * getExtraData writes it back, deferring to MessageVo while openVo is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class OpenMessageVo extends MessageVo {
    public OpenVo openVo;

    public OpenMessageVo() {
    }

    public OpenMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Only non-empty input reaches the parser, so an empty extra never clears openVo.
            openVo = JsonUtils.fromJson(extdata, OpenVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (openVo != null) {
            return JsonUtils.toJson(openVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<OpenMessageVo> CREATOR = new Parcelable.Creator<OpenMessageVo>() {
        @Override
        public OpenMessageVo createFromParcel(Parcel source) {
            return new OpenMessageVo(source);
        }

        @Override
        public OpenMessageVo[] newArray(int size) {
            return new OpenMessageVo[size];
        }
    };
}
