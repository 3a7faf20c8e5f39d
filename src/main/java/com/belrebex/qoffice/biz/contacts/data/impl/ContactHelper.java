package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.analytics.AppContext;

/**
 * Holds the contacts data kept in memory for the signed-in user; recycle (or clear) drops it on
 * logout, reload sends the changed phone address book to be matched with users again.
 */
public enum ContactHelper {
    INSTANCE;

    public void recycle() {
        OrgHelper.getInstance().clear();
    }

    public void clear() {
        recycle();
    }

    public void reload() {
        AppContext.getInstance().getUserDataManager().uploadContacts();
    }
}
