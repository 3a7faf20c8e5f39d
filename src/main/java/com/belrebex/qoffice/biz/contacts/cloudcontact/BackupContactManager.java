/*
 * Writes cloud contacts into the device address book on a background thread, one provider batch
 * per contact. The outcome is reported on the main thread through a DataCallback. The shared
 * instance holds no state.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies contacts backed up in the cloud into the phone's address book.
 */
public class BackupContactManager {
    private static final BackupContactManager INSTANCE = new BackupContactManager();

    public static BackupContactManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds each contact with its name and numbers; the callback gets whether all were written.
     */
    public void saveCloudToPhone(Context context, List<CloudContactVo> contacts, DataCallback<Boolean> callback) {
        // Bound to the main looper, so the callback runs there whichever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(() -> {
            boolean ok = true;
            for (CloudContactVo contact : contacts) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // A null account type and name create a contact that is not tied to any sync
                // account.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
                // withValueBackReference(RAW_CONTACT_ID, 0) takes the id produced by operation 0,
                // the raw-contact insert, so the name row and every number row attach to the new
                // contact.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.username).build());
                // Every number is stored as a mobile number. A contact without numbers still gets
                // a name-only entry.
                for (String phone : contact.phonesary) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                }
                // Each contact has its own batch, so one failure clears ok while the loop
                // continues and contacts already written stay written.
                try {
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                } catch (Exception e) {
                    ok = false;
                }
            }
            // Copied to an effectively final local for the posted lambda. An empty list reports
            // true.
            boolean result = ok;
            handler.post(() -> callback.onDataReceived(result));
        });
    }
}
