/*
 * Describes the message a reply quotes: sender uid and name, the quoted content and a time. It
 * travels through a Parcel as one JSON string of itself, which CREATOR parses back.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class ReplyVo implements Parcelable {
    private String uid;
    private String name;
    private String content;
    /**
     * A long, so it defaults to 0 when the JSON omits it.
     */
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this one string is written; createFromParcel reads it back whole.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<ReplyVo> CREATOR = new Parcelable.Creator<ReplyVo>() {
        @Override
        public ReplyVo createFromParcel(Parcel source) {
            // Yields whatever the parser returns for that string.
            return JsonUtils.fromJson(source.readString(), ReplyVo.class);
        }

        @Override
        public ReplyVo[] newArray(int size) {
            return new ReplyVo[size];
        }
    };
}
