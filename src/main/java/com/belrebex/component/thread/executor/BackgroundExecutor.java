package com.belrebex.component.thread.executor;

public class BackgroundExecutor extends com.belrebex.component.thread.pool.BackgroundExecutor {
}
