/*
 * Holds the articles of a multi-image-text message and crosses a Parcel as a single JSON string of
 * itself, so the JSON field names form the parcel layout.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

import java.util.List;

public class MultiImageTxtVo implements Parcelable {
    private List<Articles> articles;

    public List<Articles> getArticles() {
        return articles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads exactly this one string back, so a second write here would break
        // the pairing.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<MultiImageTxtVo> CREATOR = new Parcelable.Creator<MultiImageTxtVo>() {
        @Override
        public MultiImageTxtVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), MultiImageTxtVo.class);
        }

        @Override
        public MultiImageTxtVo[] newArray(int size) {
            return new MultiImageTxtVo[size];
        }
    };
}
