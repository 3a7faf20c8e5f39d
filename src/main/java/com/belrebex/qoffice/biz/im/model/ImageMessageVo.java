/*
 * Message type whose payload is a PictureVo kept as JSON in the extra data; handleExtra parses it
 * and getExtraData writes it back, so database rows and Parcels keep the picture.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class ImageMessageVo extends MessageVo {
    public PictureVo picture;

    public ImageMessageVo() {
    }

    public ImageMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            picture = JsonUtils.fromJson(extdata, PictureVo.class);
        }
    }

    /**
     * With picture null, as after empty extra data, this falls back to the base getExtraData
     * rather than writing an empty JSON object.
     */
    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (picture != null) {
            return JsonUtils.toJson(picture);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<ImageMessageVo> CREATOR = new Parcelable.Creator<ImageMessageVo>() {
        @Override
        public ImageMessageVo createFromParcel(Parcel source) {
            return new ImageMessageVo(source);
        }

        @Override
        public ImageMessageVo[] newArray(int size) {
            return new ImageMessageVo[size];
        }
    };
}
