/*
 * Declares the cloud disk's remote operations, each reporting its outcome asynchronously through a
 * DataCallback typed with the result it yields. downloadFile and startDownload hand back a
 * DiskFileTransferTask, while startUpload and cancelTransfer take no callback at all.
 */
package com.belrebex.qoffice.biz.clouddisk.service;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public interface DiskFileRemoteApi {
    void listFiles(DiskFileInfoVo diskFileVo, DataCallback<List<DiskFileInfoVo>> callback);

    void downloadFile(DiskFileInfoVo diskFileVo, DataCallback<DiskFileTransferTask> callback);

    void startDownload(DiskFileInfoVo diskFileVo, DataCallback<DiskFileTransferTask> callback);

    void moveItem(String targetDirId, DiskFileInfoVo diskFileVo, DataCallback<DiskFileInfoVo> callback);

    void cancelShare(DiskFileInfoVo diskFileVo, DataCallback<Void> callback);

    /**
     * Takes the target directory as a long, whereas moveItem and uploadFiles take it as a String.
     */
    void collectItem(long targetDirId, DiskFileInfoVo diskFileVo, DataCallback<Void> callback);

    void renameFile(DiskFileInfoVo diskFileVo, String newName, DataCallback<DiskFileInfoVo> callback);

    void deleteFile(DiskFileInfoVo diskFileVo, DataCallback<Void> callback);

    /**
     * Starts (again) the upload of a file waiting in the transfer list.
     */
    void startUpload(DiskFileInfoVo diskFileVo);

    void uploadFiles(String targetDirId, List<DiskFileInfoVo> list, DataCallback<DiskFileInfoVo> callback);

    void listFilesInDir(String diskFileId, DataCallback<List<DiskFileInfoVo>> callback);

    void shareFile(DiskFileInfoVo diskFileVo, List<UserVo> userVoList, DataCallback<Void> callback);

    void createFolder(String path, String folderName, String parentId, DataCallback<DiskFileInfoVo> callback);

    void cancelTransfer(DiskFileInfoVo diskFileVo);
}
