/*
 * Maps OpenAccountEntity to and from the OPEN_ACCOUNT_ENTITY SQLite table through greenDAO's
 * AbstractDao, using the string openId as the key. Writes pass through bindValues, which puts each
 * field at statement positions 1 to 9. Reads pass through readEntity, which takes columns at
 * offset+0 to offset+8. Both follow the Properties ordinals, so adding, removing or moving a field
 * means changing Properties, createTable, both bindValues and both readEntity together. The static
 * createTable and dropTable manage the schema and touch no instance state.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OPEN_ACCOUNT_ENTITY".
 */
public class OpenAccountEntityDao extends AbstractDao<OpenAccountEntity, String> {

    public static final String TABLENAME = "OPEN_ACCOUNT_ENTITY";

    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the bind position
         * in bindValues. Only OpenId is flagged as the primary key.
         */
        public final static Property OpenId = new Property(0, String.class, "openId", true, "OPEN_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property LogoUrl = new Property(3, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property IsMute = new Property(4, boolean.class, "isMute", false, "IS_MUTE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Function = new Property(7, String.class, "function", false, "FUNCTION");
        public final static Property Menus = new Property(8, String.class, "menus", false, "MENUS");
    }

    public OpenAccountEntityDao(DaoConfig config) {
        super(config);
    }

    public OpenAccountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT columns. The boolean, int and long fields become NOT
        // NULL INTEGER, matching primitives that cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_ACCOUNT_ENTITY\" (" +
                "\"OPEN_ID\" TEXT PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"PINYIN\" TEXT," +
                "\"LOGO_URL\" TEXT," +
                "\"IS_MUTE\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL," +
                "\"FUNCTION\" TEXT," +
                "\"MENUS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_ACCOUNT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OpenAccountEntity entity) {
        // Clearing first matters because null strings are skipped below. A reused statement would
        // otherwise keep the previous entity's value at that position. A cleared parameter binds
        // as SQL NULL.
        stmt.clearBindings();

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(1, openId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
        // Booleans are written as integers: true becomes 1, false becomes 0.
        stmt.bindLong(5, entity.getIsMute() ? 1L : 0L);
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getUpdateTime());

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(8, function);
        }

        String menus = entity.getMenus();
        if (menus != null) {
            stmt.bindString(9, menus);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. The two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OpenAccountEntity entity) {
        stmt.clearBindings();

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(1, openId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
        stmt.bindLong(5, entity.getIsMute() ? 1L : 0L);
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getUpdateTime());

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(8, function);
        }

        String menus = entity.getMenus();
        if (menus != null) {
            stmt.bindString(9, menus);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the OPEN_ID column, or null when the cell is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public OpenAccountEntity readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull so SQL NULL stays null. Primitive columns are
        // read directly. IS_MUTE is read as a short and any non-zero value is true, so a stored 1
        // gives true and 0 gives false.
        OpenAccountEntity entity = new OpenAccountEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.getInt(offset + 5),
            cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OpenAccountEntity entity, int offset) {
        // Overwrites every field of an instance the caller already holds, from the same offsets as
        // the constructing overload.
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsMute(cursor.getShort(offset + 4) != 0);
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setFunction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMenus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(OpenAccountEntity entity, long rowId) {
        // The key is whatever openId the caller set. The SQLite rowId is ignored and nothing is
        // written back into the entity.
        return entity.getOpenId();
    }

    @Override
    public String getKey(OpenAccountEntity entity) {
        // Accepts a null entity and returns null rather than throwing.
        if (entity != null) {
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OpenAccountEntity entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must not be null. It
        // returns false when openId was never set.
        return entity.getOpenId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls be made for this entity type.
        return true;
    }
}
