/*
 * Handles the reply to CallHandler.queryMeetingStatus. The integer goes to onFinishResult, where
 * only 0 ends the call. Errors go to PhoneMeetingUtils.showMeetingPrompt with endCallLocally or
 * onFailureAction(7), and the activity's switch has no case for 7.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;

class MeetingQueryCallback implements DataCallback<Integer> {

    private final GroupPhoneCallActivity.CallHandler callHandler;

    MeetingQueryCallback(GroupPhoneCallActivity.CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    public void onDataReceived(Integer data) {
        onMeetingQueried(data);
    }

    public void onMeetingQueried(Integer data) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // The Integer is unboxed into onFinishResult's int parameter.
        activity.onFinishResult(data);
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
                        .onFailureAction(7));
    }
}
