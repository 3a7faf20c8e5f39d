/*
 * Owns the schema for twelve greenDAO tables and hands out sessions over a single database.
 * createAllTables and dropAllTables call each DAO's static createTable or dropTable in turn. The
 * constructor registers the same twelve DAO classes, which fills the inherited daoConfigMap that
 * each DaoSession clones. OpenHelper ties these together on open: it creates the tables on first
 * open and, on a version change, drops them and creates them again.
 */
package com.belrebex.core.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and OpenHelper; raising it makes OpenHelper.onUpgrade run
     * on the next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * No table here declares a reference to another, so the order of these calls does not matter
     * for creation.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppInfoEntityDao.createTable(db, ifNotExists);
        BookMeetingRoomEntityDao.createTable(db, ifNotExists);
        CustomizeEntityDao.createTable(db, ifNotExists);
        DiskFileEntityDao.createTable(db, ifNotExists);
        MeetingRoomEntityDao.createTable(db, ifNotExists);
        OpenAccountEntityDao.createTable(db, ifNotExists);
        ConversationEntityDao.createTable(db, ifNotExists);
        GroupMessageEntityDao.createTable(db, ifNotExists);
        SingleMessageEntityDao.createTable(db, ifNotExists);
        CardEntityDao.createTable(db, ifNotExists);
        CardUploadEntityDao.createTable(db, ifNotExists);
        WorkCircleCommentEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AppInfoEntityDao.dropTable(db, ifExists);
        BookMeetingRoomEntityDao.dropTable(db, ifExists);
        CustomizeEntityDao.dropTable(db, ifExists);
        DiskFileEntityDao.dropTable(db, ifExists);
        MeetingRoomEntityDao.dropTable(db, ifExists);
        OpenAccountEntityDao.dropTable(db, ifExists);
        ConversationEntityDao.dropTable(db, ifExists);
        GroupMessageEntityDao.dropTable(db, ifExists);
        SingleMessageEntityDao.dropTable(db, ifExists);
        CardEntityDao.dropTable(db, ifExists);
        CardUploadEntityDao.dropTable(db, ifExists);
        WorkCircleCommentEntityDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase and continues in the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class becomes a key in daoConfigMap; a DAO left out here has no entry, so
     * DaoSession's daoConfigMap.get(...).clone() would throw NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppInfoEntityDao.class);
        registerDaoClass(BookMeetingRoomEntityDao.class);
        registerDaoClass(CustomizeEntityDao.class);
        registerDaoClass(DiskFileEntityDao.class);
        registerDaoClass(MeetingRoomEntityDao.class);
        registerDaoClass(OpenAccountEntityDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(GroupMessageEntityDao.class);
        registerDaoClass(SingleMessageEntityDao.class);
        registerDaoClass(CardEntityDao.class);
        registerDaoClass(CardUploadEntityDao.class);
        registerDaoClass(WorkCircleCommentEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so reading the same id twice returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open and recreates them on a schema change (the tables are a cache).
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, because onCreate runs on a database that does not yet hold these tables.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Ignores oldVersion and newVersion: every table is dropped, ifExists true so missing
            // tables cause no error, and then all tables are created again empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
