/*
 * On construction, subscribes to the Contacts service's notifyContactsChanged push and answers
 * each push by asking the app's contact manager to resync.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.api.callback.BackgroundTask;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.qoffice.analytics.AppContext;

/**
 * Receives the server's "contacts changed" pushes and resyncs the organizations from the server.
 */
public class PushContacts {

    public PushContacts() {
        AaceManager.getInstance().registerPush("Contacts", "notifyContactsChanged", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                // The push body is ignored; every push triggers the same call, passing false and a
                // fresh BackgroundTask.
                AppContext.getInstance().getContactManager().syncContacts(false, new BackgroundTask());
            }
        });
    }
}
