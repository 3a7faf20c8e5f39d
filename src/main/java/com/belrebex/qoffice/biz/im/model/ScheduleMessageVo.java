/*
 * Carries an ImScheduleVo on a chat message. handleExtra parses the extra JSON into scheduleVo,
 * and getExtraData turns it back into JSON, deferring to MessageVo while scheduleVo is null. The
 * Parcel constructor leaves all reading to MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class ScheduleMessageVo extends MessageVo {
    public ImScheduleVo scheduleVo;

    public ScheduleMessageVo() {
    }

    public ScheduleMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            // Null or empty input is skipped, so an earlier scheduleVo survives.
            scheduleVo = JsonUtils.fromJson(extdata, ImScheduleVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (scheduleVo != null) {
            return JsonUtils.toJson(scheduleVo);
        }
        // Base extra data while nothing has been parsed.
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<ScheduleMessageVo> CREATOR = new Parcelable.Creator<ScheduleMessageVo>() {
        @Override
        public ScheduleMessageVo createFromParcel(Parcel source) {
            return new ScheduleMessageVo(source);
        }

        @Override
        public ScheduleMessageVo[] newArray(int size) {
            return new ScheduleMessageVo[size];
        }
    };
}
