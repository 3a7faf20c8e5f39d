/*
 * Answers contact queries with three fixed rows when the URI starts with the phone-data content
 * URI, and with an empty cursor for any other URI; inserts, updates and deletes change nothing.
 * The three numbers use dashes, spaces and a +86 prefix, so code reading them must normalise each
 * format.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Test support: the phone's contacts provider with three people, two of them (Wang Fang, and Liu Yang saved with +86) accounts of the seed. */
public class PhoneBook extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor takes the caller's projection, so the id, name and number fill the first
        // three requested columns whatever they are called. A projection with any other count of
        // columns makes addRow throw.
        MatrixCursor cursor = new MatrixCursor(projection);
        // A prefix match, so URIs with an appended path or query still get the rows.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            cursor.addRow(new Object[]{1L, "Chen Jie", "139-1234-5678"});
            cursor.addRow(new Object[]{2L, "Wang Fang", "138 0000 0003"});
            cursor.addRow(new Object[]{3L, "Liu Yang", "+86 138-0000-0004"});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
