/*
 * Holds the file reference carried by a disk message and by a forwarded message. It crosses a
 * Parcel as a single JSON string: writeToParcel serializes the whole object and CREATOR parses
 * that string back, so there is no field-by-field order to keep in step.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class DiskVo implements Parcelable {
    private String fileId;
    private String fileName;
    private String userId;
    private String orgId;
    private String filePath;
    /**
     * A long, so values above Integer.MAX_VALUE fit.
     */
    private long fileSize;
    private String downloadUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reader and writer share the JSON form, so adding or renaming a field needs no matching
        // change in createFromParcel.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<DiskVo> CREATOR = new Parcelable.Creator<DiskVo>() {
        @Override
        public DiskVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), DiskVo.class);
        }

        @Override
        public DiskVo[] newArray(int size) {
            return new DiskVo[size];
        }
    };
}
