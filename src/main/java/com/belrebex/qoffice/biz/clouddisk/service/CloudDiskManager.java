/*
 * Wraps the cloud-disk server client in RxJava Observables and Completables for listing, moving,
 * collecting, creating, deleting, renaming and sharing items, and drives uploads through the Qiniu
 * UploadManager and downloads through xUtils HTTP. Most reactive methods follow one pattern: check
 * connectivity, read the current org id from AccountManager, turn string ids into longs with empty
 * meaning 0, call the client so it fills out-parameters, then treat return code 0 as success and
 * anything else as an AceException. An upload first asks the server for upload info in uploadItem,
 * then startUpload sends the bytes, and its completion handler calls finishUpload. A download
 * picks a URL source by file type in getDownloadTask, then startDownload fetches the file.
 * Transfer tasks from both directions share the transferTasks map that cancelTransfer reads, and
 * all downloads share one executor.
 */
package com.belrebex.qoffice.biz.clouddisk.service;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.belrebex.component.AppContext;
import com.belrebex.component.aace.model.IdResult;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseService;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.yunpancenter.YunpanCenterClient;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CloudDiskManager extends BaseService {

    /**
     * Created lazily by getInstance on first use and returned for every later call.
     */
    private static CloudDiskManager instance;
    /**
     * Keyed by the DiskFileInfoVo itself, so a new upload or download of an equal vo replaces the
     * earlier task entry. cancelTransfer looks tasks up here for both directions.
     */
    private final ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> transferTasks = new ConcurrentHashMap<>(5);
    /**
     * Passed into every download's RequestParams in startDownload, so all downloads share this one
     * pool.
     */
    private final Executor executor = new PriorityExecutor(3, true);
    /**
     * Built lazily by startUpload on the first upload and reused for every later upload.
     */
    private UploadManager uploadManager;

    private CloudDiskManager() {

    }

    public static CloudDiskManager getInstance() {
        if (instance == null) {
            instance = new CloudDiskManager();
        }
        return instance;
    }

    /**
     * Returns the live field itself, so callers see and can change the same entries that
     * startUpload, startDownload and cancelTransfer use.
     */
    public ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> getTransferTasks() {
        return transferTasks;
    }

    /**
     * Lists one directory level by passing out-lists that getDirData fills. Subdirectories come
     * first in the result, then files. A dirId that is not numeric makes Long.valueOf throw inside
     * the create block, and RxJava routes that to onError. When the connectivity check fails, the
     * block returns before any server call.
     */
    public Observable<List<DiskFileInfoVo>> loadDirectory(String dirId, boolean isRecursive) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            ArrayList<YPDirInfo> dirs = new ArrayList<>();
            ArrayList<YPFileInfo> files = new ArrayList<>();
            // For example, "" or null gives 0 and "42" gives 42.
            long dirIdL = !TextUtils.isEmpty(dirId) ? Long.valueOf(dirId) : 0;
            int rs = YunpanCenterClient.get().getDirData(orgId, dirIdL, isRecursive, dirs, files);
            if (rs == 0) {
                List<DiskFileInfoVo> filesAndDirs = new ArrayList<>();
                // The recursive flag also decides how the items are typed. The recursive call
                // marks them TYPE_ORG_SHARE, and the plain call marks them TYPE_NORMAL_FILE, which
                // later picks the download URL path in getDownloadTask.
                int type = DiskFileInfoVo.TYPE_NORMAL_FILE;
                if (isRecursive) {
                    type = DiskFileInfoVo.TYPE_ORG_SHARE;
                }
                filesAndDirs.addAll(CloudDiskMapper.INSTANCE.YPDirInfoToVos(dirs, type));
                filesAndDirs.addAll(CloudDiskMapper.INSTANCE.YPFileInfoToVos(files, type));
                emitter.onNext(filesAndDirs);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * The root id "0" lists the user's own top level together with the public files. Any other id
     * is a plain listing. A null dirId throws NullPointerException on equals when this method is
     * called, not when it is subscribed.
     */
    public Observable<List<DiskFileInfoVo>> listDirectory(String dirId) {
        if (dirId.equals("0")) {
            // zip emits one combined list once both sources have emitted, with own items before
            // public ones. loadPublicFiles emits an empty list on a non-zero code instead of
            // failing, so a public-file failure alone does not fail the root listing.
            return Observable.zip(loadDirectory(dirId, false), loadPublicFiles(),
                    (dirs, files) -> {
                        List<DiskFileInfoVo> shareList = new ArrayList<>();
                        shareList.addAll(dirs);
                        shareList.addAll(files);
                        return shareList;
                    });
        } else {
            return loadDirectory(dirId, false);
        }
    }

    /**
     * Fetches the public file list and types each item TYPE_INTRO_FILE. A non-zero return code
     * still emits, but as an empty list, with no error.
     */
    public Observable<List<DiskFileInfoVo>> loadPublicFiles() {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            ArrayList<YPFileInfo> files = new ArrayList<>();
            int rs = YunpanCenterClient.get().getPublicData(files);
            List<DiskFileInfoVo> shareFiles = new ArrayList<>();
            if (rs == 0) {
                shareFiles.addAll(CloudDiskMapper.INSTANCE.YPFileInfoToVos(files, DiskFileInfoVo.TYPE_INTRO_FILE));
            }
            emitter.onNext(shareFiles);
            emitter.onComplete();
        });
    }

    /**
     * Gathers shares in both directions. Items the user shared out come first, then items shared
     * in, and each list is converted by its own mapper method.
     */
    public Observable<List<DiskFileInfoVo>> loadShares() {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            ArrayList<YPUserShareToInfo> sharesTo = new ArrayList<>();
            ArrayList<YPUserShareFromInfo> sharesFrom = new ArrayList<>();
            int rs = YunpanCenterClient.get().getUserShare(sharesTo, sharesFrom);
            if (rs == 0) {
                List<DiskFileInfoVo> shareFiles = new ArrayList<>();
                shareFiles.addAll(CloudDiskMapper.INSTANCE.YPUserShareToInfoToVos(sharesTo));
                shareFiles.addAll(CloudDiskMapper.INSTANCE.YPUserShareFromInfoToVos(sharesFrom));
                emitter.onNext(shareFiles);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Same as loadDirectory with recursion on, so every returned item is typed TYPE_ORG_SHARE.
     */
    public Observable<List<DiskFileInfoVo>> loadDirectoryRecursive(String rootDirId) {
        return loadDirectory(rootDirId, true);
    }

    /**
     * Moves one file or directory under targetDirId, where an empty target means 0. The client
     * call is chosen by vo.isDir(). The KfUrlResult is filled by the client but is not used for
     * the outcome, which depends only on the return code.
     */
    public Completable moveItem(String targetDirId, DiskFileInfoVo vo) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long targetId = TextUtils.isEmpty(targetDirId) ? 0 : Long.valueOf(targetDirId);
            long fileId = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            KfUrlResult result = new KfUrlResult();
            int rs;
            if (vo.isDir()) {
                rs = YunpanCenterClient.get().moveDir(orgId, fileId, targetId, false, result);
            } else {
                rs = YunpanCenterClient.get().moveFile(orgId, fileId, targetId, false, result);
            }
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Routes by item type. Org-share items go to collectDirOrFile, which handles both directories
     * and files. Every other type goes to collectOtherShareFile, which accepts files only.
     */
    public Completable collectItem(long targetDirId, DiskFileInfoVo vo) {
        if (vo.getFileType() == DiskFileInfoVo.TYPE_ORG_SHARE) {
            return collectDirOrFile(targetDirId, vo);
        }
        return collectOtherShareFile(targetDirId, vo);
    }

    /**
     * A directory is rejected before the connectivity check, so it fails even when offline. The
     * call names the source org and user stored on the vo. A missing or non-numeric id makes
     * Long.valueOf throw, and that reaches onError.
     */
    private Completable collectOtherShareFile(long targetDirId, DiskFileInfoVo vo) {
        return Completable.create(emitter -> {
            if (vo.isDir()) {
                emitter.onError(new RuntimeException("file should not be directory"));
                return;
            }

            if (!isThereInternetConnection(emitter)) {
                return;
            }

            YPFileInfo info = new YPFileInfo();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int rs = YunpanCenterClient.get().collectOtherShare(orgId, targetDirId, vo.getFromOrgId(), vo.getFromUserId(), Long.valueOf(vo.getId()), info);
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * The branch is fixed when the Completable is built, not when it is subscribed. Directories go
     * through collectDir with out-lists, and files go through collectFile. Both pass true as the
     * fourth argument and fail with AceException on a non-zero code.
     */
    private Completable collectDirOrFile(long targetDirId, DiskFileInfoVo vo) {
        return vo.isDir() ? Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            YPFileInfo info = new YPFileInfo();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            ArrayList<YPDirInfo> dirs = new ArrayList<YPDirInfo>();
            ArrayList<YPFileInfo> files = new ArrayList<YPFileInfo>();

            int rs = YunpanCenterClient.get().collectDir(orgId, Long.valueOf(vo.getId()), targetDirId, true, dirs, files);
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        }) : Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            YPFileInfo info = new YPFileInfo();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int rs = YunpanCenterClient.get().collectFile(orgId, Long.valueOf(vo.getId()), targetDirId, true, info);
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Creates a directory under parentId, where empty means 0, and emits a new vo built from the
     * reply. The id comes from IdResult, converted to a string by concatenation.
     */
    public Observable<DiskFileInfoVo> addDir(final String tag, final String dirName, final String parentId) {

        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            IdResult result = new IdResult();
            KfUrlResult nameResult = new KfUrlResult();
            long parentIdL = !TextUtils.isEmpty(parentId) ? Long.valueOf(parentId) : 0;
            // The name set on the new vo comes from the server's reply in nameResult, not from the
            // requested dirName. The creation time is the local clock.
            int rs = YunpanCenterClient.get().addDir(orgId, dirName, parentIdL, false, result, nameResult);
            if (rs == 0) {
                DiskFileInfoVo vo = new DiskFileInfoVo();
                vo.setId(result.getValue() + "");
                vo.setName(nameResult.getValue());
                vo.setCreatedTime(System.currentTimeMillis());
                // Stores parentId as passed, so an empty parent stays empty on the vo even though
                // the server was sent 0.
                vo.setParentDirId(parentId);
                vo.setType(DiskFileInfoVo.TYPE_DIR);
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Deletes one file by id, with an empty id sent as 0. It completes only when the client
     * returns 0.
     */
    private Completable deleteFile(DiskFileInfoVo vo) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            int rs = YunpanCenterClient.get().delFile(orgId, id, false);
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * The directory counterpart of deleteFile, with the same id rule and result handling.
     */
    private Completable deleteDir(DiskFileInfoVo vo) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            int rs = YunpanCenterClient.get().delDir(orgId, id, false);
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Picks the delete call by vo.isDir(). The choice is made when this is called, before any
     * subscription.
     */
    public Completable deleteItem(DiskFileInfoVo vo) {
        if (vo.isDir()) {
            return deleteDir(vo);
        }
        return deleteFile(vo);
    }


    /**
     * On success the passed vo itself is changed and emitted, with its name set to newName and its
     * updated time set from the local clock. On a non-zero code the vo is left as it was.
     */
    private Observable<DiskFileInfoVo> renameFile(DiskFileInfoVo vo, String newName) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            int rs = YunpanCenterClient.get().modifyFileName(orgId, id, newName, false);
            if (rs == 0) {
                vo.setName(newName);
                vo.setUpdatedTime(System.currentTimeMillis());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Same flow as renameFile, but through modifyDirName.
     */
    private Observable<DiskFileInfoVo> renameDir(DiskFileInfoVo vo, String newName) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            int rs = YunpanCenterClient.get().modifyDirName(orgId, id, newName, false);
            if (rs == 0) {
                vo.setName(newName);
                vo.setUpdatedTime(System.currentTimeMillis());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Picks the rename call by vo.isDir() when this is called. Either way the emitted item is the
     * same vo instance the caller passed in.
     */
    public Observable<DiskFileInfoVo> renameItem(DiskFileInfoVo vo, String newName) {
        if (vo.isDir()) {
            return renameDir(vo, newName);
        }
        return renameFile(vo, newName);
    }

    /**
     * A directory is refused before the connectivity check. Otherwise the share is removed by the
     * vo's share id alone, with no org id or file id.
     */
    public Completable cancelShare(DiskFileInfoVo vo) {
        return Completable.create(emitter -> {
            if (vo.isDir()) {
                emitter.onError(new RuntimeException("没分享就没取消"));
                return;
            }

            if (!isThereInternetConnection(emitter)) {
                return;
            }

            int rs = YunpanCenterClient.get().delUserShare(vo.getShareId());
            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Registers the file with the server, which replies with the storage key, token, file id,
     * final name, storage type and URL. These are copied onto the vo, the state is set to WAITING,
     * and startUpload begins the transfer. The vo is emitted right after the transfer starts, so
     * its upload outcome arrives later through the task and vo state.
     */
    public Observable<DiskFileInfoVo> uploadItem(String parentDirId, DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            YPUploadInfo info = new YPUploadInfo();
            long parentId = !TextUtils.isEmpty(parentDirId) ? Long.valueOf(parentDirId) : 0;
            YPFileBaseInfo baseInfo = CloudDiskMapper.INSTANCE.VoToYPFileBaseInfo(vo);

            int rs = YunpanCenterClient.get().getUploadInfo(orgId, parentId, baseInfo, false, info);
            if (rs == 0) {
                vo.setKey(info.getKey());
                // Stores the numeric parent actually sent, so an empty parentDirId is recorded as
                // "0".
                vo.setParentDirId(parentId + "");
                vo.setUploadToken(info.getToken());
                vo.setId(info.getFileId() + "");
                vo.setName(info.getName());
                vo.setStorageType(info.getStorageType());
                vo.setState(DiskFileState.WAITING);
                vo.setDownloadUrl(info.getUrl());
                startUpload(vo);
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * concatMap subscribes to each uploadItem only after the previous one completes, so the server
     * registrations run one at a time in list order. The callback gets each vo as it is emitted.
     * The first error ends the stream, so later files in the list are not registered.
     */
    public void uploadFiles(String parentDirId, List<DiskFileInfoVo> files, DataCallback<DiskFileInfoVo> callback) {
        Observable.fromIterable(files).concatMap(vo -> uploadItem(parentDirId, vo))
                .compose(RxSchedulers.<DiskFileInfoVo>applySchedulers())
                .subscribe(vo -> {
                    if (callback != null) {
                        callback.onDataReceived(vo);
                    }
                }, e -> ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }));
    }

    /**
     * Reads the key and token that uploadItem stored on the vo. With an empty local path the vo is
     * marked ERROR and no task is created or registered. Otherwise a fresh task is handed to
     * UploadOptions together with a cancellation signal that reads task.isCancelled(), so
     * cancelling the task stops the upload.
     */
    public void startUpload(DiskFileInfoVo vo) {
        if (TextUtils.isEmpty(vo.getDownloadUrl())) {
        }
        String path = vo.getUploadPath();
        String key = vo.getKey();
        String token = vo.getUploadToken();
        if (this.uploadManager == null) {
            this.uploadManager = createUploadManager();
        }

        if (TextUtils.isEmpty(path)) {
            vo.setState(DiskFileState.ERROR);
            return;
        }

        final DiskFileTransferTask task = new DiskFileTransferTask(vo);
        uploadManager.put(path, key, token,
                (uploadedKey, info, response) -> {
                    // Only HTTP status 200 counts as success, and then the server is told through
                    // finishUpload on the handler's thread. Any other status marks the vo ERROR
                    // unless it was cancelled, so a cancel the user asked for is not shown as an
                    // error.
                    if (info.statusCode == 200) {
                        finishUpload(vo.getId(), true, task);
                    } else {
                        if (!vo.isCancelled()) {
                            vo.setState(DiskFileState.ERROR);
                        }
                    }
                },
                new UploadOptions(null, null, false, task, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return task.isCancelled();
                    }
                }));
        // Keyed by the vo, so cancelTransfer can find this upload. An earlier task for an equal vo
        // is replaced.
        transferTasks.put(vo, task);
    }

    /**
     * Reports the end of an upload to the server as a blocking call on the caller's thread. If the
     * no-argument connectivity check fails, it returns without touching the task. With code 0 a
     * success completes the task and a failure cancels it. A non-zero code fails the task with a
     * message, for example code 5 gives "disk error:5". A null task is allowed, in which case only
     * the server call happens.
     */
    public void finishUpload(String fileId, boolean isSuccess, DiskFileTransferTask task) {
        if (!isThereInternetConnection()) {
            return;
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        long id = !TextUtils.isEmpty(fileId) ? Long.valueOf(fileId) : 0;
        int rs = YunpanCenterClient.get().uploadEnd(orgId, id, false, isSuccess);
        if (rs == 0) {
            if (task != null) {
                if (isSuccess) {
                    task.onUploadComplete();
                } else {
                    task.cancel();
                }
            }
        } else {
            if (task != null) {
                task.onError(new Throwable("disk error:" + rs), false);
            }
        }
    }

    private UploadManager createUploadManager() {
        // If FileRecorder throws, the trace is printed and null is passed to recorder(...) below,
        // so the manager is still built.
        FileRecorder recorder = null;
        UploadManager uploadManager;
        try {
            recorder = new FileRecorder(DiskFileLoader.getYoubanDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 设置keyGen。记录上次上传的位置信息。断点续传会用到。

        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // The record name combines the upload key with the reversed absolute path, for
                // example key "abc" and path "/sdcard/a.txt" give "abc_._txt.a/dracds/", so the
                // same key from a different local file gets a different record.
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
        // Uploads always go to the single host in AppUrls.diskUploadHost, with no zone lookup.
        Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{AppUrls.diskUploadHost})).recorder(recorder, keyGen).build();
        uploadManager = new UploadManager(config);
        return uploadManager;
    }

    /**
     * Asks for the normal download URL with false as the third argument. A code of 0 with an empty
     * URL is still a failure: a toast is posted through ThreadUtils and the stream errors, so
     * startDownload is never reached with a blank URL from this path.
     */
    private Observable<DiskFileInfoVo> getFileDownloadUrl(DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = !TextUtils.isEmpty(vo.getId()) ? Long.valueOf(vo.getId()) : 0;
            KfUrlResult result = new KfUrlResult();
            int rs = YunpanCenterClient.get().getDownUrl(orgId, id, false, result);
            if (rs == 0) {
                if (TextUtils.isEmpty(result.getValue())) {
                    ThreadUtils.post(() -> ToastUtils.show(AppContext.getInstance().getBaseContext(), "empty"));
                    emitter.onError(new RuntimeException("empty download url"));
                    return;
                }
                vo.setDownloadUrl(result.getValue());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Like getFileDownloadUrl, but for public files, and it also sends the vo's storage key. The
     * empty-URL rule is the same: a toast is posted and the stream errors.
     */
    private Observable<DiskFileInfoVo> getPublicDownloadUrl(DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = !TextUtils.isEmpty(vo.getId()) ? Long.valueOf(vo.getId()) : 0;
            KfUrlResult path = new KfUrlResult();
            int rs = YunpanCenterClient.get().getDownUrlPublic(orgId, id, vo.getKey(), path);
            if (rs == 0) {
                if (TextUtils.isEmpty(path.getValue())) {
                    ThreadUtils.post(() -> ToastUtils.show(AppContext.getInstance().getBaseContext(), "empty"));
                    emitter.onError(new RuntimeException("empty download url"));
                    return;
                }
                vo.setDownloadUrl(path.getValue());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Uses the same getDownUrl call as getFileDownloadUrl but passes true as the third argument.
     * Unlike that method, it stores whatever value comes back, even an empty one.
     */
    private Observable<DiskFileInfoVo> getPreviewUrl(DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            KfUrlResult result = new KfUrlResult();
            long id = !TextUtils.isEmpty(vo.getId()) ? Long.valueOf(vo.getId()) : 0;
            int rs = YunpanCenterClient.get().getDownUrl(orgId, id, true, result);
            if (rs == 0) {
                vo.setDownloadUrl(result.getValue());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Resolves a URL for an item owned elsewhere by passing the source org id from the vo along
     * with the current org. The result value is stored on the vo without an empty check.
     */
    private Observable<DiskFileInfoVo> getOtherShareDownloadUrl(DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            YPFileInfo fileInfo = new YPFileInfo();
            KfUrlResult result = new KfUrlResult();
            long id = !TextUtils.isEmpty(vo.getId()) ? Long.valueOf(vo.getId()) : 0;
            int rs = YunpanCenterClient.get().getDownUrlFromOther(orgId, vo.getFromOrgId(), id, fileInfo, result);
            if (rs == 0) {
                vo.setDownloadUrl(result.getValue());
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Looks the task up by vo equality and cancels it. When no task is registered for the vo,
     * nothing happens. The map entry is not removed here.
     */
    public void cancelTransfer(final DiskFileInfoVo fileInfoVo) {
        if (fileInfoVo != null && transferTasks != null) {
            DiskFileTransferTask task = transferTasks.get(fileInfoVo);
            if (task != null) {
                task.cancel();
            }
        }
    }

    /**
     * Directories are refused before the connectivity check. Each UserVo becomes one
     * YPShareUserInfo, with its uid turned into a string. The current user's name goes along as
     * the sharer, and an empty user list is still sent.
     */
    public Completable shareToUsers(DiskFileInfoVo vo, List<UserVo> inputData) {
        return Completable.create(emitter -> {
            if (vo.isDir()) {
                emitter.onError(new RuntimeException("directory cannot be shared"));
                return;
            }

            if (!isThereInternetConnection(emitter)) {
                return;
            }

            long orgId = AccountManager.getInstance().getCurrentOrgId();
            long id = TextUtils.isEmpty(vo.getId()) ? 0 : Long.valueOf(vo.getId());
            IdResult result = new IdResult();

            ArrayList<YPShareUserInfo> userInfos = new ArrayList<>();
            for (UserVo user : inputData) {
                YPShareUserInfo info = new YPShareUserInfo();
                info.setName(user.name);
                info.setUid("" + user.uid);
                userInfos.add(info);
            }
            int rs = YunpanCenterClient.get().addUserShare(id, orgId, AccountManager.getInstance().getUserName(), userInfos, result);

            if (rs == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rs));
            }
        });
    }

    /**
     * Chooses the URL source by file type. Normal files use getFileDownloadUrl, org shares use
     * getPreviewUrl, public files use getPublicDownloadUrl, and both normal shares and IM files
     * use getOtherShareDownloadUrl. Any other type downloads straight from the URL already on the
     * vo. flatMap starts the download only after the URL call emits the updated vo.
     */
    public Observable<DiskFileTransferTask> getDownloadTask(DiskFileInfoVo vo) {
        if (vo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_FILE) {
            return getFileDownloadUrl(vo).flatMap(fileVo -> startDownload(fileVo));
        } else if (vo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE) {
            return getOtherShareDownloadUrl(vo)
                    .flatMap(fileVo -> startDownload(fileVo));
        } else if (vo.getFileType() == DiskFileInfoVo.TYPE_ORG_SHARE) {
            return getPreviewUrl(vo)
                    .flatMap(fileVo -> startDownload(fileVo));
        } else if (vo.getFileType() == DiskFileInfoVo.TYPE_INTRO_FILE) {
            return getPublicDownloadUrl(vo)
                    .flatMap(fileVo -> startDownload(fileVo));
        } else if (vo.getFileType() == DiskFileInfoVo.TYPE_IM_FILE) {
            return getOtherShareDownloadUrl(vo)
                    .flatMap(fileVo -> startDownload(fileVo));
        }
        return startDownload(vo);
    }

    /**
     * Runs no connectivity check. Auth parameters are appended to the vo's URL, and xUtils starts
     * the GET as soon as this is subscribed, with the task acting as the request callback.
     * Auto-resume continues a partial file, and the Cancelable is kept on the task so that cancel
     * can stop the request.
     */
    public Observable<DiskFileTransferTask> startDownload(DiskFileInfoVo vo) {
        return Observable.create(emitter -> {
            DiskFileTransferTask task = new DiskFileTransferTask(vo);
            String url = AppUtils.appendAuthParams(vo.getDownloadUrl());
            RequestParams params = new RequestParams(url);
            params.setAutoResume(true);
            params.setAutoRename(false);
            // The cache path wins when set. For example, a vo with a cache path saves there, and a
            // vo without one saves to its file path.
            params.setSaveFilePath(TextUtils.isEmpty(vo.getCachePath()) ? vo.getFilePath() : vo.getCachePath());
            params.setExecutor(executor);
            params.setCancelFast(true);
            Callback.Cancelable cancelable = x.http().get(params, task);
            task.setCancelable(cancelable);
            // The task is registered before it is emitted, so cancelTransfer can find it as soon as
            // a subscriber has it.
            transferTasks.put(vo, task);
            emitter.onNext(task);
            emitter.onComplete();
        });
    }
}
