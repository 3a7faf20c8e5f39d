package com.belrebex.qoffice.biz.workbench;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

/** The phone's calendar provider in the agenda tests: one event, today from 14:00 to 15:00, answered as an instance. */
public class PhoneCalendar extends ContentProvider {
    static final long EVENT_ID = 77;
    static final String TITLE = "Dentist";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only hour and minute are set, so begin keeps today's date and the current seconds and
        // milliseconds.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 14);
        day.set(java.util.Calendar.MINUTE, 0);
        long begin = day.getTimeInMillis();
        // The cursor's columns are exactly the projection asked for, in its order.
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String column = projection[i];
            row[i] = column.equals(CalendarContract.Instances.EVENT_ID) ? EVENT_ID : column.equals(CalendarContract.Instances.TITLE) ? TITLE
                    : column.equals(CalendarContract.Instances.EVENT_LOCATION) ? "" : column.equals(CalendarContract.Instances.ALL_DAY) ? 0
                    : column.equals(CalendarContract.Instances.END) || column.equals(CalendarContract.Instances.DTEND) ? begin + 3600000L : begin;
        }
        cursor.addRow(row);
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
