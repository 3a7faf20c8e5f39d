/*
 * One page of comments as delivered by TaskService.fetchComments: the comments, a lastCommentId,
 * and the two flags append and end.
 */
package com.belrebex.qoffice.biz.task.model;

import java.util.List;

public class CommentResultVO {

    private List<CommentVO> commentVOs;
    /**
     * Matches the lastCommentId parameter of TaskService.fetchComments.
     */
    private long lastCommentId;
    private boolean append;
    private boolean end;

    public List<CommentVO> getCommentVOs() {
        return commentVOs;
    }

    public void setCommentVOs(List<CommentVO> commentVOs) {
        this.commentVOs = commentVOs;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
