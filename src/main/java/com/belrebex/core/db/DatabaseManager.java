package com.belrebex.core.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.component.ContextHolder;
import com.belrebex.core.db.generator.DaoMaster;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.advert.data.CustomizeLocalStore;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileLocalStore;
import com.belrebex.qoffice.biz.collection.data.local.CollectionLocalRepository;
import com.belrebex.qoffice.biz.enterpriseserve.data.AppInfoRepository;
import com.belrebex.qoffice.biz.meetingroom.repository.local.RoomLocalDataSource;
import com.belrebex.qoffice.biz.openaccount.data.OpenAccountDbStore;

/**
 * Opens the app's greenDAO database and hands out its session and the stores built on it. The
 * stores write on one database thread, in the order the writes are posted.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "youban.db";
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private final Handler handler;
    private DaoSession daoSession;
    private OpenAccountDbStore openAccountDbStore;
    private RoomLocalDataSource roomLocalDataSource;
    private CustomizeLocalStore customizeLocalStore;
    private AppInfoRepository appInfoRepository;
    private DiskFileLocalStore diskFileLocalStore;
    private CollectionLocalRepository collectionLocalRepository;

    private DatabaseManager() {
        HandlerThread thread = new HandlerThread("database");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void openDatabase() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ContextHolder.getContext(), DATABASE_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /** Null until openDatabase has run. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public synchronized OpenAccountDbStore getOpenAccountDbStore() {
        if (openAccountDbStore == null) {
            openAccountDbStore = new OpenAccountDbStore(handler);
        }
        return openAccountDbStore;
    }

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
}
