/*
 * Maps CardUploadEntity objects to the CARD_UPLOAD_ENTITY table, keyed by the photo's path string.
 * bindValues copies the fields into a statement, with nullable ones left unbound when null.
 * readEntity fills a new or an existing entity from a cursor row. The SQLiteStatement overload
 * wraps the platform statement and delegates, so bindings are kept once. Ordinals, bind indexes
 * and offsets follow the same column order.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARD_UPLOAD_ENTITY".
 */
public class CardUploadEntityDao extends AbstractDao<CardUploadEntity, String> {

    public static final String TABLENAME = "CARD_UPLOAD_ENTITY";

    /**
     * Ordinal n is read at offset + n and bound at n + 1; for example, Status has ordinal 4, is
     * bound at index 5 and is read at offset + 4.
     */
    public static class Properties {
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property RecognizeId = new Property(3, String.class, "recognizeId", false, "RECOGNIZE_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }

    public CardUploadEntityDao(DaoConfig config) {
        super(config);
    }

    public CardUploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PATH is a TEXT primary key, so the file path is the row's identity and no generated id
        // exists. GROUP_ID is the only integer column that allows NULL, matching the boxed Long
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_UPLOAD_ENTITY\" (" +
                "\"PATH\" TEXT PRIMARY KEY," +
                "\"GROUP_ID\" INTEGER," +
                "\"URL\" TEXT," +
                "\"RECOGNIZE_ID\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_UPLOAD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardUploadEntity entity) {
        // Clearing ensures that skipped null fields reach SQLite as NULL rather than as values
        // from the previous entity.
        stmt.clearBindings();
        if (entity.getPath() != null) {
            stmt.bindString(1, entity.getPath());
        }
        // A null group leaves index 2 unbound, so it is stored as NULL rather than 0.
        if (entity.getGroupId() != null) {
            stmt.bindLong(2, entity.getGroupId());
        }
        if (entity.getUrl() != null) {
            stmt.bindString(3, entity.getUrl());
        }
        if (entity.getRecognizeId() != null) {
            stmt.bindString(4, entity.getRecognizeId());
        }
        // Status and createTime are primitives and always bound, so their NOT NULL columns never
        // get NULL.
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardUploadEntity entity) {
        // Delegates through the wrapper so both overloads share one set of bindings.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CardUploadEntity readEntity(Cursor cursor, int offset) {
        // Starts from the empty constructor and fills every field through the in-place overload.
        CardUploadEntity entity = new CardUploadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardUploadEntity entity, int offset) {
        entity.setPath(cursor.isNull(offset) ? null : cursor.getString(offset));
        // The isNull check is what keeps a missing group as null instead of a number.
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecognizeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
    }

    /**
     * The row id is ignored; the key is the path, which is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CardUploadEntity entity, long rowId) {
        return entity.getPath();
    }

    @Override
    public String getKey(CardUploadEntity entity) {
        return entity != null ? entity.getPath() : null;
    }

    /**
     * Requires a non-null entity; an upload with a null path counts as having no key.
     */
    @Override
    public boolean hasKey(CardUploadEntity entity) {
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
