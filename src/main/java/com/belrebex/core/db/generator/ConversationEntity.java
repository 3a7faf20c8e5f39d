/*
 * A plain holder for one conversation, persisted by ConversationEntityDao in CONVERSATION_ENTITY
 * with cid as its string key. Its fields are filled through setters after the implicit empty
 * constructor, which is how the DAO's readEntity builds it. Every non-String field is a primitive,
 * so none can be null; they start at 0 or false, and the DAO stores them in NOT NULL columns.
 */
package com.belrebex.core.db.generator;

public class ConversationEntity {

    /**
     * The primary key: rows are looked up, updated and deleted by this value. The DAO never
     * assigns it, so it must be set before saving.
     */
    private String cid;
    private int type;
    private String name;
    /**
     * Like pinned, loading, secure and encrypted, this is stored as INTEGER 1 or 0 and read back
     * as true for any nonzero value.
     */
    private boolean notification;
    private long sortTime;
    /**
     * A plain int count stored and read back unchanged; nothing here keeps it non-negative.
     */
    private int unreadCount;
    private String lastMessage;
    /**
     * Kept as one string, which the DAO stores in a single TEXT column without parsing.
     */
    private String members;
    private String chatBackground;
    private String token;
    private boolean pinned;
    private boolean loading;
    /**
     * An int bit field that is stored whole, so every bit survives a save and a load.
     */
    private int flags;
    private String extraInfo;
    private boolean secure;
    private boolean encrypted;
    private int groupType;
    /**
     * maxMessageId, syncId and lastMsgId are longs stored as 64-bit INTEGER values without change.
     */
    private long maxMessageId;
    private long syncId;
    private long lastMsgId;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean getSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getMaxMessageId() {
        return maxMessageId;
    }

    public void setMaxMessageId(long maxMessageId) {
        this.maxMessageId = maxMessageId;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }
}
