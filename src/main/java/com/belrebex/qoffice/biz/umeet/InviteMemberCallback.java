/*
 * Handles the reply to the mute request that CallHandler.mute sends for one member. Success
 * requires the returned phone list to contain the member's phone; then the activity announces the
 * mute. Any other reply, and any error after PhoneMeetingUtils.showMeetingPrompt, leads to
 * onFailureAction(3), which has no case in the activity's switch.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;

class InviteMemberCallback implements DataCallback<ArrayList<String>> {

    private final GroupPhoneCallActivity.CallHandler callHandler;
    private final PhoneMemberVo member;

    InviteMemberCallback(GroupPhoneCallActivity.CallHandler callHandler, PhoneMemberVo member) {
        this.callHandler = callHandler;
        this.member = member;
    }

    @Override
    public void onDataReceived(ArrayList<String> data) {
        onMuteResult(data);
    }

    public void onMuteResult(ArrayList<String> data) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // The server returns the phones it acted on. For example, [B] for a request about A counts
        // as a failure for A.
        if (data.contains(member.getPhone())) {
            activity.announceMuted(member);
        } else {
            activity.onFailureAction(3);
        }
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
                        .onFailureAction(3));
    }
}
