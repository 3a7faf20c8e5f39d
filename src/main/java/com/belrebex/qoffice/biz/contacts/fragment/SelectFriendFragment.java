/*
 * Fills the picker list with the user's friends. It loads friend requests from the repository,
 * keeps only those in the accepted state and converts each one into a UserVo. A successful load
 * clears and rebuilds the list; a failure leaves the list as it was but still redraws.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.component.util.FriendState;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.List;

/**
 * The user's friends (accepted friend requests).
 */
public class SelectFriendFragment extends SelectListFragment {

    public static SelectFriendFragment newInstance() {
        return new SelectFriendFragment();
    }

    @Override
    protected void reload() {
        AppContext.getInstance().getFriendsRepository().loadFriendRequests(new DataCallback<List<FriendVo>>() {
            @Override
            public void onDataReceived(List<FriendVo> friends) {
                users.clear();
                for (FriendVo friend : friends) {
                    // Requests with no state, and those not yet accepted, are left out.
                    if (friend.getState() != null && friend.getState() == FriendState.STATE_ACCEPTED) {
                        users.add(new UserVo().setFromFriend(friend));
                    }
                }
                onRefresh();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // On error the previous list is kept and only redrawn.
                onRefresh();
            }
        });
    }
}
