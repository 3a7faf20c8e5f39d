/*
 * Maps AppInfoEntity objects to rows of the APP_INFO_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long in the _id column. The Properties list, the CREATE TABLE
 * column order, the bind indexes in both bindValues methods and the cursor offsets in both
 * readEntity methods all follow the same 26-column order. Adding or moving a column therefore
 * means changing every one of them together. On insert, greenDAO binds the entity, runs the
 * statement and hands the new row id to updateKeyAfterInsert. On query, it builds or fills
 * entities through readEntity.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.AppInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO_ENTITY".
 */
public class AppInfoEntityDao extends AbstractDao<AppInfoEntity, Long> {

    /**
     * The same name is written out again inside createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "APP_INFO_ENTITY";

    /**
     * Each ordinal, 0 to 25, is both the offset readEntity adds to its cursor offset and, plus
     * one, the 1-based parameter index in bindValues. For example, ShortCutId has ordinal 16,
     * reads offset + 16 and binds at index 17. Only Id passes true as the primary-key argument.
     */
    public static class Properties {
        /**
         * Maps to the _id column rather than ID, so the key column carries the name Android cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property AppType = new Property(2, int.class, "appType", false, "APP_TYPE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property UniqueId = new Property(5, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(8, String.class, "icon", false, "ICON");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property TargetType = new Property(10, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property ParentId = new Property(11, long.class, "parentId", false, "PARENT_ID");
        public final static Property Sequence = new Property(12, String.class, "sequence", false, "SEQUENCE");
        public final static Property AppId = new Property(13, String.class, "appId", false, "APP_ID");
        public final static Property AppSrc = new Property(14, String.class, "appSrc", false, "APP_SRC");
        public final static Property RGet = new Property(15, String.class, "rGet", false, "R_GET");
        public final static Property ShortCutId = new Property(16, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static Property Desc = new Property(17, String.class, "desc", false, "DESC");
        public final static Property IsNew = new Property(18, boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsHot = new Property(19, boolean.class, "isHot", false, "IS_HOT");
        public final static Property SiteId = new Property(20, long.class, "siteId", false, "SITE_ID");
        public final static Property AccountId = new Property(21, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property TokenType = new Property(22, int.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property NeedUpdateApp = new Property(23, boolean.class, "needUpdateApp", false, "NEED_UPDATE_APP");
        public final static Property PinYin = new Property(24, String.class, "pinYin", false, "PIN_YIN");
        public final static Property ShortPinYin = new Property(25, String.class, "shortPinYin", false, "SHORT_PIN_YIN");
    }

    /**
     * This form builds the DAO without a DaoSession; the other form passes one through to
     * AbstractDao.
     */
    public AppInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public AppInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the 26 columns in the same order as Properties.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op on an existing table; with false,
        // an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields, booleans included, become INTEGER NOT NULL, and String fields become
        // nullable TEXT. The Long id becomes INTEGER PRIMARY KEY, which SQLite treats as the rowid
        // alias, so a row inserted without an id gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ORG_ID\" INTEGER NOT NULL," +
                "\"APP_TYPE\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"UNIQUE_ID\" TEXT," +
                "\"SORT\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"ICON\" TEXT," +
                "\"TARGET\" TEXT," +
                "\"TARGET_TYPE\" INTEGER NOT NULL," +
                "\"PARENT_ID\" INTEGER NOT NULL," +
                "\"SEQUENCE\" TEXT," +
                "\"APP_ID\" TEXT," +
                "\"APP_SRC\" TEXT," +
                "\"R_GET\" TEXT," +
                "\"SHORT_CUT_ID\" INTEGER NOT NULL," +
                "\"DESC\" TEXT," +
                "\"IS_NEW\" INTEGER NOT NULL," +
                "\"IS_HOT\" INTEGER NOT NULL," +
                "\"SITE_ID\" INTEGER NOT NULL," +
                "\"ACCOUNT_ID\" INTEGER NOT NULL," +
                "\"TOKEN_TYPE\" INTEGER NOT NULL," +
                "\"NEED_UPDATE_APP\" INTEGER NOT NULL," +
                "\"PIN_YIN\" TEXT," +
                "\"SHORT_PIN_YIN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS turns dropping a missing table into a no-op instead of an error. Dropping the
        // table discards every stored row with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills one statement whose parameters follow the column order, with each index equal to the
     * Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfoEntity entity) {
        // Cleared first because null fields are skipped rather than bound. On a reused statement,
        // a skipped slot would otherwise keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, with ints widened to long; their NOT NULL columns
        // need a value every time.
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getAppType());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatus());

        // Strings are bound only when non-null; otherwise the cleared slot stays NULL, which the
        // TEXT column allows.
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(6, uniqueId);
        }
        stmt.bindLong(7, entity.getSort());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
        stmt.bindLong(11, entity.getTargetType());
        stmt.bindLong(12, entity.getParentId());

        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(13, sequence);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(14, appId);
        }

        String appSrc = entity.getAppSrc();
        if (appSrc != null) {
            stmt.bindString(15, appSrc);
        }

        String rGet = entity.getRGet();
        if (rGet != null) {
            stmt.bindString(16, rGet);
        }
        stmt.bindLong(17, entity.getShortCutId());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(18, desc);
        }
        // Booleans are stored as 1 or 0, the form readEntity turns back into a boolean with != 0.
        stmt.bindLong(19, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsHot() ? 1L : 0L);
        stmt.bindLong(21, entity.getSiteId());
        stmt.bindLong(22, entity.getAccountId());
        stmt.bindLong(23, entity.getTokenType());
        stmt.bindLong(24, entity.getNeedUpdateApp() ? 1L : 0L);

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(25, pinYin);
        }

        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(26, shortPinYin);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the Android SQLiteStatement path. The two
     * bodies must be changed together, or rows written through one path will differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getAppType());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatus());

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(6, uniqueId);
        }
        stmt.bindLong(7, entity.getSort());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
        stmt.bindLong(11, entity.getTargetType());
        stmt.bindLong(12, entity.getParentId());

        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(13, sequence);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(14, appId);
        }

        String appSrc = entity.getAppSrc();
        if (appSrc != null) {
            stmt.bindString(15, appSrc);
        }

        String rGet = entity.getRGet();
        if (rGet != null) {
            stmt.bindString(16, rGet);
        }
        stmt.bindLong(17, entity.getShortCutId());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(18, desc);
        }
        stmt.bindLong(19, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsHot() ? 1L : 0L);
        stmt.bindLong(21, entity.getSiteId());
        stmt.bindLong(22, entity.getAccountId());
        stmt.bindLong(23, entity.getTokenType());
        stmt.bindLong(24, entity.getNeedUpdateApp() ? 1L : 0L);

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(25, pinYin);
        }

        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(26, shortPinYin);
        }
    }

    /**
     * Reads only the _id column at offset. The isNull check turns a NULL _id into a null key
     * instead of whatever getLong reports for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of _id, so these columns can be read from a wider row by passing
     * where they start. Each field reads offset plus its Properties ordinal. Nullable columns go
     * through isNull, while primitive ones are read directly.
     */
    @Override
    public AppInfoEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 to 25, which relies on AppInfoEntity's all-fields
        // constructor taking its parameters in that same order.
        AppInfoEntity entity = new AppInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10),
            cursor.getLong(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.getLong(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.getShort(offset + 18) != 0,
            cursor.getShort(offset + 19) != 0,
            cursor.getLong(offset + 20),
            cursor.getLong(offset + 21),
            cursor.getInt(offset + 22),
            cursor.getShort(offset + 23) != 0,
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, setting id to null when _id is
     * NULL, so no earlier value survives. greenDAO uses this form to refresh an object in place.
     */
    @Override
    public void readEntity(Cursor cursor, AppInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setAppType(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUniqueId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargetType(cursor.getInt(offset + 10));
        entity.setParentId(cursor.getLong(offset + 11));
        entity.setSequence(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAppId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAppSrc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRGet(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShortCutId(cursor.getLong(offset + 16));
        entity.setDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // getShort != 0 turns the stored 1 into true, and any other non-zero value also reads as
        // true.
        entity.setIsNew(cursor.getShort(offset + 18) != 0);
        entity.setIsHot(cursor.getShort(offset + 19) != 0);
        entity.setSiteId(cursor.getLong(offset + 20));
        entity.setAccountId(cursor.getLong(offset + 21));
        entity.setTokenType(cursor.getInt(offset + 22));
        entity.setNeedUpdateApp(cursor.getShort(offset + 23) != 0);
        entity.setPinYin(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setShortPinYin(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Writes the new SQLite row id into the entity, so an object inserted with a null id now
     * carries its key. The same value is returned as that key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppInfoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing, and an entity without an id also yields
     * null.
     */
    @Override
    public Long getKey(AppInfoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so entity must be non-null here.
     */
    @Override
    public boolean hasKey(AppInfoEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true; AppInfoEntity is written through setters by updateKeyAfterInsert and by the
     * in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
