package com.belrebex.component.async.task;

public class BackgroundExecutor extends com.belrebex.component.thread.pool.BackgroundExecutor {
}
