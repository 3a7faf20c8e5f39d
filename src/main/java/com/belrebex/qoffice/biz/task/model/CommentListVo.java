/*
 * One row of the task detail list. TaskDetailListAdapter picks the layout from type (0 task, 1
 * comment, 2 to 4 footer). Each constructor sets at most one of taskVO and commentVO and leaves
 * the other null.
 */
package com.belrebex.qoffice.biz.task.model;

public class CommentListVo {

    private int type;
    private TaskVO taskVO;
    private CommentVO commentVO;

    public CommentListVo(int type) {
        this.type = type;
    }

    public CommentListVo(int type, TaskVO taskVO) {
        this.type = type;
        this.taskVO = taskVO;
    }

    public CommentListVo(int type, CommentVO commentVO) {
        this.type = type;
        this.commentVO = commentVO;
    }

    public int getType() {
        return type;
    }

    public TaskVO getTaskVO() {
        return taskVO;
    }

    public CommentVO getCommentVO() {
        return commentVO;
    }

}
