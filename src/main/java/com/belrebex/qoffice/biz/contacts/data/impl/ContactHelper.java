package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManagerImpl;

/**
 * Holds the contacts data kept in memory for the signed-in user; recycle (or clear) drops it on
 * logout, and clear also deletes the user's own disk entries, conversations (their unread counts kept
 * in the user's preferences) and single-chat messages from the database all accounts share;
 * reload sends the changed phone address book to be matched with users again.
 */
public enum ContactHelper {
    INSTANCE;

    public void recycle() {
        OrgHelper.getInstance().clear();
    }

    public void clear() {
        recycle();
        if (DatabaseManager.getInstance().getDaoSession() != null) {
            DatabaseManager.getInstance().getDaoSession().getDiskFileEntityDao().deleteAll();
            ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).keepUnread();
            DatabaseManager.getInstance().getDaoSession().getConversationEntityDao().deleteAll();
            DatabaseManager.getInstance().getDaoSession().getSingleMessageEntityDao().deleteAll();
        }
    }

    public void reload() {
        AppContext.getInstance().getUserDataManager().uploadContacts();
    }
}
