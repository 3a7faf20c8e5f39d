/*
 * A bonus message whose extra data is a BonusVo in JSON: handleExtra parses it, and getExtraData
 * writes it back out. Parceling goes through MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

public class BonusMessageVo extends MessageVo {
    public BonusVo bonus;

    public BonusMessageVo() {
    }

    public BonusMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        // Null or empty extra data leaves bonus null.
        if (!TextUtils.isEmpty(extdata)) {
            bonus = JsonUtils.fromJson(extdata, BonusVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        // Without a parsed BonusVo, the base class's extra data is returned.
        if (bonus != null) {
            return JsonUtils.toJson(bonus);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<BonusMessageVo> CREATOR = new Parcelable.Creator<BonusMessageVo>() {
        @Override
        public BonusMessageVo createFromParcel(Parcel source) {
            return new BonusMessageVo(source);
        }

        @Override
        public BonusMessageVo[] newArray(int size) {
            return new BonusMessageVo[size];
        }
    };
}
