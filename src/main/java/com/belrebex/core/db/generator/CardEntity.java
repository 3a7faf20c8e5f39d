/*
 * A plain holder for one stored business card, persisted by CardEntityDao with cardId as its
 * string key and the other fields as columns of CARD_ENTITY.
 */
package com.belrebex.core.db.generator;

/**
 * A business card of the user; content is the JSON array of its items (type and value).
 */
public class CardEntity {

    /**
     * The primary key: the DAO identifies the row by this value, not by a row id.
     */
    private String cardId;
    /**
     * A primitive, so it is never null and goes into a NOT NULL column; a new instance starts at
     * 0.
     */
    private long groupId;
    private String name;
    private String content;
    private String tips;
    /**
     * A primitive long stored as-is in a NOT NULL INTEGER column.
     */
    private long createTime;

    public CardEntity() {
    }

    /**
     * Takes the fields in the same order as the table's columns.
     */
    public CardEntity(String cardId, long groupId, String name, String content, String tips, long createTime) {
        this.cardId = cardId;
        this.groupId = groupId;
        this.name = name;
        this.content = content;
        this.tips = tips;
        this.createTime = createTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
