/*
 * Payload of a schedule message that can be parceled and forwarded. Several fields have setters
 * but no getters here, so within this class they are read back out only through JsonUtils, when
 * writeToParcel turns the whole object into one JSON string for CREATOR to parse.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

import java.util.List;

public class ImScheduleVo implements Parcelable {
    private String uid;
    private String name;
    private long time;
    private String title;
    private String audioUrl;
    private int duration;
    /**
     * Stored by reference in setVoice, so the caller's later changes to the array show here.
     */
    private int[] voice;
    private String bizName;
    private String color;
    /**
     * The same holds for the list passed to setContent: the reference is kept, not copied.
     */
    private List<String> content;
    private String action;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVoice(int[] voice) {
        this.voice = voice;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds the whole object, so createFromParcel must read exactly one string.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<ImScheduleVo> CREATOR = new Parcelable.Creator<ImScheduleVo>() {
        @Override
        public ImScheduleVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), ImScheduleVo.class);
        }

        @Override
        public ImScheduleVo[] newArray(int size) {
            return new ImScheduleVo[size];
        }
    };
}
