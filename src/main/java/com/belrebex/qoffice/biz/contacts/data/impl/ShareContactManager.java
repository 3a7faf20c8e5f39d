package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DatabaseManager;

/**
 * The contact queries over the organizations shared with the user.
 */
public class ShareContactManager extends ContactManager {

    @Override
    protected ContactDbStore store() {
        return DatabaseManager.getInstance().getShareContactsStore().getStore();
    }
}
