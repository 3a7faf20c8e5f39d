/*
 * Tracks one cloud-disk transfer and relays its events to the list row showing it, to the local
 * store and to the user. For uploads, the Qiniu SDK calls progress, which feeds onLoading, while
 * the xUtils callback methods cover the request's life cycle. The shared DiskFileInfoVo is updated
 * on each event and persisted through DiskFileLocalStore for the file types that need it. It is
 * pushed to the bound DiskFileHolder only while that holder still shows the same file. A Timer
 * started on the first upload progress event measures speed once per second and is cancelled on
 * success, error, cancel or onUploadComplete.
 */
package com.belrebex.qoffice.biz.clouddisk.service;

import android.text.TextUtils;

import com.qiniu.android.storage.UpProgressHandler;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.LogFacade;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;

public class DiskFileTransferTask implements UpProgressHandler, Callback.Cancelable, Callback.ProgressCallback<File> {
    private DiskFileInfoVo fileInfo;
    /**
     * Held weakly so that a discarded row view can be collected while the transfer runs.
     */
    private WeakReference<DiskFileHolder> viewHolderRef;
    private CloudDiskManager downloadManager;
    private boolean cancelled = false;
    /**
     * Volatile because onLoading reads it without the class lock while onSuccess and
     * onUploadComplete set it under that lock. Once it is true, later progress events are ignored.
     */
    private volatile boolean finished = false;
    final DiskFileLocalStore localStore = DatabaseManager.getInstance().getDiskFileLocalStore();
    /**
     * Bytes sent so far and the count at the previous timer tick. Their difference is the speed,
     * e.g. 150000 now and 100000 a second ago give 50000.
     */
    long loadedBytes=0;
    long previousBytes;
    /**
     * Stays non-null after being cancelled, so a later progress event for the same task does not
     * start a new timer.
     */
    Timer speedTimer =null;

    public DiskFileInfoVo getDiskFileInfoVo()
    {
        return this.fileInfo;
    }
    DiskFileTransferTask(DiskFileInfoVo diskFileVo) {
        this.fileInfo = diskFileVo;
    }

    /**
     * 设置新的ViewHolder
     *
     * @param holder ViewHolder
     * @return 是否设置成功
     */
    public boolean switchViewHolder(DiskFileHolder holder) {
        if (holder == null) {
            return false;
        }

        // Locks on the class object, so all tasks share one lock with the completion callbacks.
        synchronized (DiskFileTransferTask.class) {
            // The task adopts the holder's info object, so later state and progress writes go to
            // the object the row displays.
            fileInfo = holder.getFileInfo();
            viewHolderRef = new WeakReference<>(holder);
        }

        return true;
    }

