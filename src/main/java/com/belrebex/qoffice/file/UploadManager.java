/*
 * Gives chat, notes, votes and attachments named upload methods, each forwarding to the
 * FileService passed in. Several names end in the same service call; for example, upload and the
 * three-argument uploadFile both reach uploadFile.
 */
package com.belrebex.qoffice.file;

import android.graphics.Bitmap;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import io.reactivex.Observable;

/**
 * The uploads of chat, notes, votes and attachments, handed to the file service.
 */
public class UploadManager {

    private final FileService fileService;

    public UploadManager(FileService fileService) {
        this.fileService = fileService;
    }

    public void upload(String path, boolean compress, DataCallback<String> callback) {
        fileService.uploadFile(path, compress, callback);
    }

    public void uploadFile(String path, boolean compress, DataCallback<String> callback) {
        fileService.uploadFile(path, compress, callback);
    }

    /**
     * This overload never compresses, because it passes false.
     */
    public Observable<String> uploadFile(String path) {
        return fileService.uploadFileRx(path, false);
    }

    /**
     * Voice files use the same Rx upload as other files; only the compress flag is the caller's.
     */
    public Observable<String> uploadVoice(String path, boolean compress) {
        return fileService.uploadFileRx(path, compress);
    }

    public Observable<String> uploadImage(Bitmap bitmap, boolean compress) {
        return fileService.uploadBitmapRx(bitmap, compress);
    }

    public void uploadImage(VoteOption option, DataCallback<VoteOption> callback) {
        fileService.uploadVoteOptionImage(option, callback);
    }

    /**
     * Uploads to the given URL rather than the default file-system address.
     */
    public void uploadFile(String url, String path, DataCallback<String> callback) {
        fileService.uploadFileToUrl(url, path, callback);
    }
}
