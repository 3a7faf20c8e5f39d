package com.belrebex.component.thread.task;

public class BackgroundExecutor extends com.belrebex.component.thread.pool.BackgroundExecutor {
}
