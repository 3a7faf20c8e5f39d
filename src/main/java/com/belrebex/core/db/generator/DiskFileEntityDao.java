/*
 * Maps DiskFileEntity objects to the 24-column DISK_FILE_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id stored in the "_id" column. Writes go through bindValues, which
 * binds each field at parameter index ordinal + 1; reads go through readEntity, which takes each
 * field from cursor column offset + ordinal. createTable, Properties, both bindValues overloads
 * and both readEntity methods rely on one column order, so adding or moving a field means changing
 * all of them together. After an insert, updateKeyAfterInsert copies SQLite's row id back into the
 * entity so getKey and hasKey see it.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.DiskFileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISK_FILE_ENTITY".
 */
public class DiskFileEntityDao extends AbstractDao<DiskFileEntity, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; the SQL there is a literal, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "DISK_FILE_ENTITY";

    /**
     * Column metadata for queries: the first argument is the column's ordinal, which equals its
     * 0-based cursor position relative to offset and, plus one, its bind index; only Id is flagged
     * as the primary key.
     */
    public static class Properties {
        /**
         * Boxed Long so an entity can exist without a key before it is inserted; it maps to the
         * column "_id", not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        /**
         * Fields typed with a primitive class (long, int) become NOT NULL columns and are bound
         * and read without null checks; String fields stay nullable TEXT.
         */
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SortKey = new Property(4, String.class, "sortKey", false, "SORT_KEY");
        public final static Property FileType = new Property(5, int.class, "fileType", false, "FILE_TYPE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property FileSize = new Property(7, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MimeType = new Property(8, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property ParentDirId = new Property(9, String.class, "parentDirId", false, "PARENT_DIR_ID");
        public final static Property Path = new Property(10, String.class, "path", false, "PATH");
        public final static Property CreatedTime = new Property(11, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(12, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
        public final static Property State = new Property(14, int.class, "state", false, "STATE");
        public final static Property DownloadUrl = new Property(15, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property UploadPath = new Property(16, String.class, "uploadPath", false, "UPLOAD_PATH");
        public final static Property ThumbUrl = new Property(17, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property FromUserId = new Property(18, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserName = new Property(19, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property FromOrgId = new Property(20, long.class, "fromOrgId", false, "FROM_ORG_ID");
        public final static Property Key = new Property(21, String.class, "key", false, "KEY");
        public final static Property ShareId = new Property(22, long.class, "shareId", false, "SHARE_ID");
        public final static Property ToUser = new Property(23, String.class, "toUser", false, "TO_USER");
    }

    public DiskFileEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the session to AbstractDao; the single-argument constructor passes none.
     */
    public DiskFileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains "IF NOT EXISTS ", so running it against an
     * existing table does nothing instead of raising a SQLite error. "_id" INTEGER PRIMARY KEY
     * makes the column SQLite's rowid alias, so inserting NULL there gets a fresh id. Column order
     * here must match the Properties ordinals.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISK_FILE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"FILE_ID\" TEXT," +
                "\"ORG_ID\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"SORT_KEY\" TEXT," +
                "\"FILE_TYPE\" INTEGER NOT NULL," +
                "\"TYPE\" TEXT," +
                "\"FILE_SIZE\" INTEGER NOT NULL," +
                "\"MIME_TYPE\" TEXT," +
                "\"PARENT_DIR_ID\" TEXT," +
                "\"PATH\" TEXT," +
                "\"CREATED_TIME\" INTEGER NOT NULL," +
                "\"UPDATED_TIME\" INTEGER NOT NULL," +
                "\"PROGRESS\" INTEGER NOT NULL," +
                "\"STATE\" INTEGER NOT NULL," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"UPLOAD_PATH\" TEXT," +
                "\"THUMB_URL\" TEXT," +
                "\"FROM_USER_ID\" TEXT," +
                "\"FROM_USER_NAME\" TEXT," +
                "\"FROM_ORG_ID\" INTEGER NOT NULL," +
                "\"KEY\" TEXT," +
                "\"SHARE_ID\" INTEGER NOT NULL," +
                "\"TO_USER\" TEXT);");
    }

    /**
     * With ifExists false the statement fails in SQLite when the table is absent; with true it
     * does nothing in that case.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISK_FILE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills one prepared insert or update statement from the entity. Bind indexes are 1-based, so
     * field ordinal n goes to index n + 1; for example FILE_SIZE, ordinal 7, is bound at 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiskFileEntity entity) {
        // A statement can be reused across entities, so earlier values are cleared first; any
        // nullable field left unbound below is then written as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id on insert and
        // updateKeyAfterInsert later receives it.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        // Primitive fields are bound unconditionally, so a never-set orgId is stored as 0.
        stmt.bindLong(3, entity.getOrgId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(5, sortKey);
        }
        stmt.bindLong(6, entity.getFileType());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFileSize());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }

        String parentDirId = entity.getParentDirId();
        if (parentDirId != null) {
            stmt.bindString(10, parentDirId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
        stmt.bindLong(12, entity.getCreatedTime());
        stmt.bindLong(13, entity.getUpdatedTime());
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getState());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(16, downloadUrl);
        }

        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(17, uploadPath);
        }

        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(18, thumbUrl);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(19, fromUserId);
        }

        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(20, fromUserName);
        }
        stmt.bindLong(21, entity.getFromOrgId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(22, key);
        }
        stmt.bindLong(23, entity.getShareId());

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(24, toUser);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's raw SQLiteStatement; the two
     * must stay in step column by column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiskFileEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        stmt.bindLong(3, entity.getOrgId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(5, sortKey);
        }
        stmt.bindLong(6, entity.getFileType());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFileSize());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }

        String parentDirId = entity.getParentDirId();
        if (parentDirId != null) {
            stmt.bindString(10, parentDirId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
        stmt.bindLong(12, entity.getCreatedTime());
        stmt.bindLong(13, entity.getUpdatedTime());
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getState());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(16, downloadUrl);
        }

        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(17, uploadPath);
        }

        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(18, thumbUrl);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(19, fromUserId);
        }

        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(20, fromUserName);
        }
        stmt.bindLong(21, entity.getFromOrgId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(22, key);
        }
        stmt.bindLong(23, entity.getShareId());

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(24, toUser);
        }
    }

    /**
     * Only the key column is read; offset is where this entity's columns start in the cursor row,
     * so with offset 3 the id comes from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity through its all-arguments constructor, passing columns offset + 0
     * through offset + 23 in Properties order. Nullable columns are checked with isNull so SQL
     * NULL becomes Java null; NOT NULL columns are read directly with getLong or getInt.
     */
    @Override
    public DiskFileEntity readEntity(Cursor cursor, int offset) {
        DiskFileEntity entity = new DiskFileEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getLong(offset + 11),
            cursor.getLong(offset + 12),
            cursor.getInt(offset + 13),
            cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.getLong(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.getLong(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the cursor, using the same column
     * mapping as the constructor path, so the two read methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DiskFileEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.getLong(offset + 7));
        entity.setMimeType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentDirId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedTime(cursor.getLong(offset + 11));
        entity.setUpdatedTime(cursor.getLong(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setState(cursor.getInt(offset + 14));
        entity.setDownloadUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUploadPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThumbUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFromUserId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromUserName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFromOrgId(cursor.getLong(offset + 20));
        entity.setKey(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShareId(cursor.getLong(offset + 22));
        entity.setToUser(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    /**
     * Receives the row id SQLite returned for the insert; storing it means an entity inserted with
     * a null id and given row 12 afterwards reports getId() 12 and hasKey true.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiskFileEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(DiskFileEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey there is no null check on the entity itself, so callers must pass a non-null
     * entity.
     */
    @Override
    public boolean hasKey(DiskFileEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Reports this entity type as updateable to AbstractDao, matching the setters that readEntity
     * and updateKeyAfterInsert call.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
