/*
 * Maps WorkCircleCommentEntity objects to the WORK_CIRCLE_COMMENT_ENTITY SQLite table for
 * greenDAO. createTable and dropTable manage the schema, bindValues writes an entity into a
 * statement, readEntity rebuilds one from a cursor row, and queryComments pages through one feed's
 * comments. Four orderings must stay in step: the column order in createTable, the Property
 * ordinals, the 1-based bind indexes and the 0-based cursor offsets. Adding or moving a column
 * means changing all four together.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.WorkCircleCommentEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORK_CIRCLE_COMMENT_ENTITY".
 */
public class WorkCircleCommentEntityDao extends AbstractDao<WorkCircleCommentEntity, Long> {

    public static final String TABLENAME = "WORK_CIRCLE_COMMENT_ENTITY";

    /**
     * Ordinals 0 to 7 match the column positions in createTable, and only CommentId is flagged as
     * the primary key.
     */
    public static class Properties {
        public final static Property CommentId = new Property(0, long.class, "commentId", true, "COMMENT_ID");
        public final static Property FeedId = new Property(1, long.class, "feedId", false, "FEED_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property RepliedId = new Property(5, String.class, "repliedId", false, "REPLIED_ID");
        public final static Property RepliedName = new Property(6, String.class, "repliedName", false, "REPLIED_NAME");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
    }

    public WorkCircleCommentEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkCircleCommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gets IF NOT EXISTS, so calling it on an existing table
     * does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COMMENT_ID is INTEGER PRIMARY KEY, so in SQLite it is the rowid. The long columns are
        // NOT NULL, while the text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_CIRCLE_COMMENT_ENTITY\" (" +
                "\"COMMENT_ID\" INTEGER PRIMARY KEY NOT NULL," +
                "\"FEED_ID\" INTEGER NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"REPLIED_ID\" TEXT," +
                "\"REPLIED_NAME\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_CIRCLE_COMMENT_ENTITY\"");
    }

    /**
     * Returns one feed's comments oldest first, skipping offset rows and returning at most limit.
     * For example, offset 20 and limit 10 give the 21st to 30th comments. The offset is narrowed
     * to int before use.
     */
    public List<WorkCircleCommentEntity> queryComments(long feedId, long offset, int limit) {
        return queryBuilder().where(Properties.FeedId.eq(feedId)).orderAsc(Properties.CreateTime)
                .offset((int) offset).limit(limit).list();
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkCircleCommentEntity entity) {
        // Clears every slot first, so a null string field skipped below binds as NULL rather than
        // any value left from an earlier use of the statement.
        stmt.clearBindings();
        // Bind indexes are 1-based, one more than the column's ordinal: COMMENT_ID binds at 1 and
        // CREATE_TIME at 8.
        stmt.bindLong(1, entity.getCommentId());
        stmt.bindLong(2, entity.getFeedId());
        if (entity.getUserId() != null) {
            stmt.bindString(3, entity.getUserId());
        }
        if (entity.getUserName() != null) {
            stmt.bindString(4, entity.getUserName());
        }
        if (entity.getContent() != null) {
            stmt.bindString(5, entity.getContent());
        }
        if (entity.getRepliedId() != null) {
            stmt.bindString(6, entity.getRepliedId());
        }
        if (entity.getRepliedName() != null) {
            stmt.bindString(7, entity.getRepliedName());
        }
        stmt.bindLong(8, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkCircleCommentEntity entity) {
        // Wraps the raw Android statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset.
        return cursor.getLong(offset);
    }

    @Override
    public WorkCircleCommentEntity readEntity(Cursor cursor, int offset) {
        WorkCircleCommentEntity entity = new WorkCircleCommentEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkCircleCommentEntity entity, int offset) {
        // Column n is read at offset + n. A NULL text column becomes null, while the NOT NULL long
        // columns are read directly.
        entity.setCommentId(cursor.getLong(offset));
        entity.setFeedId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepliedId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepliedName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkCircleCommentEntity entity, long rowId) {
        // Writes the SQLite row id back into commentId; the two are the same value because
        // COMMENT_ID aliases the rowid.
        entity.setCommentId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkCircleCommentEntity entity) {
        // Returns null for a null entity; otherwise the primitive id is boxed.
        return entity != null ? entity.getCommentId() : null;
    }

    @Override
    public boolean hasKey(WorkCircleCommentEntity entity) {
        // Always true because commentId is a primitive long, so every entity carries a key, even
        // 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
