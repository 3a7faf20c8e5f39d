/*
 * Models one comment under a feed: its author, text, the user it answers, and a time value. The
 * class is serializable like the other circle models. Equality and hashing read only the feed id
 * and the comment id, so two objects with the same pair count as the same comment whatever their
 * text or author.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** A comment on a feed, possibly replying to another user; one comment is one (feed, comment id). */
public class CommentVO implements Serializable {
    private long feedId;
    private long commentId;
    private String content;
    private String userId;
    private String userName;
    private String repliedId;
    private String repliedName;
    private long time;

    public CommentVO() {
    }

    /**
     * Enough to build a lookup key: equals reads only these two ids, so this object matches a
     * fully filled comment with the same pair, for example in List.contains or List.remove.
     */
    public CommentVO(long feedId, long commentId) {
        this.feedId = feedId;
        this.commentId = commentId;
    }

    public CommentVO(long feedId, long commentId, String content, String userId, String userName, String repliedId, String repliedName, long time) {
        this.feedId = feedId;
        this.commentId = commentId;
        this.content = content;
        this.userId = userId;
        this.userName = userName;
        this.repliedId = repliedId;
        this.repliedName = repliedName;
        this.time = time;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // Text, author and time are not compared. An instance of a subclass also passes the
        // instanceof test, so it can equal a plain CommentVO.
        return o instanceof CommentVO && ((CommentVO) o).feedId == feedId && ((CommentVO) o).commentId == commentId;
    }

    @Override
    public int hashCode() {
        // Built from the same two ids as equals, so equal comments share a hash. For example, feed
        // 2 and comment 5 give 2*31+5 = 67; the long result is then cast to int.
        return (int) (feedId * 31 + commentId);
    }
}
