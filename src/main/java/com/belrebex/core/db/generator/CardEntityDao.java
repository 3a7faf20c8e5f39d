/*
 * Maps CardEntity objects to the CARD_ENTITY table, using the card's string id as primary key.
 * bindValues writes the fields into a statement, and both readEntity forms fill them from a
 * cursor. The platform SQLiteStatement overload wraps its statement and reuses the
 * DatabaseStatement binding code, so the bindings exist in one place. Column ordinals in
 * Properties, bind indexes and cursor offsets must stay aligned.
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
 * DAO for table "CARD_ENTITY".
 */
public class CardEntityDao extends AbstractDao<CardEntity, String> {

    public static final String TABLENAME = "CARD_ENTITY";

    /**
     * Ordinal n is read at cursor offset + n and bound at index n + 1; for example, Tips has
     * ordinal 4, is bound at 5 and is read at offset + 4.
     */
    public static class Properties {
        public final static Property CardId = new Property(0, String.class, "cardId", true, "CARD_ID");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Tips = new Property(4, String.class, "tips", false, "TIPS");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }

    public CardEntityDao(DaoConfig config) {
        super(config);
    }

    public CardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing table
     * raises an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not the row id, so SQLite supplies no key and the caller's cardId
        // is the row's identity.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_ENTITY\" (" +
                "\"CARD_ID\" TEXT PRIMARY KEY," +
                "\"GROUP_ID\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TIPS\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardEntity entity) {
        // Clearing makes a null cardId, name, content or tips, which are skipped below, reach
        // SQLite as NULL instead of a value left from the previous bind.
        stmt.clearBindings();
        if (entity.getCardId() != null) {
            stmt.bindString(1, entity.getCardId());
        }
        stmt.bindLong(2, entity.getGroupId());
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        if (entity.getContent() != null) {
            stmt.bindString(4, entity.getContent());
        }
        if (entity.getTips() != null) {
            stmt.bindString(5, entity.getTips());
        }
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardEntity entity) {
        // Wrapping the platform statement keeps a single set of bindings for both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CardEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity with the empty constructor and fills every field through the in-place
        // overload, so the column mapping is written only once.
        CardEntity entity = new CardEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardEntity entity, int offset) {
        entity.setCardId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTips(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
    }

    /**
     * The row id is ignored because the key is the stored cardId, which is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CardEntity entity, long rowId) {
        return entity.getCardId();
    }

    @Override
    public String getKey(CardEntity entity) {
        return entity != null ? entity.getCardId() : null;
    }

    /**
     * Requires a non-null entity; a card with a null cardId counts as having no key.
     */
    @Override
    public boolean hasKey(CardEntity entity) {
        return entity.getCardId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
