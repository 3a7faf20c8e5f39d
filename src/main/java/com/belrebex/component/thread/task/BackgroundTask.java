package com.belrebex.component.thread.task;

import android.os.Handler;
import android.os.Looper;

public class BackgroundTask<T> {

    public void onBeforeCall() {
    }

    public T doBackground() throws Exception {
        return null;
    }

    public void onProgress(long current, long total, Object... params) {
    }

    /** Called from doBackground; onProgress then runs on the main thread. */
    public void progress(long current, long total, Object... params) {
        new Handler(Looper.getMainLooper()).post(() -> onProgress(current, total, params));
    }

    public void onComplete(T result) {
    }

    public void onException(Throwable throwable) {
    }

    public void onCancelled() {
    }

    public void onAfterCall() {
    }
}
