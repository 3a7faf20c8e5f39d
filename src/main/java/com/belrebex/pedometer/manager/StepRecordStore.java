/*
 * A lazily created single SQLite helper over one table, step_record, with one row per day holding
 * steps and goal. saveRecord inserts or replaces the day's row; getRecord returns only its steps,
 * or null when the day has no row.
 */
package com.belrebex.pedometer.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrebex.component.ContextHolder;
import com.belrebex.core.db.generator.StepRecord;

/**
 * Each day's step total and goal, keyed by the day's start time.
 */
public class StepRecordStore extends SQLiteOpenHelper {
    private static StepRecordStore instance;

    private StepRecordStore(Context context) {
        super(context, "pedometer.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot create two helpers; it uses the context from
     * ContextHolder.
     */
    public static synchronized StepRecordStore getInstance() {
        if (instance == null) {
            instance = new StepRecordStore(ContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // day is the primary key, so saveRecord's CONFLICT_REPLACE overwrites that day's earlier
        // row.
        db.execSQL("CREATE TABLE step_record (day INTEGER PRIMARY KEY, steps INTEGER, goal INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public StepRecord getRecord(long day) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT steps FROM step_record WHERE day = ?",
                new String[]{String.valueOf(day)})) {
            // A day with no row yields null; callers treat that as 0 steps.
            if (!cursor.moveToFirst()) {
                return null;
            }
            StepRecord record = new StepRecord();
            record.setSteps(cursor.getInt(0));
            return record;
        }
    }

    public void saveRecord(long day, int steps, int goal) {
        ContentValues values = new ContentValues();
        values.put("day", day);
        values.put("steps", steps);
        values.put("goal", goal);
        getWritableDatabase().insertWithOnConflict("step_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
