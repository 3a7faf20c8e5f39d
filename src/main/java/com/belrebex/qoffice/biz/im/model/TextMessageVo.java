/*
 * Carries a TextVo with reply, at-all and mention data on a chat message. handleExtra parses the
 * extra JSON into textVo, and getExtraData writes it back. While textVo is null, getExtraData
 * returns MessageVo's extra data.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class TextMessageVo extends MessageVo {
    public TextVo textVo;

    public TextMessageVo() {
    }

    public TextMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // An empty extra is not parsed, so textVo is left as it was.
            textVo = JsonUtils.fromJson(extdata, TextVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (textVo != null) {
            return JsonUtils.toJson(textVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<TextMessageVo> CREATOR = new Parcelable.Creator<TextMessageVo>() {
        @Override
        public TextMessageVo createFromParcel(Parcel source) {
            return new TextMessageVo(source);
        }

        @Override
        public TextMessageVo[] newArray(int size) {
            return new TextMessageVo[size];
        }
    };
}
