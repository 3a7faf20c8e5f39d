package com.belrebex.mail.utils;

import android.app.Activity;

import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.vo.SwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail list's helpers; the rest is in the util package's MailUtils.
 */
public class MailUtils extends com.belrebex.mail.util.MailUtils {
    /**
     * The list's mails in order, for the detail screen to page through.
     */
    public static ArrayList<SwitchBean> getUids(List<MailMessage> messages) {
        ArrayList<SwitchBean> beans = new ArrayList<>();
        if (messages != null) {
            for (MailMessage message : messages) {
                beans.add(new SwitchBean(message.getAccount(), message.getUid(), message.getFolder().getName()));
            }
        }
        return beans;
    }

    /**
     * Shows the error; a refused login opens the account's server settings.
     */
    public static void handleError(int errorCode, String email, Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        MailIconHelper.showError(activity, errorCode);
        if (errorCode == MailIconHelper.ERROR_AUTH) {
            com.belrebex.mail.Account account = com.belrebex.mail.manager.AccountManager.getInstance().findAccount(email);
            if (account != null) {
                AccountSetting.startActivity(activity, account);
            }
        }
    }
}
