/*
 * Implements FileService by turning each operation into a network request and reporting the
 * outcome through a DataCallback or an RxJava Observable. Most operations build a request object
 * from the request package, route its listener and error listener to the callback or emitter, and
 * queue it with ComponentManager, so they return before any result arrives. The deprecated uploads
 * and the vote image upload work differently. They compute the file's MD5, ask EmailShareClient
 * for an upload token or upload URL, then send the file with UploadManager under the MD5 as key.
 * Each Observable body runs only when isThereInternetConnection(e) returns true.
 */
package com.belrebex.qoffice.file.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.BaseService;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.Emailshare.EmailShareClient;
import com.belrebex.protocol.Emailshare.FileInfo;
import com.belrebex.protocol.Emailshare.QnInfo;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.qoffice.file.request.AvatarDeleteRequest;
import com.belrebex.qoffice.file.request.AvatarUploadRequest;
import com.belrebex.qoffice.file.request.BitmapUploadRequest;
import com.belrebex.qoffice.file.request.CheckDigestRequest;
import com.belrebex.qoffice.file.request.DownloadRequest;
import com.belrebex.qoffice.file.request.FileUploadRequest;
import com.belrebex.qoffice.file.request.UrlUploadRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import org.json.JSONObject;

public class FileServiceImpl extends BaseService implements FileService {


