/*
 * Carries meeting minutes as text, attached files and an update time, and reports whether both the
 * text and the file list are blank.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import android.text.TextUtils;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.io.Serializable;
import java.util.ArrayList;

public class MeetingMinutesVo implements Serializable {

    private String content;
    private ArrayList<AttachmentVO> files;
    private long updateTime;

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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * TextUtils.isEmpty is true only for null or zero-length text, so content of just spaces
     * counts as non-empty; files may be either null or an empty list.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(content) && (files == null || files.isEmpty());
    }
}
