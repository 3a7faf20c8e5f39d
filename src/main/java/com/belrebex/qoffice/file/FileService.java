/*
 * Declares the file-system transfers in two styles: DataCallback results for callers that take a
 * callback, and Observables for reactive callers. Uploads can take a path or a bitmap, with a
 * compress flag, and report a string result.
 */
package com.belrebex.qoffice.file;

import android.graphics.Bitmap;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import io.reactivex.Observable;

/**
 * Uploads and downloads over HTTP to the file system (AppUrls.filesystemUrl).
 */
public interface FileService {

    void uploadFile(String path, boolean compress, DataCallback<String> callback);

    Observable<String> uploadFileRx(String path, boolean compress);

    Observable<String> uploadBitmapRx(Bitmap bitmap, boolean compress);

    void uploadFileToUrl(String url, String path, DataCallback<String> callback);

    void downloadFile(String url, String path, DataCallback<String> callback);

    /**
     * The avatar calls report only success or failure, so their callback carries Void.
     */
    void uploadAvatar(String filePath, DataCallback<Void> callback);

    void deleteAvatar(DataCallback<Void> callback);

    /**
     * The callback receives whether the file at url matches digest.
     */
    void checkDigest(String url, String digest, DataCallback<Boolean> callback);

    @Deprecated
    void uploadImageLegacy(String filePath, DataCallback<String> callback);

    @Deprecated
    Observable<String> uploadImageRx(String path);

    @Deprecated
    Observable<String> uploadToQiniuRx(String path, String bucket);

    /**
     * Hands the vote option back through the callback once its image is uploaded.
     */
    void uploadVoteOptionImage(VoteOption option, DataCallback<VoteOption> callback);
}
