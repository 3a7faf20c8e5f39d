package com.belrebex.qoffice.biz.work.repository;

import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;

import io.reactivex.Completable;

/**
 * Marks a task card of the Work tab as done on the task service.
 */
public class ApproveManager {

    public Completable markAsRead(long taskId, long firstId) {
        return Completable.create(emitter -> AppContext.getInstance().getTaskService().finishTask(taskId, firstId, new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                emitter.onComplete();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                emitter.onError(new AceException(errorCode, errorMsg));
            }
        }));
    }
}
