/*
 * Holds one disk entry read-only: the class has only getters and never assigns a field itself, so
 * any field not filled from outside stays null or 0.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

/** A file or folder of the disk as the disk service lists it. */
public class DiskFileModel {
    private String id;
    private String name;
    private String namespace;
    /**
     * A primitive long, so an unset size reads as 0 rather than null, unlike the boxed size of the
     * org share model.
     */
    private long fileSize;
    private String mimeType;
    private String parentDirId;
    private String path;
    private String thumbUrl;
    private int fileLifecycle;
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

    public long getFileSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public String getPath() {
        return path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getFileLifecycle() {
        return fileLifecycle;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
