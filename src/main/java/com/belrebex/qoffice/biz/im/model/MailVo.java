/*
 * Payload of a mail message, used on its own and inside forwarded messages. It parcels as one JSON
 * string: writeToParcel serializes the object and CREATOR parses it back.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class MailVo implements Parcelable {
    private String url;
    /**
     * content and sendTime have setters but no getters here, so in this class they are read back
     * only through serialization.
     */
    private String content;
    private long sendTime;
    private String sender;
    /**
     * An int, not a boolean, with only a getter here, so it is set only by JSON parsing.
     */
    private int isShare;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getIsShare() {
        return isShare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<MailVo> CREATOR = new Parcelable.Creator<MailVo>() {
        @Override
        public MailVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), MailVo.class);
        }

        @Override
        public MailVo[] newArray(int size) {
            return new MailVo[size];
        }
    };
}
