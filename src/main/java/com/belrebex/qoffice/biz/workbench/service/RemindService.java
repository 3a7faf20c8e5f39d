/*
 * Wraps calls to the server's "Remind" service through WorkbenchClient. Create and detail lookups
 * decode a typed reply, while every other call goes through action, which only waits for
 * completion.
 */
package com.belrebex.qoffice.biz.workbench.service;

import com.belrebex.qoffice.biz.workbench.data.WorkbenchClient;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import io.reactivex.Observable;

/**
 * Reminders, team notifications and event reminders on the server. Actions emit true once done.
 */
public class RemindService {

    private static final String SERVICE = "Remind";

    private final WorkbenchClient client = WorkbenchClient.get();

    /**
     * Emits the id the server assigns to the new reminder, decoded as a Long.
     */
    public Observable<Long> createRemind(TeamRemindVo remind) {
        return client.request(SERVICE, "create", WorkbenchClient.args("remind", remind), Long.class);
    }

    public Observable<Boolean> editRemind(TeamRemindVo remind) {
        return action("edit", WorkbenchClient.args("remind", remind));
    }

    public Observable<TeamRemindVo> getRemindDetail(long remindId) {
        return client.request(SERVICE, "getDetail", WorkbenchClient.args("remindId", remindId), TeamRemindVo.class);
    }

    public Observable<Boolean> deleteRemind(long remindId, long remindTime) {
        return action("delete", WorkbenchClient.args("remindId", remindId, "remindTime", remindTime));
    }

    /**
     * Turning the reminder on or off is one "setRemind" call that differs only in the boolean
     * sent.
     */
    public Observable<Boolean> openWarm(TeamRemindVo remind) {
        return action("setRemind", WorkbenchClient.args("remindId", remind.getRemindId(), "remind", true));
    }

    public Observable<Boolean> closeWarm(TeamRemindVo remind) {
        return action("setRemind", WorkbenchClient.args("remindId", remind.getRemindId(), "remind", false));
    }

    public Observable<Boolean> recallOrCancel(TeamRemindVo remind) {
        return action("recallOrCancel", WorkbenchClient.args("remindId", remind.getRemindId()));
    }

    /**
     * Turns the completion of client.send into a single true value; an error passes through
     * unchanged, so subscribers never see false.
     */
    private Observable<Boolean> action(String method, Object params) {
        return client.send(SERVICE, method, params).toSingleDefault(true).toObservable();
    }
}
