/*
 * Audio payload: a remote url, a local path, a duration and an int array named voice, each with a
 * getter and a setter. It crosses a Parcel as a single JSON string written and read through
 * JsonUtils.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class AudioVo implements Parcelable {
    private String url;
    private String path;
    private int duration;
    private int[] voice;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int[] getVoice() {
        return voice;
    }

    /**
     * The array reference is stored and returned as given, without a copy, so the caller and this
     * object share one array.
     */
    public void setVoice(int[] voice) {
        this.voice = voice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string; createFromParcel must read exactly one string back.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<AudioVo> CREATOR = new Parcelable.Creator<AudioVo>() {
        @Override
        public AudioVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), AudioVo.class);
        }

        @Override
        public AudioVo[] newArray(int size) {
            return new AudioVo[size];
        }
    };
}
