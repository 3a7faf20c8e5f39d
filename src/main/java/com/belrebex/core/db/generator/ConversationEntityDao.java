/*
 * Maps ConversationEntity objects to the 20-column CONVERSATION_ENTITY table, keyed by the
 * conversation's cid string. createTable and dropTable manage the schema. The two bindValues
 * overloads copy all 20 fields into a prepared statement for insert or update, and readEntity
 * copies them back from a cursor into a new or an existing entity. Column ordinals in Properties,
 * the CREATE TABLE order, the 1-based bind indexes and the cursor offsets follow one sequence, so
 * a column that is added or moved must change in all four places and in both bindValues bodies.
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
 * DAO for table "CONVERSATION_ENTITY".
 */
public class ConversationEntityDao extends AbstractDao<ConversationEntity, String> {

    public static final String TABLENAME = "CONVERSATION_ENTITY";

    /**
     * Ordinal n means cursor offset + n and bind index n + 1; for example, LastMsgId has ordinal
     * 19, is bound at 20 and is read at offset + 19.
     */
    public static class Properties {
        public final static Property Cid = new Property(0, String.class, "cid", true, "CID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The boolean properties Notification, Pinned, Loading, Secure and Encrypted are kept in
         * INTEGER columns as 1 or 0.
         */
        public final static Property Notification = new Property(3, boolean.class, "notification", false, "NOTIFICATION");
        public final static Property SortTime = new Property(4, long.class, "sortTime", false, "SORT_TIME");
        public final static Property UnreadCount = new Property(5, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastMessage = new Property(6, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property ChatBackground = new Property(8, String.class, "chatBackground", false, "CHAT_BACKGROUND");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        public final static Property Pinned = new Property(10, boolean.class, "pinned", false, "PINNED");
        public final static Property Loading = new Property(11, boolean.class, "loading", false, "LOADING");
        public final static Property Flags = new Property(12, int.class, "flags", false, "FLAGS");
        public final static Property ExtraInfo = new Property(13, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property Secure = new Property(14, boolean.class, "secure", false, "SECURE");
        public final static Property Encrypted = new Property(15, boolean.class, "encrypted", false, "ENCRYPTED");
        public final static Property GroupType = new Property(16, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property MaxMessageId = new Property(17, long.class, "maxMessageId", false, "MAX_MESSAGE_ID");
        public final static Property SyncId = new Property(18, long.class, "syncId", false, "SYNC_ID");
        public final static Property LastMsgId = new Property(19, long.class, "lastMsgId", false, "LAST_MSG_ID");
    }

    public ConversationEntityDao(DaoConfig config) {
        super(config);
    }

    public ConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so creating a table that already exists does nothing instead
     * of raising an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not the row id, so SQLite never fills CID in; each row's cid comes
        // from the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" +
                "\"CID\" TEXT PRIMARY KEY," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"NOTIFICATION\" INTEGER NOT NULL," +
                "\"SORT_TIME\" INTEGER NOT NULL," +
                "\"UNREAD_COUNT\" INTEGER NOT NULL," +
                "\"LAST_MESSAGE\" TEXT," +
                "\"MEMBERS\" TEXT," +
                "\"CHAT_BACKGROUND\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"PINNED\" INTEGER NOT NULL," +
                "\"LOADING\" INTEGER NOT NULL," +
                "\"FLAGS\" INTEGER NOT NULL," +
                "\"EXTRA_INFO\" TEXT," +
                "\"SECURE\" INTEGER NOT NULL," +
                "\"ENCRYPTED\" INTEGER NOT NULL," +
                "\"GROUP_TYPE\" INTEGER NOT NULL," +
                "\"MAX_MESSAGE_ID\" INTEGER NOT NULL," +
                "\"SYNC_ID\" INTEGER NOT NULL," +
                "\"LAST_MSG_ID\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a missing table raises an error; with true it does nothing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // Statements are reused between entities, so clearing comes first. Any null String field
        // is skipped below and therefore reaches SQLite as NULL instead of the text bound for the
        // previous entity.
        stmt.clearBindings();

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(1, cid);
        }
        // Primitive fields are always bound, so their NOT NULL columns never receive NULL.
        stmt.bindLong(2, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // true becomes 1 and false becomes 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(4, entity.getNotification() ? 1L : 0L);
        stmt.bindLong(5, entity.getSortTime());
        stmt.bindLong(6, entity.getUnreadCount());

        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(7, lastMessage);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, members);
        }

        String chatBackground = entity.getChatBackground();
        if (chatBackground != null) {
            stmt.bindString(9, chatBackground);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getPinned() ? 1L : 0L);
        stmt.bindLong(12, entity.getLoading() ? 1L : 0L);
        // The int flags are widened to long with their sign kept, so -1 is stored as -1.
        stmt.bindLong(13, entity.getFlags());

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(14, extraInfo);
        }
        stmt.bindLong(15, entity.getSecure() ? 1L : 0L);
        stmt.bindLong(16, entity.getEncrypted() ? 1L : 0L);
        stmt.bindLong(17, entity.getGroupType());
        // The three long ids at indexes 18, 19 and 20 are bound as full 64-bit values.
        stmt.bindLong(18, entity.getMaxMessageId());
        stmt.bindLong(19, entity.getSyncId());
        stmt.bindLong(20, entity.getLastMsgId());
    }

