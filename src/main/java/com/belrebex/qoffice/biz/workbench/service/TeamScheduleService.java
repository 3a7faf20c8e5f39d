/*
 * Sends remark create, update and delete requests to the server's "TeamSchedule" service through
 * WorkbenchClient; each returns a Completable that finishes with no value.
 */
package com.belrebex.qoffice.biz.workbench.service;

import com.belrebex.qoffice.biz.workbench.data.WorkbenchClient;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import io.reactivex.Completable;

/**
 * A team's weekly remarks on the server; the team schedules themselves are in
 * data.TeamScheduleService, which extends this.
 */
public class TeamScheduleService {

    /**
     * Protected so a subclass can send its own calls to the same service with the same client.
     */
    protected static final String SERVICE = "TeamSchedule";

    protected final WorkbenchClient client = WorkbenchClient.get();

    public Completable createRemark(TeamRemarkVo remark) {
        return client.send(SERVICE, "createRemark", WorkbenchClient.args("remark", remark));
    }

    public Completable updateRemark(TeamRemarkVo remark) {
        return client.send(SERVICE, "updateRemark", WorkbenchClient.args("remark", remark));
    }

    /**
     * Deletion needs the team id as well as the remark id.
     */
    public Completable deleteRemark(long remarkId, long teamId) {
        return client.send(SERVICE, "deleteRemark", WorkbenchClient.args("remarkId", remarkId, "teamId", teamId));
    }
}
