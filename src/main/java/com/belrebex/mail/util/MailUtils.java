package com.belrebex.mail.util;

import android.app.Activity;

import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a mail into other work (a phone meeting, a group chat, a team reminder) by letting the user
 * pick people from the mail's participants, and opens the mail login.
 */
public class MailUtils {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static ArrayList<UserVo> withMe(List<UserVo> users, UserVo me) {
        ArrayList<UserVo> list = new ArrayList<>(users);
        if (me != null) {
            for (UserVo user : list) {
                if (user.uid == me.uid) {
                    return list;
                }
            }
            list.add(0, me);
        }
        return list;
    }

    /**
     * The picked people come back to request 10002 as "uids".
     */
    public static void callPhone(Activity activity, List<UserVo> users, UserVo me, String subject, boolean fromList) {
        SelectPersonActivity.startCommonActivityForResult(activity, 0, 1, 2000, 1, 163, withMe(users, me), 0, 10002);
    }

    /**
     * The group chat made from the picked people receives the mail as a share.
     */
    public static void startChat(Activity activity, List<UserVo> users, UserVo me, String subject, boolean fromList, MailShareVO shareVO) {
        SelectPersonActivity.mailShareVO = shareVO;
        SelectPersonActivity.startMailActivity(activity, 1, 1, 2000, 1, 163, withMe(users, me), 0, subject);
    }

    /**
     * The picked people come back to request 10003 as "data", for a team reminder about the mail.
     */
    public static void shareToYouban(Activity activity, List<UserVo> users, UserVo me, String subject, MailMessage message,
                                     String folderName, boolean fromList) {
        SelectPersonActivity.startCommonActivityForResult(activity, 0, 1, 2000, 1, 163, withMe(users, me), 0, 10003);
    }

    public static void startAddAccountForResult(Activity activity, int requestCode) {
        LoginForMailActivity.startActivity(activity, LoginForMailActivity.LOGIN_TYPE_FOR_MEETREMIND, requestCode);
    }

    public static void startAddAccount(Activity activity, int requestCode) {
        LoginForMailActivity.startActivity(activity, LoginForMailActivity.LOGIN_TYPE_FOR_MEETREMIND, requestCode);
    }
}
