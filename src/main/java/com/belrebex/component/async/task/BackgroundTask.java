package com.belrebex.component.async.task;

public class BackgroundTask<T> extends com.belrebex.component.thread.task.BackgroundTask<T> {
}
