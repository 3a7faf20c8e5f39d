/*
 * Handles the reply to the create-meeting request from CallHandler.createMeeting. The reply pairs
 * the new meeting id with the phones that joined. If the user has already closed the screen (state
 * 4 or 5), the new meeting is ended right away. Otherwise the activity records the meeting and
 * drops members the server did not report, skipping the account's own phone. On error the prompt's
 * second action is onFailureAction(1), which winds the call down.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataResult;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

class SyncMembersCallback implements DataCallback<DataResult.Pair2<String, List<String>>> {

    private final List members;
    private final GroupPhoneCallActivity.CallHandler callHandler;

    SyncMembersCallback(GroupPhoneCallActivity.CallHandler callHandler, List members) {
        this.callHandler = callHandler;
        this.members = members;
    }

    @Override
    public void onDataReceived(DataResult.Pair2<String, List<String>> data) {
        handleMeetingInfo(data);
    }

    public void handleMeetingInfo(DataResult.Pair2<String, List<String>> data) {
        // Stored before the activity check, so endMeeting has the id even when the screen has gone
        // or is closing.
        callHandler.meetingId = data.getFirst();
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // The create request was posted three seconds after state 1, so the user may have closed
        // the screen in the meantime. The new meeting is then ended instead of shown.
        if (activity.callState == 4 ||
                activity.callState == 5) {
            callHandler.sendMessage(callHandler.obtainMessage(2));
        } else {
            activity.onMeetingCreated(callHandler.meetingId);

            List<String> joined = data.getSecond();
            List unjoined = new ArrayList<>();
            // Example: members A, B and self, joined [A]; only B is removed, because the own phone
            // is skipped even when absent.
            for (PhoneMemberVo member : (List<PhoneMemberVo>) members) {
                if (!joined.contains(member.getPhone()) &&
                        !PhoneMeetingUtils.isSamePhone(
                                AccountManager.getInstance().getPhone(), member.getPhone())) {
                    unjoined.add(member);
                }
            }
            activity.removeMembers(unjoined);
        }
    }

    @Override
    public void onException(int code, String msg) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // For code 910, when EnterpriseTypeManager reports isEnterpriseTypeTwo, the server message
        // is replaced by the MEETING_TIME_NOT_ENOUGH_TEAM string.
        msg = code == 910 && EnterpriseTypeManager.getInstance().isEnterpriseTypeTwo() ?
                activity.getString(R.string.MEETING_TIME_NOT_ENOUGH_TEAM) : msg;
        PhoneMeetingUtils.showMeetingPrompt(activity,
                callHandler.orgId, code, msg,
                activity::endCallLocally,
                () -> activity
                        .onFailureAction(1));
    }
}
