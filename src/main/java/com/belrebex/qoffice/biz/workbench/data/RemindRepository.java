package com.belrebex.qoffice.biz.workbench.data;

import io.reactivex.Completable;

/**
 * Team notifications and event reminders on the server, as the agenda list acts on them.
 */
public class RemindRepository {

    private final WorkbenchClient client = WorkbenchClient.get();

    public Completable cancel(long remindId) {
        return client.send("Remind", "cancel", WorkbenchClient.args("remindId", remindId));
    }
}
