/*
 * Builds one batch of Contacts Provider inserts on the RxJava io scheduler and applies it through
 * the ContentResolver. The first operation creates a raw contact with no account. Every later
 * operation is a data row built by data(), which points back at that first result for its raw
 * contact id, so the raw contact insert must stay at index 0. Each call adds a new contact, and
 * nothing here looks for one already written.
 */
package com.belrebex.qoffice.biz.main;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.belrebex.component.ContextHolder;
import com.belrebex.uban.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Writes the service numbers into the phone's address book as one contact with the app's name
 * and the given icon as its photo, so calls from them show who is calling.
 */
public class InviteManager {

    public void sendInvite(List<String> phones, int iconRes) {
        // Runs off the caller's thread, so sendInvite returns at once and the caller gets no
        // result or error.
        Schedulers.io().scheduleDirect(() -> {
            Context context = ContextHolder.getContext();
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, context.getString(R.string.app_name)).build());
            // An empty list still writes the contact, with its name and photo but no number.
            for (String phone : phones) {
                ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
            }
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            BitmapFactory.decodeResource(context.getResources(), iconRes).compress(Bitmap.CompressFormat.PNG, 100, photo);
            ops.add(data(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray()).build());
            try {
                // A failure is only printed; nothing is retried or reported back.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