    /**
     * The same mapping as the DatabaseStatement overload, written out again for the platform
     * statement type. Unlike the card DAOs it does not delegate, so a change to one body must be
     * copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        // Cleared for the same reason as the other overload: otherwise a null String field could
        // inherit the previous entity's text.
        stmt.clearBindings();

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(1, cid);
        }
        stmt.bindLong(2, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getNotification() ? 1L : 0L);
        stmt.bindLong(5, entity.getSortTime());
        stmt.bindLong(6, entity.getUnreadCount());

        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(7, lastMessage);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, members);
        }

        String chatBackground = entity.getChatBackground();
        if (chatBackground != null) {
            stmt.bindString(9, chatBackground);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getPinned() ? 1L : 0L);
        stmt.bindLong(12, entity.getLoading() ? 1L : 0L);
        stmt.bindLong(13, entity.getFlags());

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(14, extraInfo);
        }
        stmt.bindLong(15, entity.getSecure() ? 1L : 0L);
        stmt.bindLong(16, entity.getEncrypted() ? 1L : 0L);
        stmt.bindLong(17, entity.getGroupType());
        stmt.bindLong(18, entity.getMaxMessageId());
        stmt.bindLong(19, entity.getSyncId());
        stmt.bindLong(20, entity.getLastMsgId());
    }

    /**
     * Reads only the cid column; a NULL key comes back as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        // Starts from the empty constructor and fills every field through the in-place overload,
        // so the offsets are written only once.
        ConversationEntity entity = new ConversationEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's first column sits in the row. For example, with offset 2, cid
     * is read from column 2 and lastMsgId from column 21.
     */
    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        entity.setCid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // int fields are read with getInt, matching the int values that bindValues wrote from
        // them.
        entity.setType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean.
        entity.setNotification(cursor.getShort(offset + 3) != 0);
        entity.setSortTime(cursor.getLong(offset + 4));
        entity.setUnreadCount(cursor.getInt(offset + 5));
        entity.setLastMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMembers(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatBackground(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPinned(cursor.getShort(offset + 10) != 0);
        entity.setLoading(cursor.getShort(offset + 11) != 0);
        entity.setFlags(cursor.getInt(offset + 12));
        entity.setExtraInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSecure(cursor.getShort(offset + 14) != 0);
        entity.setEncrypted(cursor.getShort(offset + 15) != 0);
        entity.setGroupType(cursor.getInt(offset + 16));
        entity.setMaxMessageId(cursor.getLong(offset + 17));
        entity.setSyncId(cursor.getLong(offset + 18));
        entity.setLastMsgId(cursor.getLong(offset + 19));
    }

    /**
     * SQLite's row id is not this table's key, so the existing cid is returned unchanged and the
     * entity is not modified.
     */
    @Override
    protected final String updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        return entity.getCid();
    }

    /**
     * A null entity and an entity without a cid both give null.
     */
    @Override
    public String getKey(ConversationEntity entity) {
        if (entity != null) {
            return entity.getCid();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; returns true only once a cid is set.
     */
    @Override
    public boolean hasKey(ConversationEntity entity) {
        return entity.getCid() != null;
    }

    /**
     * Returns true, which matches the setters that the in-place readEntity calls on existing
     * instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
