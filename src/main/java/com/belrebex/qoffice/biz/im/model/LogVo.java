/*
 * Payload of a log message with getters only, so its values come in only through JSON parsing; it
 * parcels as the single JSON string written by writeToParcel and read by CREATOR.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class LogVo implements Parcelable {
    private String name;
    private String title;
    private String bizName;
    private String action;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBizName() {
        return bizName;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string carries every field, so createFromParcel reads exactly one string back.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<LogVo> CREATOR = new Parcelable.Creator<LogVo>() {
        @Override
        public LogVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), LogVo.class);
        }

        @Override
        public LogVo[] newArray(int size) {
            return new LogVo[size];
        }
    };
}
