/*
 * A plain holder for one pending card photo, stored by CardUploadEntityDao in CARD_UPLOAD_ENTITY
 * with its path as the string key.
 */
package com.belrebex.core.db.generator;

/**
 * A card photo queued for recognition: status 0 uploading, 1 being recognised, 2 failed.
 */
public class CardUploadEntity {

    /**
     * The key field: two uploads with the same path address the same row.
     */
    private String path;
    /**
     * Boxed so that null can mean no group; the DAO then leaves the column NULL and reads NULL
     * back as null.
     */
    private Long groupId;
    private String url;
    private String recognizeId;
    /**
     * A primitive int that is never null; it starts at 0 on a new instance, which matches the
     * first status in the class comment.
     */
    private int status;
    private long createTime;

    public CardUploadEntity() {
    }

    /**
     * Arguments follow the table's column order.
     */
    public CardUploadEntity(String path, Long groupId, String url, String recognizeId, int status, long createTime) {
        this.path = path;
        this.groupId = groupId;
        this.url = url;
        this.recognizeId = recognizeId;
        this.status = status;
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecognizeId() {
        return recognizeId;
    }

    public void setRecognizeId(String recognizeId) {
        this.recognizeId = recognizeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
