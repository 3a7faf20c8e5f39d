package com.belrebex.component.thread.pool.executor;

import com.belrebex.component.thread.pool.BackgroundExecutor;

import java.util.concurrent.Executor;

public class TaskExecutors {

    public static Executor getExecutor() {
        return BackgroundExecutor.getExecutor();
    }
}
