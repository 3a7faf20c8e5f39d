package com.belrebex.component.async.executor;

public class BackgroundExecutor extends com.belrebex.component.thread.pool.BackgroundExecutor {
}
