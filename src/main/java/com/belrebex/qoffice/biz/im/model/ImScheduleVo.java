package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.belrebex.component.util.JsonUtils;
import java.util.List;

public class ImScheduleVo implements Parcelable {
    private String name;
    private String title;
    private String bizName;
    private String color;
    private List<String> content;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
