/*
 * Holds one process-wide instance, created when the class loads, which owns a background
 * HandlerThread and the greenDAO session. openDatabase must run before getDaoSession or
 * getCommentDao return anything usable; the stores are built without looking at the session. Every
 * store built with the handler posts to that one thread. Some stores are made eagerly with the
 * instance and others lazily under the instance lock, and many getters are aliases that return the
 * same object. Only getAddressBookManager and getRolodexDao build a new object on each call.
 */
package com.belrebex.core.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.component.ContextHolder;
import com.belrebex.core.db.generator.DaoMaster;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.advert.data.CustomizeLocalStore;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileLocalStore;
import com.belrebex.qoffice.biz.collection.data.local.CollectionLocalRepository;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactDbStore;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgKeyDbStore;
import com.belrebex.qoffice.biz.contacts.data.impl.ShareContactStore;
import com.belrebex.qoffice.biz.enterpriseserve.data.AppInfoRepository;
import com.belrebex.qoffice.biz.meetingroom.repository.local.RoomLocalDataSource;
import com.belrebex.qoffice.biz.openaccount.data.OpenAccountDbStore;

/**
 * Opens the app's greenDAO database and hands out its session and the stores built on it. The
 * stores write on one database thread, in the order the writes are posted.
 */
public class DatabaseManager {

    /**
     * The file name passed to the greenDAO open helper. Changing it points the helper at a
     * different file and leaves the old data behind.
     */
    private static final String DATABASE_NAME = "youban.db";
    /**
     * Built eagerly during class initialization, which the JVM runs once, so every caller sees the
     * same instance and the same database thread.
     */
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Handed to each store that takes one, so their posted work shares the one looper and runs one
     * task at a time.
     */
    private final Handler handler;
    private DaoSession daoSession;
    private OpenAccountDbStore openAccountDbStore;
    private RoomLocalDataSource roomLocalDataSource;
    /**
     * Created together with the manager, before openDatabase runs, like the other final stores
     * below.
     */
    private final com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneDbManager orderPhoneDbManager = new com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneDbManager();
    private CustomizeLocalStore customizeLocalStore;
    private AppInfoRepository appInfoRepository;
    private DiskFileLocalStore diskFileLocalStore;
    private CollectionLocalRepository collectionLocalRepository;
    private com.belrebex.qoffice.biz.workbench.data.TeamScheduleStore teamScheduleStore;
    /**
     * One ContactDbStore stands behind all of the contact, user, org, branch and assistant getters
     * below, so every one of those names shares its state.
     */
    private final ContactDbStore contactDbStore = new ContactDbStore("");
    private final ShareContactStore shareContactStore = new ShareContactStore();
    private final OrgKeyDbStore orgKeyDbStore = new OrgKeyDbStore();

    private com.belrebex.qoffice.biz.im.data.impl.ConversationDbStore conversationDbStore;
    private final com.belrebex.qoffice.biz.im.data.impl.SingleMessageDbStore singleMessageDbStore = new com.belrebex.qoffice.biz.im.data.impl.SingleMessageDbStore();
    private final com.belrebex.qoffice.biz.im.data.impl.GroupMessageDbStore groupMessageDbStore = new com.belrebex.qoffice.biz.im.data.impl.GroupMessageDbStore();
    private final com.belrebex.qoffice.biz.im.data.impl.SmileLimitChecker smileLimitChecker = new com.belrebex.qoffice.biz.im.data.impl.SmileLimitChecker();

    private DatabaseManager() {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started. Once the thread is started, getLooper waits until the
        // looper is ready.
        HandlerThread thread = new HandlerThread("database");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * The method is synchronized and checks for null, so two threads opening at once build only
     * one session; later calls return at once.
     */
    public synchronized void openDatabase() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ContextHolder.getContext(), DATABASE_NAME);
            // getWritableDb opens or creates the file. The session built on it is kept in the
            // field, and nothing here clears it.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /** Null until openDatabase has run. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Lazy and synchronized: the first caller builds the store with the database handler, and
     * every later call gets that same object.
     */
    public synchronized OpenAccountDbStore getOpenAccountDbStore() {
        if (openAccountDbStore == null) {
            openAccountDbStore = new OpenAccountDbStore(handler);
        }
        return openAccountDbStore;
    }

    public com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneDbManager getOrderPhoneDbManager() {
        return orderPhoneDbManager;
    }

    /**
     * Unlike the handler-backed stores, this one is built without the database handler.
     */
    public synchronized RoomLocalDataSource getRoomLocalDataSource() {
        if (roomLocalDataSource == null) {
            roomLocalDataSource = new RoomLocalDataSource();
        }
        return roomLocalDataSource;
    }

    public synchronized CustomizeLocalStore getCustomizeLocalStore() {
        if (customizeLocalStore == null) {
            customizeLocalStore = new CustomizeLocalStore(handler);
        }
        return customizeLocalStore;
    }

