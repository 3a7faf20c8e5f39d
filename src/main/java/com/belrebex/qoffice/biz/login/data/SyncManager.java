package com.belrebex.qoffice.biz.login.data;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.analytics.AppContext;

import io.reactivex.schedulers.Schedulers;

/**
 * Brings the signed-in user's data up to date: everything after a login, the organizations and
 * unread counts each time the app comes back to the foreground. A login's sync, once through,
 * stores "firstasyncsuccess", which the disk's screens wait for.
 */
public class SyncManager {

    public void startSync() {
        sync();
        AppContext.getInstance().getGroupManager().syncGroups()
                .subscribeOn(Schedulers.io())
                .subscribe(groups -> PreferenceStore.getInstance().putBoolean2("firstasyncsuccess", true), Throwable::printStackTrace);
    }

    public void sync() {
        AppContext.getInstance().getContactManager().refresh();
        AppContext.getInstance().getConversationManager().syncUnread()
                .subscribeOn(Schedulers.io())
                .subscribe(changed -> {
                }, Throwable::printStackTrace);
    }
}
