/*
 * Wraps the cloud-disk operations of CloudDiskManager behind DataCallback methods and keeps the
 * local file store in step with the server. Listing methods write each remote list into the store
 * and read it back, so the lists callers get come from the store and go through the same
 * upload-state fix-up in loadCachedFiles. Changes such as move, delete, cancel share and upload
 * touch the store only after the remote call succeeds. The exception is deleting an upload that is
 * stopped, started or in error, which is removed locally with no server call. Errors pass through
 * ErrorUtils.handleError and reach the callback as onException, with code 0 everywhere except
 * downloadFile.
 */
package com.belrebex.qoffice.biz.clouddisk.repository;

import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileLocalStore;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DiskFileRepositoryImpl implements DiskFileRemoteApi {

    /**
     * Taken once from the DatabaseManager singleton in the constructor, and used by every method
     * that reads or writes cached file rows.
     */
    final DiskFileLocalStore localStore;

    public DiskFileRepositoryImpl() {
        this.localStore = DatabaseManager.getInstance().getDiskFileLocalStore();
    }

    /**
     * Emits up to two lists: the cached rows for the directory first, then the rows read back
     * after the remote list has been stored. An empty dirId becomes "0". Type 6 is used both to
     * save and to query, so both emissions read the same bucket.
     */
    public Observable<List<DiskFileInfoVo>> loadDirectory(String dirId) {
        if (TextUtils.isEmpty(dirId)) {
            dirId = "0";
        }
        // A copy is needed because dirId is reassigned above, so it cannot be captured by the
        // anonymous Function below.
        String parentDirId = dirId;
        Observable<? extends List<DiskFileInfoVo>> remote = CloudDiskManager.getInstance().loadDirectory(dirId, false).flatMap(new Function<List<DiskFileInfoVo>, Observable<List<DiskFileInfoVo>>>() {
            @Override
            public Observable<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
                return cacheAndLoad(diskFileInfoVos);
            }

            public Observable<List<DiskFileInfoVo>> cacheAndLoad(List<DiskFileInfoVo> diskFileInfoVos) {
                // Storing first and then re-reading through loadCachedFiles, instead of passing
                // the server list on directly, makes the refreshed list get the same STOPPED
                // marking as the cached one.
                localStore.saveFileList(parentDirId, 6, CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
                return loadCachedFiles(parentDirId, 6);
            }
        });
        // concat subscribes to the remote source only after the cached source completes. Because
        // loadCachedFiles emits once and then completes, a caller sees the cached list first and
        // the refreshed list second.
        return Observable.concat(loadCachedFiles(dirId, 6), remote);
    }

    /**
     * Work is deferred until subscription: the store query and any write-back run each time the
     * returned Observable is subscribed, on the subscribing scheduler.
     */
    public Observable<List<DiskFileInfoVo>> loadCachedFiles(String dirId, int type) {
        return Observable.create((ObservableOnSubscribe<List<DiskFileInfoVo>>) emitter -> {
            String currentDirId = dirId;
            // Running transfers are keyed by DiskFileInfoVo, so the lookup below depends on how
            // DiskFileInfoVo implements equals and hashCode.
            ConcurrentHashMap<DiskFileInfoVo, DiskFileTransferTask> map = CloudDiskManager.getInstance().getTransferTasks();
            // Only direct callers can reach this with an empty id, because loadDirectory already
            // turns an empty id into "0".
            if (TextUtils.isEmpty(currentDirId)) {
                currentDirId = AccountManager.getInstance().getEmptyName();
            }
            List<DiskFileInfoVo>  infos = CloudDiskMapper.INSTANCE.DiskEntitytoDiskVos(localStore.queryFiles(currentDirId, type));
            List<DiskFileInfoVo> toStop = new ArrayList<>();
            if (infos != null) {
                // uploads that have no running task any more are stored as stopped
                for (DiskFileInfoVo info : infos) {
                    // Example: a cached upload in STARTED with no entry in the task map becomes
                    // STOPPED. An upload in ERROR keeps its state, and entries that are not
                    // uploads are never changed.
                    if (map.get(info) == null && info.isUpload() && info.getState().value() != DiskFileState.ERROR.value()) {
                        info.setState(DiskFileState.STOPPED);
                        toStop.add(info);
                    }
                }
                // Only the changed entries are written back, and only when at least one changed,
                // so an ordinary listing does not write to the store.
                if (toStop != null && toStop.size() > 0)
                    localStore.saveFileList(currentDirId,type,CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(toStop));
            }
            emitter.onNext(infos);
            emitter.onComplete();
        });
    }

    @Override
    public void listFilesInDir(String dirId, DataCallback<List<DiskFileInfoVo>> callback) {
        // Each emission of loadDirectory reaches onDataReceived, so the callback is normally
        // called twice: once with cached data and once with refreshed data. Errors are reported
        // with code 0 whatever ErrorUtils resolves.
        loadDirectory(dirId).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                List<DiskFileInfoVo> infos = (List<DiskFileInfoVo>) o;
                notifyList(infos);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            public void notifyList(List<DiskFileInfoVo> infos) {
                callback.onDataReceived(infos);
            }
        });
    }

    /**
     * Lists the children of a share item or an organisation folder. Unlike loadDirectory, nothing
     * is emitted from the cache first: the result only arrives after the remote call and the store
     * round trip. A null item means the share root "0".
     */
    public Observable<List<DiskFileInfoVo>> loadChildren(DiskFileInfoVo item) {
        String dirId;
        if (item == null) {
            dirId = "0";
        } else {
            dirId = item.getId();
        }
        Observable<? extends List<DiskFileInfoVo>> remote;
        Function<List<DiskFileInfoVo>, ObservableSource<List<DiskFileInfoVo>>> mapper;


        // Example: a null item gives dirId "0" and goes to the share branch. A share item with an
        // empty id also goes there but keeps the empty id, so the "0" check below fails and no
        // organisation entry is added. The organisation entry built below has id "0" and
        // TYPE_ORG_SHARE, so passing it back here takes the else branch and calls
        // loadDirectoryRecursive("0").
        if (item == null || (TextUtils.isEmpty(item.getId()) && item.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE)) {
            remote = CloudDiskManager.getInstance().loadShares();
            final String parentDirId = dirId;
            mapper = new Function<List<DiskFileInfoVo>, ObservableSource<List<DiskFileInfoVo>>>() {
                @Override
                public ObservableSource<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
                    return cacheAndLoad(diskFileInfoVos);
                }

                public Observable<List<DiskFileInfoVo>> cacheAndLoad(List<DiskFileInfoVo> diskFileInfoVos) {
                    localStore.saveFileList(parentDirId, DiskFileInfoVo.TYPE_NORMAL_SHARE,CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
                    // Only the share root gets the organisation folder; shared subfolders are
                    // returned as read from the store.
                    if ("0".equals(parentDirId)) {
                        return loadCachedFiles(parentDirId, DiskFileInfoVo.TYPE_NORMAL_SHARE).map(infos -> {
                            // the root list gets the organization folder in front
                            if (EnterpriseTypeManager.getInstance().isEnterpriseTypeOne()) {
                                // An empty result is swapped for a fresh ArrayList so the entry
                                // can be inserted at index 0.
                                if (CollectionUtils.isEmpty(infos)) {
                                    infos = new ArrayList<>();
                                }
                                DiskFileInfoVo orgEntry = new DiskFileInfoVo();
                                orgEntry.setFileType(DiskFileInfoVo.TYPE_ORG_SHARE);
                                orgEntry.setName(x.app().getString(R.string.disk_org_dir));
                                orgEntry.setId("0");
                                orgEntry.setType(DiskFileInfoVo.TYPE_DIR);
                                orgEntry.setUpdatedTime(System.currentTimeMillis());
                                infos.add(0, orgEntry);
                                return infos;
                            }
                            return infos;
                        });
                    }

                    return loadCachedFiles(parentDirId, DiskFileInfoVo.TYPE_NORMAL_SHARE);
                }
            };

        } else {
            // Organisation folders are stored and read under TYPE_ORG_SHARE, so their rows stay
            // apart from share rows that use the same directory id.
            remote = CloudDiskManager.getInstance().loadDirectoryRecursive(dirId);
            final String parentDirId = dirId;
            mapper = new Function<List<DiskFileInfoVo>, ObservableSource<List<DiskFileInfoVo>>>() {
                @Override
                public ObservableSource<List<DiskFileInfoVo>> apply(List<DiskFileInfoVo> diskFileInfoVos) throws Exception {
                    return cacheAndLoad(diskFileInfoVos);
                }

                public Observable<List<DiskFileInfoVo>> cacheAndLoad(List<DiskFileInfoVo> diskFileInfoVos) {
                    localStore.saveFileList(parentDirId, DiskFileInfoVo.TYPE_ORG_SHARE, CloudDiskMapper.INSTANCE.DiskVotoDiskEntitys(diskFileInfoVos));
                    return loadCachedFiles(parentDirId, DiskFileInfoVo.TYPE_ORG_SHARE);
                }
            };

        }

        // Every list emitted by the chosen remote source is stored and read back through the
        // matching mapper.
        return remote.flatMap(mapper);
    }


    @Override
    public void listFiles(DiskFileInfoVo dir, final DataCallback<List<DiskFileInfoVo>> callback) {
        // The callback gets one list for each remote emission. As in listFilesInDir, errors always
        // carry code 0.
        loadChildren(dir).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                List<DiskFileInfoVo> infos = (List<DiskFileInfoVo>) o;
                notifyList(infos);
            }

            public void notifyList(List<DiskFileInfoVo> infos) {
                callback.onDataReceived(infos);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Success only triggers the callback, with null. The local store is not changed here.
     */
    @Override
    public void collectItem(long targetDirId, DiskFileInfoVo file, DataCallback<Void> callback) {
        CloudDiskManager.getInstance().collectItem(targetDirId, file).compose(RxSchedulers.completableTransformer()).subscribe(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }
        });
    }

    /**
     * On success the caller's own file object is changed to the new parent and saved under
     * targetDirId, and that same instance is passed to the callback. On failure neither the object
     * nor the store is changed.
     */
    @Override
    public void moveItem(final String targetDirId, final DiskFileInfoVo file, final DataCallback<DiskFileInfoVo> callback) {
        CloudDiskManager.getInstance().moveItem(targetDirId, file).compose(RxSchedulers.completableTransformer()).subscribe(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                file.setParentDirId(targetDirId);
                localStore.saveFile(targetDirId, CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
                if (callback != null) {
                    callback.onDataReceived(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }
        });
    }

    @Override
    public void createFolder(String path, String folderName, String parentId, DataCallback<DiskFileInfoVo> callback) {
        // The created folder is passed to the callback but not written to the local store here; it
        // enters the cache when its parent is next listed and the remote list is stored.
        CloudDiskManager.getInstance().addDir(path, folderName, parentId).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                DiskFileInfoVo vo = (DiskFileInfoVo) o;
                notifyVo(vo);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }

            public void notifyVo(DiskFileInfoVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Thin wrapper kept separate so deleteFile can chain its local cleanup on the returned
     * Completable.
     */
    public Completable deleteRemote(DiskFileInfoVo file) {
        return CloudDiskManager.getInstance().deleteItem(file);
    }

    @Override
    public void deleteFile(final DiskFileInfoVo file, DataCallback<Void> callback) {
        // The transfer cancel runs for every file, including ones that are not uploads.
        CloudDiskManager.getInstance().cancelTransfer(file);
        if (file.isUpload() && (file.getState().value() == DiskFileState.STOPPED.value() || file.getState().value() == DiskFileState.STARTED.value() || file.getState().value() == DiskFileState.ERROR.value())) {
            // An upload in STOPPED, STARTED or ERROR is removed locally with no remote call, and
            // the callback fires at once. An upload in any other state takes the remote delete.
            CloudDiskManager.getInstance().finishUpload(file.getId(), false, null);
            // This branch runs on the calling thread, so the row is gone and the callback has
            // fired before deleteFile returns.
            localStore.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
            if (callback != null) {
                callback.onDataReceived(null);
            }

        } else {
            // The cached row is removed only after the server confirms the delete, so a failed
            // delete leaves the file listed.
            deleteRemote(file).compose(RxSchedulers.completableTransformer()).subscribe(new DisposableCompletableObserver(){
                @Override
                public void onComplete() {
                    localStore.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
                    if (callback != null) {
                        callback.onDataReceived(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ErrorUtils.handleError(e, (code, reason) -> {
                        if (callback != null) {
                            callback.onException(0, reason);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void cancelShare(final DiskFileInfoVo file, DataCallback<Void> callback) {
        // Chaining the local delete with doOnComplete means it runs only on success and finishes
        // before the subscriber's onComplete notifies the callback.
        CloudDiskManager.getInstance().cancelShare(file).doOnComplete(new Action() {
            @Override
            public void run() {
                localStore.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
            }
        }).compose(RxSchedulers.completableTransformer()).subscribe(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }
        });
    }

    @Override
    public void renameFile(DiskFileInfoVo file, final String name, DataCallback<DiskFileInfoVo> callback) {
        // Whatever renameItem emits is passed on as is; this method makes no change to the local
        // store.
        CloudDiskManager.getInstance().renameItem(file, name).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                DiskFileInfoVo vo = (DiskFileInfoVo) o;
                notifyVo(vo);
            }

            public void notifyVo(DiskFileInfoVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void uploadFiles(final String targetDirId, List<DiskFileInfoVo> files, DataCallback<DiskFileInfoVo> callback) {
        // Each file gets its own subscription, so one failure does not stop the others, and
        // nothing signals that all uploads have finished. An empty list does nothing.
        for (DiskFileInfoVo file : files) {
            uploadItem(targetDirId, file).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    DiskFileInfoVo vo = (DiskFileInfoVo) o;
                    notifyVo(vo);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorUtils.handleError(e, (code, reason) -> {
                        if (callback != null) {
                            callback.onException(0, reason);
                        }
                    });
                }

                public void notifyVo(DiskFileInfoVo vo) {
                    // The file passed in, not the emitted vo, is what gets saved under
                    // targetDirId, and this happens on every emission for that file.
                    localStore.saveFile(targetDirId,CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(file));
                    if (callback != null) {
                        callback.onDataReceived(vo);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Returns the manager's download task stream unchanged; downloadFile subscribes to it.
     */
    public Observable<DiskFileTransferTask> requestFileDetail(DiskFileInfoVo file) {
        return CloudDiskManager.getInstance().getDownloadTask(file);
    }

    @Override
    public void downloadFile(DiskFileInfoVo file, DataCallback<DiskFileTransferTask> callback) {
        requestFileDetail(file).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                DiskFileTransferTask task = (DiskFileTransferTask) o;
                notifyTask(task);
            }

            public void notifyTask(DiskFileTransferTask task) {
                if (callback != null) {
                    callback.onDataReceived(task);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        // The only callback in this class that forwards the error code resolved by
                        // ErrorUtils; the others all pass 0.
                        callback.onException(code, reason);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void startDownload(final DiskFileInfoVo file, DataCallback<DiskFileTransferTask> callback) {
        // Every emitted task goes to the callback, so a stream that emits several updates calls
        // onDataReceived once for each.
        CloudDiskManager.getInstance().startDownload(file).compose(RxSchedulers.observableTransformer()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                DiskFileTransferTask task = (DiskFileTransferTask) o;
                notifyTask(task);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }

            public void notifyTask(DiskFileTransferTask task) {
                if (callback != null) {
                    callback.onDataReceived(task);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void shareFile(DiskFileInfoVo file, List<UserVo> shareFriends, DataCallback<Void> callback) {
        // Success only triggers the callback with null; sharing makes no change to the local
        // store.
        CloudDiskManager.getInstance().shareToUsers(file, shareFriends).compose(RxSchedulers.completableTransformer()).subscribe(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, reason) -> {
                    if (callback != null) {
                        callback.onException(0, reason);
                    }
                });
            }
        });
    }

    @Override
    public void cancelTransfer(DiskFileInfoVo file) {
        // Forwards directly. Unlike deleteFile, it leaves the cached row and its state alone; the
        // next loadCachedFiles marks a cancelled upload as STOPPED unless it is in ERROR.
        CloudDiskManager.getInstance().cancelTransfer(file);
    }

    public Observable<DiskFileInfoVo> uploadItem(String parentDirId, DiskFileInfoVo file) {
        // Returns the manager's upload stream unchanged; uploadFiles adds the store write and the
        // callback on top.
        return CloudDiskManager.getInstance().uploadItem(parentDirId, file);
    }
    @Override
    public void startUpload(DiskFileInfoVo file) {
        // Forwards straight to the manager, with no callback and no store update in this class.
        CloudDiskManager.getInstance().startUpload(file);
    }
}
