/*
 * Maps BookMeetingRoomEntity objects to rows of the BOOK_MEETING_ROOM_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long that is also the table's row id. createTable
 * and dropTable manage the schema. The bindValues overloads write an entity's fields into a
 * prepared statement for insert or update, and the readEntity pair rebuild or refill entities from
 * a cursor row. The column order in Properties, the CREATE TABLE list, the bind indexes and the
 * cursor offsets must all agree, so a new column has to go at the same position in each.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MEETING_ROOM_ENTITY".
 */
public class BookMeetingRoomEntityDao extends AbstractDao<BookMeetingRoomEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BOOK_MEETING_ROOM_ENTITY";

    /**
     * Each Property's first argument is its column ordinal. It equals the cursor offset read in
     * readEntity and is one less than the 1-based bind index; for example, BeginTime has ordinal
     * 6, is bound at index 7 and is read at offset + 6.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to _id, so the key shares SQLite's row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, long.class, "bid", false, "BID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property RoomId = new Property(3, long.class, "roomId", false, "ROOM_ID");
        public final static Property RoomName = new Property(4, String.class, "roomName", false, "ROOM_NAME");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property BeginTime = new Property(6, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        /**
         * Booleans are kept in INTEGER columns as 1 or 0.
         */
        public final static Property IsPushed = new Property(8, boolean.class, "isPushed", false, "IS_PUSHED");
        public final static Property IsCanceled = new Property(9, boolean.class, "isCanceled", false, "IS_CANCELED");
    }

    public BookMeetingRoomEntityDao(DaoConfig config) {
        super(config);
    }

    public BookMeetingRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
     * the table already exists; with false, a second call raises an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column aliases the row id, so inserting with a null id lets
        // SQLite choose one, which updateKeyAfterInsert copies back; BID is UNIQUE, so a second
        // row with the same bid fails on a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MEETING_ROOM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BID\" INTEGER NOT NULL UNIQUE," +
                "\"ORG_ID\" INTEGER NOT NULL," +
                "\"ROOM_ID\" INTEGER NOT NULL," +
                "\"ROOM_NAME\" TEXT," +
                "\"UID\" TEXT," +
                "\"BEGIN_TIME\" INTEGER NOT NULL," +
                "\"END_TIME\" INTEGER NOT NULL," +
                "\"IS_PUSHED\" INTEGER NOT NULL," +
                "\"IS_CANCELED\" INTEGER NOT NULL);");
    }

    /**
     * Removes the table and all its rows; with ifExists false a missing table raises an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMeetingRoomEntity entity) {
        // Statements are reused, so clearing comes first: a null id, roomName or uid is simply not
        // bound, and after clearing an unbound parameter reaches SQLite as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving index 1 unbound for a null id is what lets SQLite assign the row id on
            // insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getRoomId());

        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(5, roomName);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        // true binds 1 and false binds 0, which readEntity turns back into a boolean with != 0.
        stmt.bindLong(9, entity.getIsPushed() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsCanceled() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, written out again for the platform
     * statement type, so a column change has to be made in both bodies.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMeetingRoomEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getRoomId());

        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(5, roomName);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getIsPushed() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsCanceled() ? 1L : 0L);
    }

    /**
     * Reads only the key column at offset and returns null, not 0, when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookMeetingRoomEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order from offset + 0 through offset + 9. The offset lets
        // this entity's columns start later in a wider row; for example, with offset 3 the bid is
        // read from column 4.
        BookMeetingRoomEntity entity = new BookMeetingRoomEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getLong(offset + 6),
            cursor.getLong(offset + 7),
            cursor.getShort(offset + 8) != 0,
            cursor.getShort(offset + 9) != 0
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, using the same column positions as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, BookMeetingRoomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getLong(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setRoomId(cursor.getLong(offset + 3));
        entity.setRoomName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBeginTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setIsPushed(cursor.getShort(offset + 8) != 0);
        entity.setIsCanceled(cursor.getShort(offset + 9) != 0);
    }

    /**
     * The row id that SQLite returned becomes the entity's id. For example, rowId 42 is set on the
     * object and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookMeetingRoomEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one whose id is not yet set.
     */
    @Override
    public Long getKey(BookMeetingRoomEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so the caller must pass a non-null
     * entity.
     */
    @Override
    public boolean hasKey(BookMeetingRoomEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, which matches the setters that the in-place readEntity and
     * updateKeyAfterInsert call on existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
