package com.belrebex.component.thread.task;

public class BackgroundTask<T> {

    public void onBeforeCall() {
    }

    public T doBackground() throws Exception {
        return null;
    }

    public void onProgress(long current, long total, Object... params) {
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
