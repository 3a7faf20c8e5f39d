/*
 * Payload of a trail message that is read-only in this class: every field has a getter and none
 * has a setter, so values arrive only by parsing JSON, as in CREATOR, which reads back the single
 * JSON string that writeToParcel writes.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class ImTrailVo implements Parcelable {
    private long recordId;
    private long startTime;
    private long endTime;
    private double distance;
    private String startAddress;
    private String endAddress;
    /**
     * Kept as the raw int from the JSON; this class gives it no named values.
     */
    private int closeType;

    public long getRecordId() {
        return recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getDistance() {
        return distance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public int getCloseType() {
        return closeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<ImTrailVo> CREATOR = new Parcelable.Creator<ImTrailVo>() {
        @Override
        public ImTrailVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), ImTrailVo.class);
        }

        @Override
        public ImTrailVo[] newArray(int size) {
            return new ImTrailVo[size];
        }
    };
}
