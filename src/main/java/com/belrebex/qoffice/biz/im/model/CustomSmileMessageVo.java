/*
 * A custom-sticker message whose extra data is a CustomSmileVo in JSON: handleExtra parses it, and
 * getExtraData writes it back out. Parceling goes through MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class CustomSmileMessageVo extends MessageVo {
    public CustomSmileVo customSmileVo;

    public CustomSmileMessageVo() {
    }

    public CustomSmileMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data leaves customSmileVo null.
        if (!TextUtils.isEmpty(extdata)) {
            customSmileVo = JsonUtils.fromJson(extdata, CustomSmileVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Without a parsed CustomSmileVo, the base class's extra data is returned.
        if (customSmileVo != null) {
            return JsonUtils.toJson(customSmileVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<CustomSmileMessageVo> CREATOR = new Parcelable.Creator<CustomSmileMessageVo>() {
        @Override
        public CustomSmileMessageVo createFromParcel(Parcel source) {
            return new CustomSmileMessageVo(source);
        }

        @Override
        public CustomSmileMessageVo[] newArray(int size) {
            return new CustomSmileMessageVo[size];
        }
    };
}