    @Override
    public void uploadFile(final String path, boolean compress, final DataCallback<String> callback) {
        String param = "";
        if(compress){
            // With compress set, the request URL ends in "...&token=T&imageSizeType=2". Without
            // it, the query is just uid, ts and token.
            param = "&imageSizeType=2";
        }
        FileUploadRequest request = new FileUploadRequest(path, param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            if (callback != null) {
                                callback.onDataReceived(url);
                            }
                        } else {
                            if (callback != null) {
                                callback.onException(10000, "uplaod error");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(error.code, ErrorMessages.getErrorMessage(error));
                        }
                    }
                });

        // Queues the request on the shared component queue. The method returns at once and the
        // callback fires later from the listener.
        ComponentManager.getInstance().add(request);
    }

    @Override
    public Observable<String> uploadFileRx(String path, boolean compress){
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            if (isThereInternetConnection(e)) {
                String param = "";
                if(compress){
                    param = "&imageSizeType=2";
                }
                FileUploadRequest request = new FileUploadRequest(path, param,
                        url -> {
                            if (!TextUtils.isEmpty(url)) {
                                e.onNext(url);
                                e.onComplete();
                            } else {
                                e.onError(new AceException(10000, "upload error"));
                            }
                        },
                        error -> e.onError(new AceException(error.code, ErrorMessages.getErrorMessage(error))));
                ComponentManager.getInstance().add(request);
            }
        });
    }

    @Override
    public Observable<String> uploadBitmapRx(Bitmap bitmap, boolean compress){
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            if (isThereInternetConnection(e)) {
                String param = "";
                if(compress){
                    param = "&imageSizeType=2";
                }
                BitmapUploadRequest request = new BitmapUploadRequest(bitmap, param,
                        url -> {
                            if (!TextUtils.isEmpty(url)) {
                                e.onNext(url);
                                e.onComplete();
                            } else {
                                e.onError(new AceException(10000, "upload error"));
                            }
                        },
                        error -> e.onError(new AceException(error.code, ErrorMessages.getErrorMessage(error))));
                ComponentManager.getInstance().add(request);
            }
        });
    }

    @Override
    public void uploadFileToUrl(String url, final String path, final DataCallback<String> callback) {

        UrlUploadRequest request = new UrlUploadRequest(url, path,
                response -> {
                    if (!TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onDataReceived(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onException(10000, "uplaod error");
                        }
                    }
                },
                error -> {
                    if (callback != null) {
                        callback.onException(error.code, ErrorMessages.getErrorMessage(error));
                    }
                });

        ComponentManager.getInstance().add(request);
    }

    @Override
    public void downloadFile(final String url, final String path, final DataCallback<String> callback) {
        String fullUrl = AppUtils.appendAuthParams(url);
        DownloadRequest request = new DownloadRequest(fullUrl,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] data) {
                        // A null or zero-length body is reported as failure with code 0 and
                        // nothing is written.
                        if (data != null && data.length > 0) {
                            FileUtils.writeBytes(data, path, PathUtils.getFileName(url));
                            if (callback != null) {
                                // The reported path is rebuilt from the same path and file name
                                // passed to writeBytes, so it names the file just written.
                                callback.onDataReceived(path + File.separator + PathUtils.getFileName(url));
                            }
                        } else {
                            if (callback != null) {
                                callback.onException(0, "error");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(error.code, ErrorMessages.getErrorMessage(error));
                        }
                    }
                });

        ComponentManager.getInstance().add(request);
    }


    @Override
    public void uploadAvatar(String filePath, final DataCallback<Void> callback) {
        AvatarUploadRequest request = new AvatarUploadRequest(filePath,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(error.code, ErrorMessages.getErrorMessage(error));
                        }
                    }
                });

        ComponentManager.getInstance().add(request);

    }

    @Override
    public void deleteAvatar(final DataCallback<Void> callback) {

        AvatarDeleteRequest request = new AvatarDeleteRequest(
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(error.code, ErrorMessages.getErrorMessage(error));
                        }
                    }
                });

        ComponentManager.getInstance().add(request);

    }

    @Override
    public void checkDigest(String url, String digest, final DataCallback<Boolean> callback) {
        // The digest is joined with "&", so url must already contain a query string.
        CheckDigestRequest request = new CheckDigestRequest(url + "&digest=" + digest,
                new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        if (callback != null) {
                            callback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            // Unlike the other handlers, this uses error.getMessage() instead of
                            // ErrorMessages, and a null error produces no callback at all.
                            if(error != null) {
                                callback.onException(error.code, error.getMessage());
                            }
                        }
                    }
                });

        ComponentManager.getInstance().add(request);

    }

    @Override
    @Deprecated
    public void uploadImageLegacy(final String filePath, final DataCallback<String> callback) {
        // The MD5 and the shareImg call run inline, so the work goes to BackgroundExecutor. Upload
        // outcomes and the final failure are posted to the UI thread. The early return for an
        // empty token calls the callback directly on the background thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The MD5 serves both as the value sent to shareImg and as the storage key for the
                // upload. An empty MD5 skips to the failure path with code 1.
                String fileMd5 = PathUtils.getFileMd5(filePath);
                if (!TextUtils.isEmpty(fileMd5)) {
                    KfUrlResult token = new KfUrlResult();
                    KfUrlResult url = new KfUrlResult();
                    // The server fills in the upload token and the resulting file url
                    if (0 == EmailShareClient.get().shareImg(fileMd5, token, url)) {
                        // A zero return with an empty token means nothing has to be uploaded, and
                        // url already holds the address to report.
                        if (TextUtils.isEmpty(token.getValue())) {
                            callback.onDataReceived(url.getValue());
                            return;
                        }
                        UploadManager uploadManager = new UploadManager();
                        // The final null passes no upload options to UploadManager.put.
                        uploadManager.put(new File(filePath), fileMd5, token.getValue(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, final ResponseInfo info, JSONObject response) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the status code and error text of the upload
                                        // response are reported. On success the url filled in by
                                        // shareImg is reported, not anything taken from the upload
                                        // response.
                                        if (info == null || !info.isOK()) {
                                            if(info != null){
                                                callback.onException(info.statusCode, info.error);
                                            }else {
                                                callback.onException(info.statusCode, AppContext.getContext().getString(R.string.attachment_upload_error));
                                            }
                                        } else
                                            callback.onDataReceived(url.getValue());
                                    }
                                });
                            }
                        }, null);
                        return;
                    }
                }
                // Reached when the MD5 is empty or shareImg returns non-zero. It reports code 1
                // with the localized attachment_upload_error string.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(1, AppContext.getContext().getString(R.string.attachment_upload_error));
                    }
                });
            }
        });
    }


    @Override
    @Deprecated
    public Observable<String> uploadImageRx(String path) {

        // Rx form of uploadImageLegacy. The MD5 and shareImg steps run when the Observable is
        // subscribed, under the schedulers that RxSchedulers.ioScheduler() composes in.
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            if (isThereInternetConnection(e)) {
                String fileMd5 = PathUtils.getFileMd5(path);
                if (!TextUtils.isEmpty(fileMd5)) {
                    KfUrlResult token = new KfUrlResult();
                    KfUrlResult url = new KfUrlResult();
                    if (0 == EmailShareClient.get().shareImg(fileMd5, token, url)) {
                        if (TextUtils.isEmpty(token.getValue())) {
                            // When the token is empty, the URL from shareImg is emitted without
                            // uploading anything.
                            e.onNext(url.getValue());
                            e.onComplete();
                            return;
                        }
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(new File(path), fileMd5, token.getValue(),
                                (key, info, response) -> {
                                    // As in the callback version, the emitted value is the url
                                    // filled in by shareImg, not the key the upload returns.
                                    if (info.isOK()) {
                                        e.onNext(url.getValue());
                                        e.onComplete();
                                    } else {
                                        e.onError(info != null ?
                                                new AceException(info.statusCode, info.error) :
                                                new AceException(info.statusCode));
                                    }
                                }, null);
                        return;
                    }
                }
                // Error code 1 covers both an empty MD5 and a non-zero shareImg result.
                e.onError(new AceException(1));
            }
        }).compose(RxSchedulers.ioScheduler());
    }

    @Override
    @Deprecated
    public Observable<String> uploadToQiniuRx(String path, String bucket) {
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            if (isThereInternetConnection(e)) {
                String fileMd5 = PathUtils.getFileMd5(path);
                if (!TextUtils.isEmpty(fileMd5)) {
                    QnInfo qnInfo = new QnInfo();
                    FileInfo info = new FileInfo();
                    info.setFileMd5(fileMd5);
                    info.setBucket(bucket);
                    // A zero return means qnInfo was filled. Any other value falls through to
                    // AceException(1).
                    if (0 == EmailShareClient.get().getQnUploadInfo(info, qnInfo)) {
                        if (TextUtils.isEmpty(qnInfo.getUploadUrl())) {
                            // When the upload URL is empty, the MD5 key is emitted without
                            // uploading anything.
                            e.onNext(fileMd5);
                            e.onComplete();
                            return;
                        }
                        UploadManager uploadManager = new UploadManager();
                        // The upload URL from qnInfo is passed in the token position of
                        // UploadManager.put, and the MD5 is again the key.
                        uploadManager.put(new File(path), fileMd5, qnInfo.getUploadUrl(),
                                (key, response, object) -> {
                                    if (response.isOK()) {
                                        // On success the key is emitted. For example, a file whose
                                        // MD5 is "K" produces the single value "K" and then
                                        // completion.
                                        e.onNext(fileMd5);
                                        e.onComplete();
                                    } else {
                                        e.onError(response != null ?
                                                new AceException(response.statusCode, response.error) :
                                                new AceException(response.statusCode));
                                    }
                                }, null);
                        return;
                    }
                }
                // Error code 1 is used when the MD5 is empty or getQnUploadInfo does not return
                // zero.
                e.onError(new AceException(1));
            }
        }).compose(RxSchedulers.ioScheduler());
    }


    @Override
    public void uploadVoteOptionImage(final VoteOption option, final DataCallback<VoteOption> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                String path = option.getImgUrl();
                // Only local images are uploaded; remote addresses are passed back as they are
                if(TextUtils.isEmpty(path) || !path.contains("http")) {
                    // The MD5 is the upload key and the value sent to shareImg, exactly as in
                    // uploadImageLegacy.
                    String fileMd5 = PathUtils.getFileMd5(path);
                    if (!TextUtils.isEmpty(fileMd5)) {
                        KfUrlResult token = new KfUrlResult();
                        KfUrlResult url = new KfUrlResult();
                        if (0 == EmailShareClient.get().shareImg(fileMd5, token, url)) {
                            if (TextUtils.isEmpty(token.getValue())) {
                                // A zero return with no token means the image needs no upload, so
                                // the address from shareImg is stored on the option at once.
                                option.setImgUrl(url.getValue());
                                callback.onDataReceived(option);
                                return;
                            }
                            UploadManager uploadManager = new UploadManager();
                            uploadManager.put(new File(path), fileMd5, token.getValue(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, final ResponseInfo info, JSONObject response) {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failures carry code 0 and an empty message, with no
                                            // detail from the upload response.
                                            if (info.isOK()) {
                                                option.setImgUrl(url.getValue());
                                                callback.onDataReceived(option);
                                            } else
                                                callback.onException(0, "");
                                        }
                                    });
                                }
                            }, null);
                            return;
                        }
                    }
                    // Reached when the MD5 is empty or shareImg returns non-zero. It is posted to
                    // the UI thread like the upload result.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(0, "");
                        }
                    });
                }else{
                    // An address containing "http" is passed back unchanged. This callback runs on
                    // the background thread, not through runOnUiThread.
                    callback.onDataReceived(option);
                }
            }
        });
    }


}
