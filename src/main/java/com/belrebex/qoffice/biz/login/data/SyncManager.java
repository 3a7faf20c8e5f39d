package com.belrebex.qoffice.biz.login.data;

import com.belrebex.qoffice.analytics.AppContext;

import io.reactivex.schedulers.Schedulers;

/**
 * Brings the signed-in user's data up to date: everything after a login, the organizations and
 * unread counts each time the app comes back to the foreground.
 */
public class SyncManager {

    public void startSync() {
        sync();
        AppContext.getInstance().getGroupManager().syncGroups()
                .subscribeOn(Schedulers.io())
                .subscribe(groups -> {
                }, Throwable::printStackTrace);
    }

    public void sync() {
        AppContext.getInstance().getContactManager().refresh();
        AppContext.getInstance().getConversationManager().syncUnread()
                .subscribeOn(Schedulers.io())
                .subscribe(changed -> {
                }, Throwable::printStackTrace);
    }
}
