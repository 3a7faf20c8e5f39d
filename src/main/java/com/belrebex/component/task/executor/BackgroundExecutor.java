package com.belrebex.component.task.executor;

public class BackgroundExecutor extends com.belrebex.component.thread.pool.BackgroundExecutor {
}
