/*
 * Stores and reads organization encryption keys in an org_key table of the app database, with one
 * row for each organization and key id pair. Every call goes through db(). If no session exists
 * yet, db() opens the database first, and it creates the table once for each instance before
 * returning the connection.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.database.Cursor;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * The encryption keys of each organization, kept in the app database.
 */
public class OrgKeyDbStore {
    /**
     * Set after the first CREATE TABLE so later db() calls skip that step; a new instance runs the
     * statement again, and IF NOT EXISTS makes the second run harmless.
     */
    private boolean created;

    private synchronized Database db() {
        if (DatabaseManager.getInstance().getDaoSession() == null) {
            DatabaseManager.getInstance().openDatabase();
        }
        Database db = DatabaseManager.getInstance().getDaoSession().getDatabase();
        if (!created) {
            db.execSQL("CREATE TABLE IF NOT EXISTS org_key (org_id INTEGER, key_id INTEGER, key_text TEXT, PRIMARY KEY (org_id, key_id))");
            created = true;
        }
        return db;
    }

    public void save(List<OrgKeyVo> keys) {
        for (OrgKeyVo key : keys) {
            // INSERT OR REPLACE on the (org_id, key_id) primary key makes saving the same key
            // twice overwrite its text instead of failing; each key is written as a separate
            // statement.
            db().execSQL("INSERT OR REPLACE INTO org_key VALUES (?, ?, ?)", new Object[]{key.getOrgId(), key.getId(), key.getKey()});
        }
    }

    public List<OrgKeyVo> query(long orgId) {
        List<OrgKeyVo> list = new ArrayList<>();
        // Rows come back in ascending key id order, and the orgId argument is reused as the org of
        // each key built.
        Cursor cursor = db().rawQuery("SELECT key_id, key_text FROM org_key WHERE org_id = ? ORDER BY key_id", new String[]{String.valueOf(orgId)});
        try {
            while (cursor.moveToNext()) {
                list.add(new OrgKeyVo(orgId, cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
