/*
 * Holds one file attached to a comment: its name, size, type, local path, remote URL and a source
 * code. It is Serializable, so a list of them can travel as an Intent extra, as CommentActivity
 * does with its "files" extra.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

public class AttachmentVO implements Serializable {

    private String name;
    private long fileSize;
    private String fileType;
    private String localPath;
    private String originalUrl;
    /**
     * A plain int code. Its values are not defined in this class.
     */
    private int source;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
