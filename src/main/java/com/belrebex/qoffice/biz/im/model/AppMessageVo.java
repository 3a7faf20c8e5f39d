/*
 * A message whose extra data is an AppMsgVo in JSON: handleExtra parses it, and getExtraData
 * writes it back out. The Parcel constructor and CREATOR go through MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class AppMessageVo extends MessageVo {
    public AppMsgVo appMsgVo;

    public AppMessageVo() {
    }

    public AppMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data leaves appMsgVo null instead of being parsed.
        if (!TextUtils.isEmpty(extdata)) {
            appMsgVo = JsonUtils.fromJson(extdata, AppMsgVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Without a parsed AppMsgVo, the base class's extra data is returned.
        if (appMsgVo != null) {
            return JsonUtils.toJson(appMsgVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<AppMessageVo> CREATOR = new Parcelable.Creator<AppMessageVo>() {
        @Override
        public AppMessageVo createFromParcel(Parcel source) {
            return new AppMessageVo(source);
        }

        @Override
        public AppMessageVo[] newArray(int size) {
            return new AppMessageVo[size];
        }
    };
}
