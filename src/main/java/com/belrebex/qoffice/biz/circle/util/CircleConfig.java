/*
 * Static helpers shared by the work circle screens: they map the numeric feed type codes 1 to 4 to
 * display names and to model objects, join user lists into text, test for or build the current
 * user from AccountManager, pick a feed's last comment, and hold a process-wide enabled flag.
 */
package com.belrebex.qoffice.biz.circle.util;

import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.circle.model.AskHelpVO;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

public class CircleConfig {
    /**
     * Plain static field with no persistence; it holds whatever setEnabled last set, and false
     * until then.
     */
    private static boolean isEnabled;

    /**
     * Appends each user's string form plus a comma, then drops the trailing comma: users a and b
     * give "a,b,", trimmed to "a,b". A null or empty list gives an empty string.
     */
    public static String joinUsers(List<SimpleUser> users) {
        StringBuilder stringBuilder = new StringBuilder();
        if (users != null) {
            for (SimpleUser user : users) {
                stringBuilder.append(user);
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isCurrentUser(String uid) {
        // A null or empty uid is never the current user, and the emptiness check runs first, so
        // equals is never called on null.
        return !TextUtils.isEmpty(uid) && uid.equals(AccountManager.getInstance().getUid());
    }

    /**
     * Codes outside 1 to 4 return an empty string rather than failing.
     */
    public static String getFeedTypeName(int type) {
        switch (type) {
            case 1:
                return AppContext.getApplication().getString(R.string.circle_free);
            case 2:
                return AppContext.getApplication().getString(R.string.circle_interest);
            case 3:
                return AppContext.getApplication().getString(R.string.circle_work);
            case 4:
                return AppContext.getApplication().getString(R.string.circle_help);
            default:
                return "";
        }
    }

    /**
     * Uses the same codes as getFeedTypeName; any other code returns null, so callers must check
     * the result.
     */
    public static FeedBaseVO createFeedVO(int type) {
        switch (type) {
            case 1:
                return new SpeakFreeVO();
            case 2:
                return new DiscussHobbyVO();
            case 3:
                return new DiscussWorkVO();
            case 4:
                return new AskHelpVO();
            default:
                return null;
        }
    }

    /**
     * Returns null for a null feed or an empty comment list; otherwise the element at size - 1, so
     * with 4 comments it is index 3.
     */
    public static CommentVO getLastComment(FeedVO feedVO) {
        if (feedVO == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(feedVO.getCommentList())) {
            return null;
        }
        int size = feedVO.getCommentList().size();
        return feedVO.getCommentList().get(size - 1);
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Builds a fresh SimpleUser from the account's uid and user name on each call.
     */
    public static SimpleUser getCurrentUser() {
        AccountManager accountManager = AccountManager.getInstance();
        return new SimpleUser(accountManager.getUid(), accountManager.getUserName());
    }
}
