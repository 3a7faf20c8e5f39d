/*
 * Carries a multi-image-text payload in a chat message. handleExtra parses the extra JSON into
 * imageTxtVo, and getExtraData writes it back as JSON. While nothing has been parsed, getExtraData
 * falls back to MessageVo's own extra data. Parcel reading is left wholly to MessageVo's
 * constructor.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class MultiImageTxtMessage extends MessageVo {
    public MultiImageTxtVo imageTxtVo;

    public MultiImageTxtMessage() {
    }

    public MultiImageTxtMessage(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty input leaves any earlier imageTxtVo in place.
        if (!TextUtils.isEmpty(extdata)) {
            imageTxtVo = JsonUtils.fromJson(extdata, MultiImageTxtVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (imageTxtVo != null) {
            return JsonUtils.toJson(imageTxtVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<MultiImageTxtMessage> CREATOR = new Parcelable.Creator<MultiImageTxtMessage>() {
        @Override
        public MultiImageTxtMessage createFromParcel(Parcel source) {
            return new MultiImageTxtMessage(source);
        }

        @Override
        public MultiImageTxtMessage[] newArray(int size) {
            return new MultiImageTxtMessage[size];
        }
    };
}
