/*
 * Plain data holder for one row of GROUP_MESSAGE_ENTITY: a nullable Long msgId plus sixteen fields
 * whose Java types match the DAO's columns. GroupMessageEntityDao creates it with the no-argument
 * constructor and fills it through the setters, writes it back through the getters, and stores the
 * returned row id in msgId after an insert.
 */
package com.belrebex.core.db.generator;

/**
 * A message of a group chat, keyed by its message id (the local sequence id until the server gives one).
 */
public class GroupMessageEntity {

    /**
     * Primary key; boxed so it can be null before insert, in which case the DAO leaves the column
     * unbound and SQLite picks the id.
     */
    private Long msgId;
    private String cid;
    /**
     * Primitive, so an unset value is 0 and is stored as 0 rather than NULL.
     */
    private long seqId;
    private String sendId;
    private String name;
    private int type;
    private String content;
    private String extra;
    private long sendTime;
    private int status;
    /**
     * The boolean flags are stored by the DAO as 0 or 1 integers and read back with any nonzero
     * value meaning true.
     */
    private boolean isNeedBack;
    private boolean isBida;
    private int unreadCount;
    private boolean isRead;
    private boolean isReadSuccess;
    private boolean isMsmSend;
    private boolean isEnc;

    /**
     * Used by GroupMessageEntityDao.readEntity, which then sets every field from the cursor.
     */
    public GroupMessageEntity() {
    }

    /**
     * Arguments follow the column order of the DAO's Properties; the DAO's readEntity uses the
     * no-argument constructor instead of this one.
     */
    public GroupMessageEntity(Long msgId, String cid, long seqId, String sendId, String name, int type, String content, String extra, long sendTime, int status, boolean isNeedBack, boolean isBida, int unreadCount, boolean isRead, boolean isReadSuccess, boolean isMsmSend, boolean isEnc) {
        this.msgId = msgId;
        this.cid = cid;
        this.seqId = seqId;
        this.sendId = sendId;
        this.name = name;
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.sendTime = sendTime;
        this.status = status;
        this.isNeedBack = isNeedBack;
        this.isBida = isBida;
        this.unreadCount = unreadCount;
        this.isRead = isRead;
        this.isReadSuccess = isReadSuccess;
        this.isMsmSend = isMsmSend;
        this.isEnc = isEnc;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boolean getters use the get prefix rather than is, and the DAO calls them by these exact
     * names, so renaming one means editing GroupMessageEntityDao too.
     */
    public boolean getIsNeedBack() {
        return isNeedBack;
    }

    public void setIsNeedBack(boolean isNeedBack) {
        this.isNeedBack = isNeedBack;
    }

    public boolean getIsBida() {
        return isBida;
    }

    public void setIsBida(boolean isBida) {
        this.isBida = isBida;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsReadSuccess() {
        return isReadSuccess;
    }

    public void setIsReadSuccess(boolean isReadSuccess) {
        this.isReadSuccess = isReadSuccess;
    }

    public boolean getIsMsmSend() {
        return isMsmSend;
    }

    public void setIsMsmSend(boolean isMsmSend) {
        this.isMsmSend = isMsmSend;
    }

    public boolean getIsEnc() {
        return isEnc;
    }

    public void setIsEnc(boolean isEnc) {
        this.isEnc = isEnc;
    }
}
