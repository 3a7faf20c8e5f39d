/*
 * Maps MeetingRoomEntity objects to the 9-column MEETING_ROOM_ENTITY table for greenDAO's
 * AbstractDao, keyed by a Long roomId stored in the "_id" column. bindValues binds field ordinal n
 * at index n + 1 and readEntity reads it from cursor column offset + n, with the isDisabled flag
 * stored as 0 or 1. New entities are built with the all-arguments constructor and existing ones
 * refreshed through setters; both paths follow the column order fixed by createTable and
 * Properties.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.MeetingRoomEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEETING_ROOM_ENTITY".
 */
public class MeetingRoomEntityDao extends AbstractDao<MeetingRoomEntity, Long> {

    /**
     * Matches the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MEETING_ROOM_ENTITY";

    public static class Properties {
        /**
         * roomId is the key but lives in the column "_id", so raw SQL must use that name.
         */
        public final static Property RoomId = new Property(0, Long.class, "roomId", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property HoldCounts = new Property(4, int.class, "holdCounts", false, "HOLD_COUNTS");
        public final static Property Equipments = new Property(5, String.class, "equipments", false, "EQUIPMENTS");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * A boolean field kept in an INTEGER NOT NULL column as 0 or 1.
         */
        public final static Property IsDisabled = new Property(7, boolean.class, "isDisabled", false, "IS_DISABLED");
        public final static Property DisableInfo = new Property(8, String.class, "disableInfo", false, "DISABLE_INFO");
    }

    public MeetingRoomEntityDao(DaoConfig config) {
        super(config);
    }

    public MeetingRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with a null roomId yields a
     * new id; ifNotExists true avoids an error when the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_ROOM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ORG_ID\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"LOCATION\" TEXT," +
                "\"HOLD_COUNTS\" INTEGER NOT NULL," +
                "\"EQUIPMENTS\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"IS_DISABLED\" INTEGER NOT NULL," +
                "\"DISABLE_INFO\" TEXT);");
    }

    /**
     * With ifExists false the statement fails in SQLite when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings so nullable fields skipped below are written as NULL; a room with a
     * null remark stores NULL at index 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingRoomEntity entity) {
        stmt.clearBindings();

        Long roomId = entity.getRoomId();
        // A null roomId stays unbound so SQLite assigns one on insert, which updateKeyAfterInsert
        // then copies back.
        if (roomId != null) {
            stmt.bindLong(1, roomId);
        }
        stmt.bindLong(2, entity.getOrgId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
        stmt.bindLong(5, entity.getHoldCounts());

        String equipments = entity.getEquipments();
        if (equipments != null) {
            stmt.bindString(6, equipments);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(8, entity.getIsDisabled() ? 1L : 0L);

        String disableInfo = entity.getDisableInfo();
        if (disableInfo != null) {
            stmt.bindString(9, disableInfo);
        }
    }

    /**
     * Identical mapping for Android's SQLiteStatement; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingRoomEntity entity) {
        stmt.clearBindings();

        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(1, roomId);
        }
        stmt.bindLong(2, entity.getOrgId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
        stmt.bindLong(5, entity.getHoldCounts());

        String equipments = entity.getEquipments();
        if (equipments != null) {
            stmt.bindString(6, equipments);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        stmt.bindLong(8, entity.getIsDisabled() ? 1L : 0L);

        String disableInfo = entity.getDisableInfo();
        if (disableInfo != null) {
            stmt.bindString(9, disableInfo);
        }
    }

    /**
     * Reads only the key, from the first of this entity's columns at offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Passes columns offset + 0 through offset + 8 to the all-arguments constructor in Properties
     * order; nullable TEXT columns go through isNull so NULL becomes null, NOT NULL ones are read
     * directly.
     */
    @Override
    public MeetingRoomEntity readEntity(Cursor cursor, int offset) {
        MeetingRoomEntity entity = new MeetingRoomEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    /**
     * Overwrites all fields of an existing instance with the same column mapping as the
     * constructor path, so both read methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, MeetingRoomEntity entity, int offset) {
        entity.setRoomId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHoldCounts(cursor.getInt(offset + 4));
        entity.setEquipments(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as disabled.
        entity.setIsDisabled(cursor.getShort(offset + 7) != 0);
        entity.setDisableInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Copies the inserted row id into roomId; a room inserted with a null id and given row 5 then
     * reports getRoomId() 5 and hasKey true.
     */
    @Override
    protected final Long updateKeyAfterInsert(MeetingRoomEntity entity, long rowId) {
        entity.setRoomId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one that has no roomId yet.
     */
    @Override
    public Long getKey(MeetingRoomEntity entity) {
        if (entity != null) {
            return entity.getRoomId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity without a null check, so callers must pass a non-null entity.
     */
    @Override
    public boolean hasKey(MeetingRoomEntity entity) {
        return entity.getRoomId() != null;
    }

    /**
     * Reports the entity as updateable to AbstractDao, matching the setters used by readEntity and
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
