/*
 * Describes one cloud-disk entry, file or directory, with its server metadata, sharing fields and
 * upload or download progress. Its local copy lives at uploadPath when that is set, otherwise at
 * the DiskFileLoader user directory plus the name; getFilePath and fileExists both follow that
 * rule. isUpload treats an entry with an uploadPath as still uploading until its state is
 * FINISHED. Equality and hashing use the id alone, so entries with the same id count as the same
 * file whatever their progress or state.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DiskFileInfoVo implements Serializable {

    /**
     * String values for type; isDir and isOrgDir compare against TYPE_DIR, and type starts as
     * TYPE_FILE.
     */
    public static final String TYPE_FILE = "file";
    public static final String TYPE_DIR = "directory";

    /**
     * Values for fileType, checked with isFileType; fileType starts at -1, which matches none of
     * them until it is set.
     */
    public static final int TYPE_NORMAL_SHARE = 1;
    public static final int TYPE_ORG_SHARE = 2;
    public static final int TYPE_NORMAL_FILE = 3;
    public static final int TYPE_INTRO_FILE = 4;
    public static final int TYPE_IM_FILE = 5;
    public static final int TYPE_INDEX_FILE = 6;
    public static final int TYPE_SHARE_PAGE_FILE = 7;

    private int fileType = -1;
    private int storageType;

    private String id;
    private String name;
    private String namespace;
    private String path;
    /**
     * Starts as STOPPED, so a new entry that is given an uploadPath counts as uploading at once.
     */
    private DiskFileState state = DiskFileState.STOPPED;
    private int progress;
    private long fileSize;
    private String mimeType;
    private String parentDirId;
    private int fileLifecycle;
    private long createdTime;
    private String type = TYPE_FILE;
    //下载地址
    private String downloadUrl;
    private String thumbUrl;
    private String belongsTouserId;

    private String fromUserId;
    private String fromUserName;
    private long shareId;
    private long fromOrgId;

    /**
     * Recipients of a share; isSelfShare reads only whether this holds any entries.
     */
    private List<DiskUser> toUser;

    //上传相关
    private String uploadToken;
    private String key;

    private String uploadPath;

    //速度
    private long speed;

    private boolean isCancelled = false;

    //缓存文件路径
    private String cachePath;

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    /**
     * Compares the states' value() numbers. Example: uploadPath "/sdcard/a.txt" with state STOPPED
     * gives true, after setState(FINISHED) it gives false, and an empty uploadPath gives false in
     * any state.
     */
    public boolean isUpload() {
        return !TextUtils.isEmpty(uploadPath) && state.value() != DiskFileState.FINISHED.value();
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getBelongsTouserId() {
        return belongsTouserId;
    }

    public void setBelongsTouserId(String belongsTouserId) {
        this.belongsTouserId = belongsTouserId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public List<DiskUser> getToUser() {
        return toUser;
    }

    public void setToUser(List<DiskUser> toUser) {
        this.toUser = toUser;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public DiskFileState getState() {
        return state;
    }

    public void setState(DiskFileState state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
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

    public int getFileLifecycle() {
        return fileLifecycle;
    }

    public void setFileLifecycle(int fileLifecycle) {
        this.fileLifecycle = fileLifecycle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Updated time has no field of its own: it reads and writes createdTime, so setUpdatedTime
     * also changes what getCreatedTime returns.
     */
    public long getUpdatedTime() {
        return createdTime;
    }

    public void setUpdatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The name is appended with no separator, so the result is a proper path only if getUserDir
     * ends in one; for example "/disk/" and "a.pdf" give "/disk/a.pdf".
     */
    public String getFilePath() {
        if (!TextUtils.isEmpty(getUploadPath())) {
            return getUploadPath();
        }
        return DiskFileLoader.getUserDir() + name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Throws NullPointerException if setType(null) was called, since type is the receiver of
     * equals.
     */
    public boolean isDir() {
        return type.equals(TYPE_DIR);
    }


    /**
     * The organisation root is a directory whose id is "0"; the && skips reading id for
     * non-directories, but a directory with a null id throws NullPointerException.
     */
    public boolean isOrgDir() {
        return type.equals(TYPE_DIR) && id.equals("0");
    }

    /**
     * True when at least one recipient is listed; a null list and an empty list both give false.
     */
    public boolean isSelfShare() {
        return toUser != null && toUser.size() > 0;
    }

    public long getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(long fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    /**
     * Resolves the file by the same rule as getFilePath and checks the disk again on every call.
     */
    public boolean fileExists() {
        File f = null;
        if (!TextUtils.isEmpty(uploadPath)) {
            f = new File(uploadPath);
        } else {
            f = new File(DiskFileLoader.getUserDir() + name);
        }
        return  f.exists();
    }

    public boolean isFileType(int type) {
        return fileType == type;
    }

    /**
     * TextUtils.equals counts two null ids as equal, so two entries without ids are equal to each
     * other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DiskFileInfoVo)){
            return false;
        } else {
            DiskFileInfoVo vo = (DiskFileInfoVo) o;
            if (!TextUtils.equals(id, vo.getId())) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals(); a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
}
