/*
 * Maps SingleMessageEntity to and from the SINGLE_MESSAGE_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long msgId. bindValues writes the 17 fields to statement positions 1 to
 * 17. readEntity reads cursor offsets 0 to 16, and both follow the Properties ordinals. MSG_ID is
 * an INTEGER PRIMARY KEY, so SQLite fills it when it is bound as NULL, and updateKeyAfterInsert
 * copies the resulting row id back into the entity. Changing a field means updating Properties,
 * createTable, both bindValues and readEntity together.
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
 * DAO for table "SINGLE_MESSAGE_ENTITY".
 */
public class SingleMessageEntityDao extends AbstractDao<SingleMessageEntity, Long> {

    public static final String TABLENAME = "SINGLE_MESSAGE_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 is the key. Every ordinal equals its cursor offset and is one less than its
         * bind position, for example SendTime uses offset 8 and position 9.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property SeqId = new Property(2, long.class, "seqId", false, "SEQ_ID");
        public final static Property SendId = new Property(3, String.class, "sendId", false, "SEND_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        public final static Property SendTime = new Property(8, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property IsNeedBack = new Property(10, boolean.class, "isNeedBack", false, "IS_NEED_BACK");
        public final static Property IsBida = new Property(11, boolean.class, "isBida", false, "IS_BIDA");
        public final static Property UnreadCount = new Property(12, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property IsRead = new Property(13, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsReadSuccess = new Property(14, boolean.class, "isReadSuccess", false, "IS_READ_SUCCESS");
        public final static Property IsMsmSend = new Property(15, boolean.class, "isMsmSend", false, "IS_MSM_SEND");
        public final static Property IsEnc = new Property(16, boolean.class, "isEnc", false, "IS_ENC");
    }

    public SingleMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public SingleMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of raising
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes MSG_ID the table's rowid, so a NULL key on insert gets the
        // next free id. Strings become nullable TEXT, and every primitive becomes NOT NULL
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"SINGLE_MESSAGE_ENTITY\" (" +
                "\"MSG_ID\" INTEGER PRIMARY KEY," +
                "\"CID\" TEXT," +
                "\"SEQ_ID\" INTEGER NOT NULL," +
                "\"SEND_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"EXTRA\" TEXT," +
                "\"SEND_TIME\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"IS_NEED_BACK\" INTEGER NOT NULL," +
                "\"IS_BIDA\" INTEGER NOT NULL," +
                "\"UNREAD_COUNT\" INTEGER NOT NULL," +
                "\"IS_READ\" INTEGER NOT NULL," +
                "\"IS_READ_SUCCESS\" INTEGER NOT NULL," +
                "\"IS_MSM_SEND\" INTEGER NOT NULL," +
                "\"IS_ENC\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGLE_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleMessageEntity entity) {
        // Needed because null fields are skipped below. Without clearing, a reused statement would
        // carry the previous message's values at those positions instead of NULL.
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        // A null msgId leaves position 1 as NULL so SQLite assigns the key. A set msgId is written
        // as is, so two entities with the same msgId target the same row.
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getSeqId());

        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(4, sendId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        stmt.bindLong(9, entity.getSendTime());
        stmt.bindLong(10, entity.getStatus());
        // Flags are written as integers, for example isNeedBack true becomes 1 and false becomes
        // 0.
        stmt.bindLong(11, entity.getIsNeedBack() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsBida() ? 1L : 0L);
        stmt.bindLong(13, entity.getUnreadCount());
        stmt.bindLong(14, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsReadSuccess() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsMsmSend() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsEnc() ? 1L : 0L);
    }

    /**
     * Same 17 bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. Both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleMessageEntity entity) {
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getSeqId());

        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(4, sendId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        stmt.bindLong(9, entity.getSendTime());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getIsNeedBack() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsBida() ? 1L : 0L);
        stmt.bindLong(13, entity.getUnreadCount());
        stmt.bindLong(14, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsReadSuccess() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsMsmSend() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsEnc() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL MSG_ID cell instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SingleMessageEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates, so the column-to-field mapping exists only in the
        // three-argument readEntity.
        SingleMessageEntity entity = new SingleMessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SingleMessageEntity entity, int offset) {
        // The isNull check keeps a missing key as null. getLong alone would turn it into 0.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL numeric columns are read directly, with no null check.
        entity.setSeqId(cursor.getLong(offset + 2));
        entity.setSendId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendTime(cursor.getLong(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        // Flags are read as short, and any non-zero value is true. A stored 1 gives true, and 0
        // gives false.
        entity.setIsNeedBack(cursor.getShort(offset + 10) != 0);
        entity.setIsBida(cursor.getShort(offset + 11) != 0);
        entity.setUnreadCount(cursor.getInt(offset + 12));
        entity.setIsRead(cursor.getShort(offset + 13) != 0);
        entity.setIsReadSuccess(cursor.getShort(offset + 14) != 0);
        entity.setIsMsmSend(cursor.getShort(offset + 15) != 0);
        entity.setIsEnc(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SingleMessageEntity entity, long rowId) {
        // Writes the row id into the entity and returns it as the key. Because MSG_ID is the
        // rowid, this equals the stored key, for example 42 for a message inserted with a null
        // msgId.
        entity.setMsgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SingleMessageEntity entity) {
        // Accepts a null entity and returns null.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleMessageEntity entity) {
        // Dereferences the entity directly, so the entity must not be null. It returns false until
        // msgId is set or filled in by an insert.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
}
