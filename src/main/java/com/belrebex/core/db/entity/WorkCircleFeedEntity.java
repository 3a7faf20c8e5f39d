/*
 * Stores one feed item: feedId and orgId, a feedType int with a typeName string, the author's
 * userId and userName, createTime, likeNum and commentNum counters, a likeUsers string and a
 * jsonData string. WorkCircleCommentEntity refers back to it through feedId, and nothing here
 * loads or counts those comments.
 */
package com.belrebex.core.db.entity;

public class WorkCircleFeedEntity {

    private long feedId;
    private long orgId;
    private int feedType;
    private String typeName;
    private String userId;
    private String userName;
    private long createTime;
    /**
     * Stored counts, not computed from likeUsers or any comment list. Callers must update them
     * together with those.
     */
    private int likeNum;
    private int commentNum;
    private String likeUsers;
    /**
     * Kept as raw text; this class does not parse it.
     */
    private String jsonData;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(String likeUsers) {
        this.likeUsers = likeUsers;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
