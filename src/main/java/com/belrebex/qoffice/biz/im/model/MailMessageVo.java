/*
 * Message type whose payload is a MailVo kept as JSON in the extra data: handleExtra parses it
 * into mMailVo and getExtraData serializes it back, falling back to the base extra data when
 * mMailVo is null.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class MailMessageVo extends MessageVo {
    /**
     * No initializer: MessageVo(Parcel) sets this through handleExtra before any subclass
     * initializer would run.
     */
    public MailVo mMailVo;

    public MailMessageVo() {
    }

    public MailMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            mMailVo = JsonUtils.fromJson(extdata, MailVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (mMailVo != null) {
            return JsonUtils.toJson(mMailVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<MailMessageVo> CREATOR = new Parcelable.Creator<MailMessageVo>() {
        @Override
        public MailMessageVo createFromParcel(Parcel source) {
            return new MailMessageVo(source);
        }

        @Override
        public MailMessageVo[] newArray(int size) {
            return new MailMessageVo[size];
        }
    };
}
