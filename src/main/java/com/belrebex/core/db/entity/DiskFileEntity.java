/*
 * Stores one disk entry as a mutable bean with 24 fields. They cover identity (a nullable local id
 * and a string fileId), placement (orgId, parentDirId, path), naming (name, sortKey), kind and
 * size, created and updated times, transfer fields (progress, state, downloadUrl, uploadPath,
 * thumbUrl), and sender and share fields. Values go in through the all-fields constructor or the
 * setters and come out through the getters, with no checks or derived values between them.
 */
package com.belrebex.core.db.entity;

/**
 * A cloud disk file or folder of an org, with its transfer progress and state.
 */
public class DiskFileEntity {

    /**
     * Boxed Long, so null can stand for no id. fileId is a separate string identifier kept
     * alongside it, and neither is derived from the other.
     */
    private Long id;
    private String fileId;
    private long orgId;
    private String name;
    /**
     * Stored independently of name, and nothing here fills it from name. Code that changes name
     * has to update sortKey as well if anything orders by it.
     */
    private String sortKey;
    /**
     * Two kind fields coexist: fileType as an int code and type as a string. Neither is computed
     * from the other, so both must be set.
     */
    private int fileType;
    private String type;
    private long fileSize;
    private String mimeType;
    /**
     * The parent is referenced by a string id, while path is a separate string. The class does not
     * check that the two agree.
     */
    private String parentDirId;
    private String path;
    private long createdTime;
    private long updatedTime;
    /**
     * A plain int with no range enforced. Any value, including a negative one, is stored exactly
     * as passed to the setter or constructor.
     */
    private int progress;
    private int state;
    private String downloadUrl;
    private String uploadPath;
    private String thumbUrl;
    private String fromUserId;
    private String fromUserName;
    /**
     * fromOrgId is a long like orgId, while fromUserId stays a string. All three sender fields are
     * set independently.
     */
    private long fromOrgId;
    private String key;
    private long shareId;
    private String toUser;

    public DiskFileEntity() {
    }

    /**
     * Copies all 24 arguments in declaration order. Several neighbours share a type, for example
     * createdTime and updatedTime or progress and state, so swapped arguments compile without
     * complaint.
     */
    public DiskFileEntity(Long id, String fileId, long orgId, String name, String sortKey, int fileType, String type, long fileSize, String mimeType, String parentDirId, String path, long createdTime, long updatedTime, int progress, int state, String downloadUrl, String uploadPath, String thumbUrl, String fromUserId, String fromUserName, long fromOrgId, String key, long shareId, String toUser) {
        this.id = id;
        this.fileId = fileId;
        this.orgId = orgId;
        this.name = name;
        this.sortKey = sortKey;
        this.fileType = fileType;
        this.type = type;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.parentDirId = parentDirId;
        this.path = path;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.progress = progress;
        this.state = state;
        this.downloadUrl = downloadUrl;
        this.uploadPath = uploadPath;
        this.thumbUrl = thumbUrl;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromOrgId = fromOrgId;
        this.key = key;
        this.shareId = shareId;
        this.toUser = toUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public long getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(long fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }
}
