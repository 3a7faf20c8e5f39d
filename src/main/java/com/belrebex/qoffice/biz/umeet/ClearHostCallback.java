/*
 * Handles the server's answer to the hang-up request that CallHandler.hangUp sends for one member.
 * On success the activity forgets its host record if that member held it. On error the code and
 * message go to PhoneMeetingUtils.showMeetingPrompt with two actions: endCallLocally, or
 * onFailureAction(6), which has no case in the activity's switch.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

class ClearHostCallback implements DataCallback<Void> {

    private final GroupPhoneCallActivity.CallHandler callHandler;
    private final PhoneMemberVo member;

    ClearHostCallback(GroupPhoneCallActivity.CallHandler callHandler, PhoneMemberVo member) {
        this.callHandler = callHandler;
        this.member = member;
    }

    @Override
    public void onDataReceived(Void data) {
        onHostCleared(data);
    }

    public void onHostCleared(Void data) {
        // The handler holds the activity only weakly, so a null here means the screen is gone and
        // the result is dropped.
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.clearHostIfSame(member);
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
                        .onFailureAction(6));
    }
}
