/*
 * An approval message whose extra data is parsed into an ApproveVo by handleExtra and turned back
 * into JSON by getExtraData. A state set on the ApproveVo is therefore carried in the extra data
 * the next time it is read.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class ApproveMessageVo extends MessageVo {
    public ApproveVo approveVo;

    public ApproveMessageVo() {
    }

    public ApproveMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data skips parsing and keeps approveVo null.
        if (!TextUtils.isEmpty(extdata)) {
            approveVo = JsonUtils.fromJson(extdata, ApproveVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Falls back to the base class's extra data when nothing was parsed.
        if (approveVo != null) {
            return JsonUtils.toJson(approveVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<ApproveMessageVo> CREATOR = new Parcelable.Creator<ApproveMessageVo>() {
        @Override
        public ApproveMessageVo createFromParcel(Parcel source) {
            return new ApproveMessageVo(source);
        }

        @Override
        public ApproveMessageVo[] newArray(int size) {
            return new ApproveMessageVo[size];
        }
    };
}
