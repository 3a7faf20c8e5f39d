/*
 * Handles the reply to a call-members request from CallHandler.callMembers. It first lets the
 * activity clear pendingMembers when the sync order is 1. It then removes every requested member
 * whose phone is missing from the returned list, skipping the account's own phone. Errors go to
 * showMeetingPrompt with onFailureAction(8), which has no case in the activity's switch.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

class QueryMembersCallback implements DataCallback<List<String>> {

    private final ArrayList members;
    private final GroupPhoneCallActivity.CallHandler callHandler;
    private final int syncOrder;

    QueryMembersCallback(GroupPhoneCallActivity.CallHandler callHandler,
            ArrayList addMembers, int syncOrder) {
        this.callHandler = callHandler;
        this.members = addMembers;
        this.syncOrder = syncOrder;
    }

    @Override
    public void onDataReceived(List<String> data) {
        onMembersQueried(data);
    }

    /**
     * Example: A and B were requested and the reply is [A]; B is collected and removed with a
     * toast, unless B's phone is the account's own.
     */
    public void onMembersQueried(List<String> data) {
        GroupPhoneCallActivity activity = callHandler.activityRef.get();
        if (activity == null) {
            return;
        }
        // Runs before the loop below.
        activity.resetPendingMembers(members, syncOrder);

        List unjoined = new ArrayList<>();
        for (PhoneMemberVo member : (ArrayList<PhoneMemberVo>) members) {
            if (!data.contains(member.getPhone()) &&
                    !PhoneMeetingUtils.isSamePhone(
                            AccountManager.getInstance().getPhone(), member.getPhone())) {
                unjoined.add(member);
            }
        }
        activity.removeMembers(unjoined);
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
                        .onFailureAction(8));
    }
}
