/*
 * Message type whose payload is a LogVo, parsed from the extra data JSON and written back to it.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class LogMessageVo extends MessageVo {
    /**
     * No initializer, because MessageVo(Parcel) assigns this through handleExtra before subclass
     * initializers run.
     */
    public LogVo logVo;

    public LogMessageVo() {
    }

    public LogMessageVo(Parcel in) {
        super(in);
    }

    /**
     * Empty or null extra data leaves logVo null, and since the base handleExtra is not called,
     * the raw string is not stored either.
     */
    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            logVo = JsonUtils.fromJson(extdata, LogVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (logVo != null) {
            return JsonUtils.toJson(logVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<LogMessageVo> CREATOR = new Parcelable.Creator<LogMessageVo>() {
        @Override
        public LogMessageVo createFromParcel(Parcel source) {
            return new LogMessageVo(source);
        }

        @Override
        public LogMessageVo[] newArray(int size) {
            return new LogMessageVo[size];
        }
    };
}
