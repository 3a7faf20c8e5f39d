package com.belrebex.mail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belrebex.mail.manager.MailSyncManager;

/**
 * Keeps the mail syncing in the background while mail accounts exist: a sync at start, then one
 * every update interval.
 */
public class MailPullService extends Service {
    public static void startService(Context context) {
        context.startService(new Intent(context, MailPullService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MailSyncManager.getInstance().sync();
        MailSyncManager.getInstance().restartSync();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
