/*
 * Syncs inbox folders on a main-looper Handler: restartSync drops any pending run and posts one,
 * each run syncs and re-arms itself, and handlePush narrows the next sync to the accounts a push
 * names, which sync then forgets.
 */
package com.belrebex.mail.manager;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Syncs the inboxes in the background every update interval, and at once on a mail push; each
 * finished sync posts EventMail 13 so that the open mail screens refresh.
 */
public class MailSyncManager {
    private static final MailSyncManager INSTANCE = new MailSyncManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> pushedEmails = new ArrayList<>();
    private final Runnable periodicSync = new Runnable() {
        @Override
        public void run() {
            sync();
            schedule();
        }
    };

    public static MailSyncManager getInstance() {
        return INSTANCE;
    }

    public void restartSync() {
        // Removing first keeps at most one run pending.
        handler.removeCallbacks(periodicSync);
        schedule();
    }

    private void schedule() {
        // The stored value indexes UPDATE_MINUTES, so it must be 0 to 4; the default 2 gives 15
        // minutes, 900,000 ms.
        int minutes = MailSettingManager.UPDATE_MINUTES[MailSettingManager.getUpdateInterval()];
        // Manual mode or no accounts posts nothing, which ends the cycle.
        if (minutes > 0 && !AccountManager.getInstance().getAccounts().isEmpty()) {
            handler.postDelayed(periodicSync, minutes * 60 * 1000L);
        }
    }

    /**
     * A push names the accounts with new mail; the next sync takes only those.
     */
    public void handlePush(String bean) {
        if (bean == null) {
            return;
        }
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Substring match on the push text; each address is kept once.
            if (bean.contains(account.getEmail()) && !pushedEmails.contains(account.getEmail())) {
                pushedEmails.add(account.getEmail());
            }
        }
    }

    public void sync() {
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // An empty list means every account is synced.
            if (!pushedEmails.isEmpty() && !pushedEmails.contains(account.getEmail())) {
                continue;
            }
            AccountManager.getInstance().syncFolder(account, account.getInboxFolderName(), false, new BackgroundTask<Void>() {
                @Override
                public void onComplete(Void result) {
                    // Posted once per completed account.
                    EventBus.getDefault().post(new EventMail(13));
                }
            }, null);
        }
        // Cleared so the following sync is full again.
        pushedEmails.clear();
    }
}
