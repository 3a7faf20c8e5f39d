/*
 * Message model for vote messages, holding an ImVoteVo parsed from the message's JSON extra text
 * whether the message is loaded from the group table, the single-chat table or the network.
 * getExtraData turns the vote back into JSON when one is present and otherwise defers to the base
 * class. The parcel layout appends a presence flag and then the vote's own fields after the base
 * fields, so writeToParcel and the Parcel constructor must keep that order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.db.generator.GroupMessageEntity;
import com.belrebex.core.db.generator.SingleMessageEntity;
import com.belrebex.protocol.msgstruct.ImMessage;

public class VoteMessageVo extends MessageVo {
    public ImVoteVo imVoteVo;

    public VoteMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessageEntity entity) {
        super.setGroupFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessageEntity entity) {
        super.setSingleFromDb(entity);
        handleExtra(entity.getExtra());
    }

    @Override
    public void handleExtra(String extdata) {
        // A null or empty extra leaves imVoteVo as it was rather than clearing it, so a vote
        // parsed earlier survives.
        if (!TextUtils.isEmpty(extdata)) {
            imVoteVo = JsonUtils.fromJson(extdata, ImVoteVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (imVoteVo != null) {
            return JsonUtils.toJson(imVoteVo);
        }

        return super.getExtraData(shouldLoadDetail);
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);

        // The extra data is optional on network messages; without it no vote is parsed and
        // imVoteVo stays null.
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    public static final Parcelable.Creator<VoteMessageVo> CREATOR = new Parcelable.Creator<VoteMessageVo>() {
        @Override
        public VoteMessageVo createFromParcel(Parcel source) {
            return new VoteMessageVo(source);
        }

        @Override
        public VoteMessageVo[] newArray(int size) {
            return new VoteMessageVo[size];
        }
    };

    public VoteMessageVo(Parcel in) {
        super(in);
        // Reads the flag written by writeToParcel: 0 means no vote was stored, and the vote's
        // fields follow only when it is nonzero.
        if (in.readInt() != 0) {
            imVoteVo = new ImVoteVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The 1/0 flag lets the reader tell a missing vote apart from the start of the vote's
        // fields.
        if (imVoteVo != null) {
            dest.writeInt(1);
            imVoteVo.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }
}
