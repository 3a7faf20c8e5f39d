/*
 * Holds one org-wide share read-only; there are only getters and no field is set here.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

/** A file shared with the whole org. */
public class DiskOrgShareModel {
    private String id;
    private String name;
    private String namespace;
    /**
     * A boxed Long, so getFileSize can return null when no size was filled in, and unboxing it
     * into a long without a check would throw.
     */
    private Long fileSize;
    private String mimeType;
    private String parentDirId;
    private String type;
    private String updatedTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
