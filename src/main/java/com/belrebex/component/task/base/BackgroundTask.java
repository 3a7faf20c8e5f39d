package com.belrebex.component.task.base;

public class BackgroundTask<T> extends com.belrebex.component.thread.task.BackgroundTask<T> {
}
