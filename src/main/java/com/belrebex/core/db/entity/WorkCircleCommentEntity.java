/*
 * Holds one comment on a feed: commentId, the feedId it belongs to, the author's userId and
 * userName, the content, a repliedId and repliedName pair, and a createTime long. The feedId long
 * is the only link to a WorkCircleFeedEntity, and nothing here checks that the feed exists.
 */
package com.belrebex.core.db.entity;

public class WorkCircleCommentEntity {

    private long commentId;
    private long feedId;
    private String userId;
    private String userName;
    private String content;
    /**
     * repliedId and repliedName are independent strings. Both stay null unless set, because only
     * the default constructor exists.
     */
    private String repliedId;
    private String repliedName;
    private long createTime;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepliedId() {
        return repliedId;
    }

    public void setRepliedId(String repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public void setRepliedName(String repliedName) {
        this.repliedName = repliedName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
