package com.belrebex.component.api.callback;

public class BackgroundTask<T> extends com.belrebex.component.thread.task.BackgroundTask<T> {
}
