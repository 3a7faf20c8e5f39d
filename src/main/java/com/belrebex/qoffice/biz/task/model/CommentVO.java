/*
 * One comment on a task, as sent to the server and read back from it. CommentActivity fills
 * taskId, content and files before posting. uid, name and createTime have no setters, so nothing
 * outside this class sets them except by reflection, as a deserializer does.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentVO implements Serializable {

    /**
     * Server id used by TaskService.removeComment. It is 0 in a comment built for posting, since
     * CommentActivity never sets it.
     */
    private long commentId;
    private long taskId;
    private String content;
    private String uid;
    private String name;
    private long createTime;
    /**
     * Typed as ArrayList, a Serializable list, to match the list passed in CommentActivity's
     * Intent extra.
     */
    private ArrayList<AttachmentVO> files;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ArrayList<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<AttachmentVO> files) {
        this.files = files;
    }
}
