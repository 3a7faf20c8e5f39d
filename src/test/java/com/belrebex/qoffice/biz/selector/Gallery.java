/*
 * Keeps every inserted row in memory, paired by index with the URI it was inserted under, and
 * answers a query by filtering those pairs on the exact URI, walking from the last insert back to
 * the first. The static add helper builds a row with path, size and duration columns and sends it
 * through the application's content resolver, so it reaches this provider once it is registered
 * under the media authority. Update and delete change nothing and report zero rows.
 */
package com.belrebex.qoffice.biz.selector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Test support: the media store, holding the rows inserted into it; a query answers the newest first. */
public class Gallery extends ContentProvider {
    /**
     * uris and rows are parallel lists: index i of one belongs to index i of the other, so both
     * must be appended together.
     */
    private final List<Uri> uris = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uris.add(uri);
        rows.add(values);
        // The returned URI ends in the 1-based count after this insert, e.g. the second insert
        // under a URI gives uri/2.
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {
            // Only rows inserted under exactly this URI match; selection, arguments and sort order
            // are ignored, so results are always newest first.
            if (uris.get(i).equals(uri)) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // A projected column that the row lacks comes back as null.
                    row[c] = rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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

    /** Adds a picture or video of the given size (a video also of the given length) at path. */
    static String add(Uri uri, String path, long size, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, size);
        // Duration is stored for pictures too; callers pass 0 for them.
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        // Inserting through the resolver, rather than into a list directly, lets whichever
        // provider is registered for the media authority receive the row.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return path;
    }
}