    public void setDownloadManager(CloudDiskManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public Callback.Cancelable getCancelable() {
        return cancelable;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private Callback.Cancelable cancelable;

    /**
     * Returns the holder only while it is still alive and its info equals this task's, so a row
     * recycled for another file is not updated. Otherwise it returns null.
     */
    private DiskFileHolder currentViewHolder() {
        if (viewHolderRef != null) {
            DiskFileHolder holder = viewHolderRef.get();
            if (holder == null) {
                return null;
            } else {
                DiskFileInfoVo vo = holder.getFileInfo();
                if (fileInfo != null && fileInfo.equals(vo)) {
                    return holder;
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public void onWaiting() {
        DiskFileHolder holder = currentViewHolder();
        if (holder != null) {
            // The state is set only when a matching holder is bound, so without a visible row
            // fileInfo keeps its previous state.
            fileInfo.setState(DiskFileState.WAITING);
            holder.onStarted();
        }
    }

    @Override
    public void onStarted() {
        DiskFileHolder holder = currentViewHolder();
        if (holder != null) {
            fileInfo.setState(DiskFileState.STARTED);
            holder.onSuccess();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Only events with isUploading set update progress; other calls, and late ones after the
        // transfer finished, are ignored.
        if (isUploading && !finished) {
            loadedBytes = current;
            if(speedTimer==null)
            {
                speedTimer = new Timer();

                speedTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        long currentSpeed = loadedBytes - previousBytes;
                        previousBytes=loadedBytes;
                        fileInfo.setSpeed(currentSpeed);
                        LogFacade.logDebug("loading",(currentSpeed)+"k/s");
                    }
                }, 1000, 1000);

            }
            fileInfo.setState(DiskFileState.STARTED);
            fileInfo.setFileSize(total);
            // e.g. total 2000 and current 500 give 25; a total of 0 gives 0 instead of dividing by
            // zero.
            fileInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            // Each accepted event posts another store update to the handler.
            saveToLocalStore();
            DiskFileHolder holder = currentViewHolder();
            if (holder != null) {
                holder.onLoading(total, current);
            }
        }
    }

    @Override
    public void onSuccess(File file) {
        synchronized (DiskFileTransferTask.class) {
            if(speedTimer!=null)
            {
                speedTimer.cancel();
            }
            finished = true;
            fileInfo.setState(DiskFileState.FINISHED);
            saveToLocalStore();
            // Stamps the received file with fileInfo's updated time.
            file.setLastModified(fileInfo.getUpdatedTime());
            DiskFileHolder holder = currentViewHolder();
            if (holder != null) {
                holder.onFinished();
            }
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        synchronized (DiskFileTransferTask.class) {
            if(speedTimer!=null)
            {
                speedTimer.cancel();
            }
            // The holder is looked up before the state changes. The toast then shows the
            // throwable's message, or the generic download error string when the message is empty.
            DiskFileHolder holder = currentViewHolder();
            fileInfo.setState(DiskFileState.ERROR);
            saveToLocalStore();
            if (holder != null) {
                holder.onError(throwable, isOnCallback);
            }
            ToastUtils.show(org.xutils.x.app(), TextUtils.isEmpty(throwable.getMessage()) ? AppContext.getContext().getString(R.string.disk_download_error) : throwable.getMessage());

        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DiskFileTransferTask.class) {
            if(speedTimer!=null)
            {
                speedTimer.cancel();
            }
            fileInfo.setState(DiskFileState.STOPPED);
            saveToLocalStore();
            DiskFileHolder holder = currentViewHolder();
            if (holder != null) {
                holder.onCancelled(cex);
            }
        }
    }

    @Override
    public void onFinished() {
        // Clears the flag once the request ends, so isCancelled reports false again.
        cancelled = false;
    }

    @Override
    public void cancel() {
        if(speedTimer!=null)
        {
            speedTimer.cancel();
        }
        cancelled = true;
        // For an upload of a tracked file type, the local row is removed before the underlying
        // request is cancelled. This method takes no lock.
        if (fileInfo.isUpload() && needsLocalSync()) {
            localStore.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
        }

        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Upload counterpart of onSuccess: it runs the same finishing steps without touching a local
     * file.
     */
    public void onUploadComplete() {
        synchronized (DiskFileTransferTask.class) {
            if(speedTimer!=null)
            {
                speedTimer.cancel();
            }
            finished = true;
            fileInfo.setState(DiskFileState.FINISHED);
            saveToLocalStore();
            DiskFileHolder holder = currentViewHolder();
            if (holder != null) {
                holder.onFinished();
            }
        }
    }

    /**
     * Goes through DiskFileLocalStore.updateProgress, which only changes rows that already exist,
     * so nothing is stored for a file that was never saved.
     */
    private void saveToLocalStore() {
        if (needsLocalSync()) {
            localStore.updateProgress(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
        }
    }

    // only these file types keep their transfer state in the local store
    private boolean needsLocalSync() {
        return fileInfo.getFileType() == DiskFileInfoVo.TYPE_INTRO_FILE || fileInfo.getFileType() == DiskFileInfoVo.TYPE_ORG_SHARE
                || fileInfo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE || fileInfo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_FILE;

    }

    /**
     * With a file size of 0, onLoading gets a total of 0 and the progress stays 0.
     */
    @Override
    public void progress(String key, double percent) {
        // percent is the uploaded fraction of the known file size; e.g. size 2000 and percent 0.25
        // report 500 bytes, which is 25 percent.
        onLoading(this.fileInfo.getFileSize(),(long)(this.fileInfo.getFileSize()*percent),true);
    }

}
