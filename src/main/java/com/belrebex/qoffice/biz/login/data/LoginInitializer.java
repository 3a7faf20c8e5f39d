package com.belrebex.qoffice.biz.login.data;

import com.belrebex.qoffice.analytics.AppContext;

import io.reactivex.schedulers.Schedulers;

/**
 * The per-user data a login brings in besides SyncManager's: the colleagues' statuses and the
 * org admins. It runs once per session, however many of its entry points call it.
 */
public class LoginInitializer {
    private boolean started;

    public void start() {
        doAsync();
    }

    public void init() {
        doAsync();
    }

    public synchronized void doAsync() {
        if (started) {
            return;
        }
        started = true;
        AppContext.getInstance().getUserStatusManager().loadAllStatus()
                .subscribeOn(Schedulers.io())
                .subscribe(map -> {
                }, Throwable::printStackTrace);
        Schedulers.io().scheduleDirect(() -> AppContext.getInstance().getContactManager().storeOrgAdminInfoFormNet());
    }
}
