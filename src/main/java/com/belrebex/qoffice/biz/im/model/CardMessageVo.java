/*
 * A card message whose extra data is a CardVo in JSON: handleExtra parses it, and getExtraData
 * writes it back out. Parceling goes through MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class CardMessageVo extends MessageVo {
    public CardVo cardVo;

    public CardMessageVo() {
    }

    public CardMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data leaves cardVo null.
        if (!TextUtils.isEmpty(extdata)) {
            cardVo = JsonUtils.fromJson(extdata, CardVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Without a parsed CardVo, the base class's extra data is returned.
        if (cardVo != null) {
            return JsonUtils.toJson(cardVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<CardMessageVo> CREATOR = new Parcelable.Creator<CardMessageVo>() {
        @Override
        public CardMessageVo createFromParcel(Parcel source) {
            return new CardMessageVo(source);
        }

        @Override
        public CardMessageVo[] newArray(int size) {
            return new CardMessageVo[size];
        }
    };
}
