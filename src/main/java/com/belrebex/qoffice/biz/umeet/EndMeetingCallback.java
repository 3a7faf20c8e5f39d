/*
 * Handles the server's answer to the end-meeting request that CallHandler.endMeeting sends. On
 * success it calls endCall, which moves the screen to its final state. On error it calls
 * PhoneMeetingUtils.showMeetingPrompt with endCallLocally and onFailureAction(2), and the latter
 * opens the activity's failure dialog.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;

class EndMeetingCallback implements DataCallback<Void> {

    private final GroupPhoneCallActivity.CallHandler callHandler;

    EndMeetingCallback(GroupPhoneCallActivity.CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    public void onDataReceived(Void data) {
        onMeetingEnded(data);
    }

    public void onMeetingEnded(Void data) {
        // A null activity means the screen was collected, and nothing is done.
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.endCall();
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
                        .onFailureAction(2));
    }
}
