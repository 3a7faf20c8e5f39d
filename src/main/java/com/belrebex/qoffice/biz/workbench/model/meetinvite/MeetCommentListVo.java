/*
 * Serializable data for one meeting comment: its id, author uid and name, text, attachment list
 * and creation time. MeetAttachmentAdapter draws the avatar from name and uid, shows the content
 * and the creation time formatted by TimeUtils. It offers deletion only when the uid equals the
 * signed-in account's uid.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.io.Serializable;
import java.util.ArrayList;

public class MeetCommentListVo implements Serializable {

    private long commentId;
    /**
     * Compared with the signed-in account's uid to decide whether a long press may delete the
     * comment.
     */
    private String uid;
    private String name;
    private String content;
    /**
     * May be null; the getter returns the stored list itself.
     */
    private ArrayList<AttachmentVO> files;
    private long createTime;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public ArrayList<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<AttachmentVO> files) {
        this.files = files;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
