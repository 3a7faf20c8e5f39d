package com.belrebex.qoffice.biz.workbench.data;

import io.reactivex.Completable;

/**
 * Removes an agenda item the list acts on by its id: a reminder at one occurrence time, or a
 * task or calendar entry as a whole (time 0).
 */
public class TaskRepository {

    private final WorkbenchClient client = WorkbenchClient.get();

    public Completable remove(long bid, long time) {
        return client.send("Workbench", "remove", WorkbenchClient.args("bid", bid, "time", time));
    }
}
