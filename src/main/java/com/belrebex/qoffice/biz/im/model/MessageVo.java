/*
 * Models one chat message and converts it between the network ImMessage, single and group database
 * rows, and Android Parcels. getMessageVo picks the subclass for a type code. The network,
 * database and Parcel paths then fill the common fields and pass the extra data string to
 * handleExtra, which subclasses override to parse their typed payload. getExtraData turns that
 * payload back into a string for storage and parceling. Messages sort by send time, then by
 * message id.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.core.db.generator.GroupMessageEntity;
import com.belrebex.core.db.generator.SingleMessageEntity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * One chat message. Subclasses keep the typed payload parsed from the extra data.
 */
public class MessageVo implements Parcelable, Comparable<MessageVo> {
    public String cid;
    public long messageId;
    public long seqId;
    public long sendTime;
    public String sendId;
    public String name;
    public String content;
    public int type;
    /**
     * 0 sent, 1 sending, 2 failed.
     */
    public int status;
    public boolean isNeedBack;
    public boolean isBida;
    public int unreadCount;
    public boolean isRead;
    public boolean isReadSuccess;
    public boolean isShowHistory;
    public boolean isMsmSend;
    public boolean isJump;
    public boolean isEnc;
    /**
     * The raw extra data as stored by this base handleExtra; subclasses that override handleExtra
     * without calling super leave it unset.
     */
    protected String extra;
    /**
     * The last id returned by getSeqId. It is static, so all messages in the process share it, and
     * it starts at 0.
     */
    private static long lastSeqId;

    public MessageVo() {
    }

