package com.belrebex.mail.manager;

import android.content.Context;
import android.content.Intent;

import com.belrebex.component.AppContextHolder;
import com.belrebex.mail.service.MailPullService;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the attachment downloads under way, and stops the background mail pull once the last
 * mail account is gone.
 */
public class MailService {
    private final Set<String> downloading = new HashSet<>();

    public synchronized void addDownloading(String key) {
        downloading.add(key);
    }

    public synchronized void removeDownloading(String key) {
        downloading.remove(key);
    }

    public void onAccountsCleared() {
        AccountManager.getInstance().refreshCurrentAccount();
        MailSyncManager.getInstance().restartSync();
        Context context = AppContextHolder.getContext();
        context.stopService(new Intent(context, MailPullService.class));
    }
}