    public synchronized AppInfoRepository getAppInfoRepository() {
        if (appInfoRepository == null) {
            appInfoRepository = new AppInfoRepository(handler);
        }
        return appInfoRepository;
    }

    public synchronized DiskFileLocalStore getDiskFileLocalStore() {
        if (diskFileLocalStore == null) {
            diskFileLocalStore = new DiskFileLocalStore(handler);
        }
        return diskFileLocalStore;
    }

    public synchronized CollectionLocalRepository getCollectionLocalRepository() {
        if (collectionLocalRepository == null) {
            collectionLocalRepository = new CollectionLocalRepository();
        }
        return collectionLocalRepository;
    }

    /** The members, departments and organizations synced from the server; every name is the one store. */
    public ContactDbStore getContactManager() {
        return contactDbStore;
    }

    public ContactDbStore getContactDao() {
        return contactDbStore;
    }

    public ContactDbStore getContactsDao() {
        return contactDbStore;
    }

    public ContactDbStore getContactDbManager() {
        return contactDbStore;
    }

    public ContactDbStore getContactsDbManager() {
        return contactDbStore;
    }

    public ContactDbStore getContactsStore() {
        return contactDbStore;
    }

    public ContactDbStore getUserManager() {
        return contactDbStore;
    }

    public ContactDbStore getUserDao() {
        return contactDbStore;
    }

    public ContactDbStore getUserDbManager() {
        return contactDbStore;
    }

    public ContactDbStore getOrgDao() {
        return contactDbStore;
    }

    public ContactDbStore getOrgManager() {
        return contactDbStore;
    }

    public ContactDbStore getBranchDao() {
        return contactDbStore;
    }

    public ContactDbStore getDepartmentUserManager() {
        return contactDbStore;
    }

    public ShareContactStore getShareContactsStore() {
        return shareContactStore;
    }

    /**
     * Both share-contact getters return the one final instance.
     */
    public ShareContactStore getShareContactManager() {
        return shareContactStore;
    }

    /**
     * Builds a new loader on each call, so callers do not share one.
     */
    public com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader getAddressBookManager() {
        return new com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader();
    }

    public OrgKeyDbStore getOrgKeyDbManager() {
        return orgKeyDbStore;
    }

    public synchronized com.belrebex.qoffice.biz.workbench.data.TeamScheduleStore getTeamScheduleManager() {
        if (teamScheduleStore == null) {
            teamScheduleStore = new com.belrebex.qoffice.biz.workbench.data.TeamScheduleStore();
        }
        return teamScheduleStore;
    }

    /**
     * Delegates instead of reading the field, so both names go through the lazy, locked creation
     * and get the same store.
     */
    public com.belrebex.qoffice.biz.workbench.data.TeamScheduleStore getTeamScheduleDao() {
        return getTeamScheduleManager();
    }

    /**
     * Built with the database handler on first use, under the instance lock.
     */
    public synchronized com.belrebex.qoffice.biz.im.data.impl.ConversationDbStore getConversationDbManager() {
        if (conversationDbStore == null) {
            conversationDbStore = new com.belrebex.qoffice.biz.im.data.impl.ConversationDbStore(handler);
        }
        return conversationDbStore;
    }

    public com.belrebex.qoffice.biz.im.data.impl.ConversationDbStore getConversationDbStore() {
        return getConversationDbManager();
    }

    public com.belrebex.qoffice.biz.im.data.impl.SingleMessageDbStore getSingleMessageDbManager() {
        return singleMessageDbStore;
    }

    public com.belrebex.qoffice.biz.im.data.impl.GroupMessageDbStore getGroupMessageDbManager() {
        return groupMessageDbStore;
    }

    public com.belrebex.qoffice.biz.im.data.impl.SmileLimitChecker getSmileLimitChecker() {
        return smileLimitChecker;
    }

    /**
     * Returns the same checker as getSmileLimitChecker.
     */
    public com.belrebex.qoffice.biz.im.data.impl.SmileLimitChecker getCustomSmileDao() {
        return smileLimitChecker;
    }

    public com.belrebex.core.db.generator.WorkCircleCommentEntityDao getCommentDao() {
        // Uses the session without a null check, so openDatabase must have run first; otherwise
        // this throws NullPointerException.
        return daoSession.getWorkCircleCommentEntityDao();
    }

    public com.belrebex.qoffice.biz.rolodex.dao.RolodexDao getRolodexDao() {
        // Returns a new RolodexDao on each call; nothing here keeps it.
        return new com.belrebex.qoffice.biz.rolodex.dao.RolodexDao();
    }

    /** Assistants (system accounts) are looked up among the synced members. */
    public ContactDbStore getAssistantDao() {
        return contactDbStore;
    }
}