    /**
     * Maps a type code to an empty instance of the matching subclass, so that a later setFromNet,
     * setSingleFromDb or setGroupFromDb reaches the right handleExtra override. Some codes share a
     * subclass: 8, 10 and 11 give AssistantMessageVo, 17 and 27 give ScheduleMessageVo, and 18 and
     * 14001 give AppMessageVo. Any unlisted code, such as 4, yields a plain MessageVo that keeps
     * the extra data as a raw string.
     */
    public static MessageVo getMessageVo(int type) {
        switch (type) {
            case 1:
                return new TextMessageVo();
            case 2:
                return new ImageMessageVo();
            case 3:
                return new AudioMessageVo();
            case 5:
                return new DiskMessageVo();
            case 6:
                return new VoteMessageVo();
            case 7:
                return new CardMessageVo();
            case 8:
            case 10:
            case 11:
                return new AssistantMessageVo();
            case 12:
                return new SmileMessageVo();
            case 16:
                return new MailMessageVo();
            case 17:
            case 27:
                return new ScheduleMessageVo();
            case 18:
            case 14001:
                return new AppMessageVo();
            case 19:
                return new MultiImageTxtMessage();
            case 21:
                return new OpenMessageVo();
            case 22:
                return new LogMessageVo();
            case 23:
                return new PraiseMessageVo();
            case 24:
                return new StepMessageVo();
            case 25:
                return new NewSystemMessageVo();
            case 26:
                return new PositionMessageVo();
            case 28:
                return new BonusMessageVo();
            case 29:
                return new TrailMessageVo();
            case 30:
                return new CustomSmileMessageVo();
            case 31:
                return new MultiMessageVo();
            default:
                return new MessageVo();
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * A new sequence id for a message sent outside a conversation: the server time, never the
     * same twice.
     */
    public static synchronized long getSeqId() {
        // Static and synchronized, so concurrent callers get distinct ids. Example: with lastSeqId
        // 1000 and server time 1000 the result is 1001; with server time 5000 it is 5000, and a
        // next call at the same server time returns 5001.
        lastSeqId = Math.max(lastSeqId + 1, AccountManager.getInstance().getServerTime());
        return lastSeqId;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSendId() {
        return sendId;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBida(boolean bida) {
        isBida = bida;
    }

    /**
     * The base version keeps the string as is, and subclasses replace it to parse a payload. It is
     * also called from MessageVo(Parcel), so an override runs before the subclass's own
     * initializers and constructor body.
     */
    public void handleExtra(String extdata) {
        extra = extdata;
    }

    public String getExtraData(boolean shouldLoadDetail) {
        return extra;
    }

    /**
     * Fills only seqId, type, name and content, plus the payload when extdata is present; cid,
     * messageId, sendTime and the flags keep their values. Bytes are decoded with the platform
     * default charset, which is UTF-8 on Android. When extdata is null, handleExtra is not called
     * and any payload keeps its current value.
     */
    public void setFromNet(ImMessage imMessage) {
        seqId = imMessage.getSeqId();
        type = imMessage.getType();
        name = imMessage.getUserName();
        content = imMessage.getMessage() != null ? new String(imMessage.getMessage()) : null;
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    /**
     * Copies the envelope of msg (ids, sender, time, flags) and takes type and content from the
     * decrypted payload.
     */
    public void setFromMessageVo(MessageVo msg, int type, String content) {
        cid = msg.cid;
        messageId = msg.messageId;
        seqId = msg.seqId;
        sendTime = msg.sendTime;
        sendId = msg.sendId;
        name = msg.name;
        status = msg.status;
        isNeedBack = msg.isNeedBack;
        isBida = msg.isBida;
        unreadCount = msg.unreadCount;
        isRead = msg.isRead;
        isReadSuccess = msg.isReadSuccess;
        // Fields not copied here (isMsmSend, isEnc, isShowHistory, isJump and the extra payload)
        // keep this object's own values, so a payload has to be set through handleExtra
        // separately.
        this.type = type;
        this.content = content;
    }

    /**
     * Copies every stored column, then calls handleExtra last so that a subclass can parse its
     * payload. A null or empty extra leaves a subclass payload unset, while the base class stores
     * the value as is.
     */
    public void setSingleFromDb(SingleMessageEntity entity) {
        messageId = entity.getMsgId();
        cid = entity.getCid();
        seqId = entity.getSeqId();
        sendId = entity.getSendId();
        name = entity.getName();
        type = entity.getType();
        content = entity.getContent();
        sendTime = entity.getSendTime();
        status = entity.getStatus();
        isNeedBack = entity.getIsNeedBack();
        isBida = entity.getIsBida();
        unreadCount = entity.getUnreadCount();
        isRead = entity.getIsRead();
        isReadSuccess = entity.getIsReadSuccess();
        isMsmSend = entity.getIsMsmSend();
        isEnc = entity.getIsEnc();
        handleExtra(entity.getExtra());
    }

    /**
     * Uses the same mapping as setSingleFromDb, but for group rows; the two must be kept in step
     * when a column is added.
     */
    public void setGroupFromDb(GroupMessageEntity entity) {
        messageId = entity.getMsgId();
        cid = entity.getCid();
        seqId = entity.getSeqId();
        sendId = entity.getSendId();
        name = entity.getName();
        type = entity.getType();
        content = entity.getContent();
        sendTime = entity.getSendTime();
        status = entity.getStatus();
        isNeedBack = entity.getIsNeedBack();
        isBida = entity.getIsBida();
        unreadCount = entity.getUnreadCount();
        isRead = entity.getIsRead();
        isReadSuccess = entity.getIsReadSuccess();
        isMsmSend = entity.getIsMsmSend();
        isEnc = entity.getIsEnc();
        handleExtra(entity.getExtra());
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Sorts by sendTime, then by messageId, both ascending. Example: send times 5 and 7 give -1;
     * equal times with ids 9 and 3 give 1. The code compares with < because subtracting two longs
     * can overflow or lose its sign when cast to int.
     */
    @Override
    public int compareTo(MessageVo o) {
        if (sendTime != o.sendTime) {
            return sendTime < o.sendTime ? -1 : 1;
        }
        return messageId < o.messageId ? -1 : (messageId == o.messageId ? 0 : 1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean as one byte
     * where nonzero means true. isShowHistory and isJump are not in the parcel, so they come back
     * false. handleExtra runs last and dispatches to the subclass, which is why subclass payload
     * fields have no initializers.
     */
    public MessageVo(Parcel in) {
        cid = in.readString();
        messageId = in.readLong();
        seqId = in.readLong();
        sendTime = in.readLong();
        sendId = in.readString();
        name = in.readString();
        content = in.readString();
        type = in.readInt();
        status = in.readInt();
        isNeedBack = in.readByte() != 0;
        isBida = in.readByte() != 0;
        unreadCount = in.readInt();
        isRead = in.readByte() != 0;
        isReadSuccess = in.readByte() != 0;
        isMsmSend = in.readByte() != 0;
        isEnc = in.readByte() != 0;
        handleExtra(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeLong(messageId);
        dest.writeLong(seqId);
        dest.writeLong(sendTime);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeByte((byte) (isNeedBack ? 1 : 0));
        dest.writeByte((byte) (isBida ? 1 : 0));
        dest.writeInt(unreadCount);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isReadSuccess ? 1 : 0));
        dest.writeByte((byte) (isMsmSend ? 1 : 0));
        dest.writeByte((byte) (isEnc ? 1 : 0));
        // Writes the payload through getExtraData, so a subclass's parsed object goes back to the
        // same string form that the constructor hands to handleExtra.
        dest.writeString(getExtraData(false));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds only a base MessageVo; each subclass declares its own CREATOR, so unparceling
     * restores the subclass together with its payload.
     */
    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel source) {
            return new MessageVo(source);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
}
