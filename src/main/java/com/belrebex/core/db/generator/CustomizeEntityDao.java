/*
 * Maps CustomizeEntity objects onto the CUSTOMIZE_ENTITY SQLite table through greenDAO's
 * AbstractDao. Properties fixes a zero-based position for each of the thirteen columns. The
 * bindValues overloads write fields to statement parameters 1 to 13, and the readEntity methods
 * read cursor columns offset+0 to offset+12 in that same order. After an insert,
 * updateKeyAfterInsert copies the row id into the entity, and getKey and hasKey report that id.
 * createTable and dropTable are static, so DaoMaster can call them before any DAO exists.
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
 * DAO for table "CUSTOMIZE_ENTITY".
 */
public class CustomizeEntityDao extends AbstractDao<CustomizeEntity, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "CUSTOMIZE_ENTITY";

    /**
     * Each Property's first argument is its column position; it must match the parameter index
     * minus one in bindValues and the cursor offset in readEntity. Id is the only primary key,
     * mapped to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Action = new Property(5, String.class, "action", false, "ACTION");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
        public final static Property Appver = new Property(7, String.class, "appver", false, "APPVER");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property BeginMs = new Property(9, long.class, "beginMs", false, "BEGIN_MS");
        public final static Property EndMs = new Property(10, long.class, "endMs", false, "END_MS");
        public final static Property Tip = new Property(11, String.class, "tip", false, "TIP");
        public final static Property AbstractStr = new Property(12, String.class, "abstractStr", false, "ABSTRACT_STR");
    }

    public CustomizeEntityDao(DaoConfig config) {
        super(config);
    }

    public CustomizeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing table is left untouched; with false, SQLite raises an
     * error if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TYPE, BEGIN_MS and END_MS are NOT NULL; they match the three primitive fields,
        // which always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMIZE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"IMG_URL\" TEXT," +
                "\"ACTION\" TEXT," +
                "\"EXTRA\" TEXT," +
                "\"APPVER\" TEXT," +
                "\"LOCATION\" TEXT," +
                "\"BEGIN_MS\" INTEGER NOT NULL," +
                "\"END_MS\" INTEGER NOT NULL," +
                "\"TIP\" TEXT," +
                "\"ABSTRACT_STR\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMIZE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomizeEntity entity) {
        // SQLite keeps bindings on a reused statement, so without this a null field below would
        // inherit the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL; SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally because they can never be null.
        stmt.bindLong(2, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }

        String appver = entity.getAppver();
        if (appver != null) {
            stmt.bindString(8, appver);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
        // Bound without a null check, so an entity whose times were never set is stored with 0 in
        // both columns.
        stmt.bindLong(10, entity.getBeginMs());
        stmt.bindLong(11, entity.getEndMs());

        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(12, tip);
        }

        String abstractStr = entity.getAbstractStr();
        if (abstractStr != null) {
            stmt.bindString(13, abstractStr);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; any change
     * to one must be made to both, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomizeEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }

        String appver = entity.getAppver();
        if (appver != null) {
            stmt.bindString(8, appver);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
        stmt.bindLong(10, entity.getBeginMs());
        stmt.bindLong(11, entity.getEndMs());

        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(12, tip);
        }

        String abstractStr = entity.getAbstractStr();
        if (abstractStr != null) {
            stmt.bindString(13, abstractStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL _id gives null rather than 0, which getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomizeEntity readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway through a wider cursor, for example offset 5 reads id
        // from column 5 and abstractStr from column 17. Nullable columns are checked with isNull
        // first, because getString and getLong would not return null for them.
        CustomizeEntity entity = new CustomizeEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getLong(offset + 9),
            cursor.getLong(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomizeEntity entity, int offset) {
        // Fills an existing instance in place with the same column-to-field mapping as the
        // constructor-based overload, so the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppver(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBeginMs(cursor.getLong(offset + 9));
        entity.setEndMs(cursor.getLong(offset + 10));
        entity.setTip(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAbstractStr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomizeEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomizeEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomizeEntity entity) {
        // True only once the entity carries an id, either given by the caller or set after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
