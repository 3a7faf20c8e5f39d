/*
 * Vote reference carried in vote messages and forwards. Unlike most payloads here it parcels field
 * by field: writeToParcel writes voteId, timestamp, time and sendName in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImVoteVo implements Parcelable {
    private String voteId;
    private long timestamp;
    private String time;
    private String sendName;

    public ImVoteVo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: swapping two string reads would silently
     * swap their values, and moving the long would misread the stream.
     */
    public ImVoteVo(Parcel in) {
        voteId = in.readString();
        timestamp = in.readLong();
        time = in.readString();
        sendName = in.readString();
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteId);
        dest.writeLong(timestamp);
        dest.writeString(time);
        dest.writeString(sendName);
    }

    public static final Parcelable.Creator<ImVoteVo> CREATOR = new Parcelable.Creator<ImVoteVo>() {
        @Override
        public ImVoteVo createFromParcel(Parcel source) {
            return new ImVoteVo(source);
        }

        @Override
        public ImVoteVo[] newArray(int size) {
            return new ImVoteVo[size];
        }
    };
}
