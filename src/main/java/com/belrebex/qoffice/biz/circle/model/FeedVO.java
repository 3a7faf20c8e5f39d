/*
 * Holds one feed as a list shows it: the feed and org ids, the author, the creation time, the like
 * and comment counts and a selfLike flag. It also holds the liking users and the comments loaded
 * so far, while the typed body (text, pictures, per-type fields) sits in a separate FeedBaseVO.
 * Two FeedVOs are equal when both the feed id and the org id match.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A feed of the work circle with its likes and first comments. */
public class FeedVO implements Serializable {
    private long feedId;
    private long orgId;
    private int feedType;
    private String typeName;
    private String userId;
    private String userName;
    private long createTime;
    private int likeNum;
    private int commentNum;
    private boolean selfLike;
    private boolean expand;
    /**
     * Both lists start empty rather than null, so callers can add to them at once. The setters can
     * still store null, and getLastCommentId checks for that.
     */
    private List<SimpleUser> likeUsers = new ArrayList<>();
    private List<CommentVO> commentList = new ArrayList<>();
    /**
     * The typed body. The int feedType above is set on its own and is not read from this object
     * here.
     */
    private FeedBaseVO feedVO;

    public FeedVO() {
    }

    public FeedVO(long feedId, long orgId) {
        this.feedId = feedId;
        this.orgId = orgId;
    }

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

    public boolean isSelfLike() {
        return selfLike;
    }

    public void setSelfLike(boolean selfLike) {
        this.selfLike = selfLike;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<SimpleUser> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<SimpleUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public List<CommentVO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentVO> commentList) {
        this.commentList = commentList;
    }

    /** The id of the last comment loaded, 0 when none is. */
    public int getLastCommentId() {
        // Takes the last element in list order, not the largest id. For example, comments with ids
        // 3, 7 and 12 in that order give 12. A null or empty list gives 0.
        return commentList == null || commentList.isEmpty() ? 0 : (int) commentList.get(commentList.size() - 1).getCommentId();
    }

    public FeedBaseVO getFeedVO() {
        return feedVO;
    }

    public void setFeedVO(FeedBaseVO feedVO) {
        this.feedVO = feedVO;
    }

    @Override
    public boolean equals(Object o) {
        // The same feed id under two different org ids makes two different feeds.
        return o instanceof FeedVO && ((FeedVO) o).feedId == feedId && ((FeedVO) o).orgId == orgId;
    }

    @Override
    public int hashCode() {
        // Uses only feedId, folding its high 32 bits into the low ones. This stays consistent with
        // equals, because equal feeds always share feedId.
        return (int) (feedId ^ (feedId >>> 32));
    }
}
