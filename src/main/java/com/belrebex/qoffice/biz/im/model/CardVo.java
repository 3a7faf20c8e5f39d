/*
 * Card payload made of a card id and an organisation name, which cannot be changed after
 * construction. It crosses a Parcel as a single JSON string written and read through JsonUtils.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class CardVo implements Parcelable {
    private String cardId;
    private String orgName;

    /**
     * The only constructor takes both fields. createFromParcel does not call it; it builds the
     * object through JsonUtils instead.
     */
    public CardVo(String cardId, String orgName) {
        this.cardId = cardId;
        this.orgName = orgName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getOrgName() {
        return orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string; createFromParcel must read exactly one string back.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<CardVo> CREATOR = new Parcelable.Creator<CardVo>() {
        @Override
        public CardVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), CardVo.class);
        }

        @Override
        public CardVo[] newArray(int size) {
            return new CardVo[size];
        }
    };
}
