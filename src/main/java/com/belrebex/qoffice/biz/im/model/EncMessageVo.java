/*
 * Message type for encrypted chat messages. handleExtra parses the extra data JSON into an EncVo
 * and getExtraData serializes it back, so the encrypted payload survives database rows and
 * Parcels. Once decrypted, the inner type and content can be applied to a message with
 * MessageVo.setFromMessageVo, which copies this message's envelope.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;

/**
 * A message encrypted with an org key. encVo keeps the inner type, the key's org and id and the
 * encrypted content and extra data until the key is there to decrypt them.
 */
public class EncMessageVo extends MessageVo {
    /**
     * Stays null when the extra data is empty, and getExtraData then defers to the base class. It
     * has no initializer because MessageVo(Parcel) sets it through handleExtra before subclass
     * initializers run.
     */
    public EncVo encVo;

    public static class EncVo {
        private int msgType;
        private long orgId;
        private long key;
        private byte[] content;
        private byte[] extraData;

        /**
         * Fields are set only here; EncVo has no setters, so this class never changes an instance
         * after it is built or parsed.
         */
        public EncVo(int msgType, long orgId, long key, byte[] content, byte[] extraData) {
            this.msgType = msgType;
            this.orgId = orgId;
            this.key = key;
            this.content = content;
            this.extraData = extraData;
        }

        public int getMsgType() {
            return msgType;
        }

        public long getOrgId() {
            return orgId;
        }

        public long getKey() {
            return key;
        }

        public byte[] getContent() {
            return content;
        }

        public byte[] getExtraData() {
            return extraData;
        }
    }

    public EncMessageVo() {
    }

    public EncMessageVo(Parcel in) {
        super(in);
    }

    @Override
    public void handleExtra(String extdata) {
        if (!TextUtils.isEmpty(extdata)) {
            encVo = JsonUtils.fromJson(extdata, EncVo.class);
        }
    }

    @Override
    public String getExtraData(boolean shouldLoadDetail) {
        if (encVo != null) {
            return JsonUtils.toJson(encVo);
        }
        return super.getExtraData(shouldLoadDetail);
    }

    public static final Parcelable.Creator<EncMessageVo> CREATOR = new Parcelable.Creator<EncMessageVo>() {
        @Override
        public EncMessageVo createFromParcel(Parcel source) {
            return new EncMessageVo(source);
        }

        @Override
        public EncMessageVo[] newArray(int size) {
            return new EncMessageVo[size];
        }
    };
}
