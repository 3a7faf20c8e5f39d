/*
 * Handles the reply to the role change that CallHandler.changeRole sends. On success the requested
 * role goes to updateHost: 2 makes the member host, and any other value clears the host. Errors go
 * to PhoneMeetingUtils.showMeetingPrompt with endCallLocally or onFailureAction(5), which the
 * activity's switch does not handle.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

class SetRoleCallback implements DataCallback<Void> {

    private final GroupPhoneCallActivity.CallHandler callHandler;
    private final PhoneMemberVo member;
    private final int role;

    SetRoleCallback(GroupPhoneCallActivity.CallHandler callHandler, PhoneMemberVo member, int role) {
        this.callHandler = callHandler;
        this.member = member;
        this.role = role;
    }

    @Override
    public void onDataReceived(Void data) {
        onRoleSet(data);
    }

    public void onRoleSet(Void data) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // The role is the one requested, not one returned by the server; a Void reply carries no
        // data.
        activity.updateHost(member, role);
    }

    @Override
    public void onException(int code, String msg) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        PhoneMeetingUtils.showMeetingPrompt(activity,
                callHandler.orgId, code, msg,
                activity::endCallLocally,
                () -> activity
                        .onFailureAction(5));
    }
}
