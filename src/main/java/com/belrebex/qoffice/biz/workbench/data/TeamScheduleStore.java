/*
 * Stores team schedules as JSON text in a TEAM_SCHEDULE table keyed by schedule id. Every method
 * goes through db, which opens the database and creates the table on first use, so callers need no
 * setup step.
 */
package com.belrebex.qoffice.biz.workbench.data;

import android.database.Cursor;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;

/**
 * The team schedules read from the server, kept in the app database by id.
 */
public class TeamScheduleStore {

    private final Gson gson = new Gson();
    private boolean created;

    /**
     * Synchronized so two first calls cannot both run the CREATE; the flag only spares later calls
     * the statement, which IF NOT EXISTS already makes harmless.
     */
    private synchronized Database db() {
        DatabaseManager.getInstance().openDatabase();
        Database db = DatabaseManager.getInstance().getDaoSession().getDatabase();
        if (!created) {
            db.execSQL("CREATE TABLE IF NOT EXISTS TEAM_SCHEDULE (_id INTEGER PRIMARY KEY, JSON TEXT)");
            created = true;
        }
        return db;
    }

    public void save(TeamScheduleVo schedule) {
        // INSERT OR REPLACE means that saving the same id twice keeps only the latest JSON.
        db().execSQL("INSERT OR REPLACE INTO TEAM_SCHEDULE (_id, JSON) VALUES (?, ?)",
                new Object[]{schedule.getScheduleId(), gson.toJson(schedule)});
    }

    public TeamScheduleVo get(long scheduleId) {
        try (Cursor cursor = db().rawQuery("SELECT JSON FROM TEAM_SCHEDULE WHERE _id = ?", new String[]{String.valueOf(scheduleId)})) {
            // Returns null when no row has the id.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), TeamScheduleVo.class) : null;
        }
    }

    public void delete(long scheduleId) {
        db().execSQL("DELETE FROM TEAM_SCHEDULE WHERE _id = ?", new Object[]{scheduleId});
    }

    public void deleteSchedule(long scheduleId) {
        delete(scheduleId);
    }

    public void clear() {
        db().execSQL("DELETE FROM TEAM_SCHEDULE");
    }
}
