/*
 * An assistant message whose extra data is parsed into an AssistantVo by handleExtra and
 * serialized back by getExtraData. Changes made to the AssistantVo are therefore carried in the
 * extra data the next time it is read.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class AssistantMessageVo extends MessageVo {
    public AssistantVo assistantVo;

    public AssistantMessageVo() {
    }

    public AssistantMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data skips parsing and keeps assistantVo null.
        if (!TextUtils.isEmpty(extdata)) {
            assistantVo = JsonUtils.fromJson(extdata, AssistantVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Falls back to the base class's extra data when nothing was parsed.
        if (assistantVo != null) {
            return JsonUtils.toJson(assistantVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<AssistantMessageVo> CREATOR = new Parcelable.Creator<AssistantMessageVo>() {
        @Override
        public AssistantMessageVo createFromParcel(Parcel source) {
            return new AssistantMessageVo(source);
        }

        @Override
        public AssistantMessageVo[] newArray(int size) {
            return new AssistantMessageVo[size];
        }
    };
}
