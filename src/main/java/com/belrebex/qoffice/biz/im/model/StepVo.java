/*
 * Holds uid, name and url for a step payload and is parcelled as a single JSON string of itself.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class StepVo implements Parcelable {
    private String uid;
    private String name;
    private String url;

    /**
     * uid has a setter but no getter, so it leaves the object only in the JSON form.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<StepVo> CREATOR = new Parcelable.Creator<StepVo>() {
        @Override
        public StepVo createFromParcel(Parcel source) {
            // Parses the one string written by writeToParcel into a new StepVo.
            return JsonUtils.fromJson(source.readString(), StepVo.class);
        }

        @Override
        public StepVo[] newArray(int size) {
            return new StepVo[size];
        }
    };
}
