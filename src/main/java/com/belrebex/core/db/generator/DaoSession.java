package com.belrebex.core.db.generator;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appInfoEntityDaoConfig;
    private final DaoConfig bookMeetingRoomEntityDaoConfig;
    private final DaoConfig customizeEntityDaoConfig;
    private final DaoConfig diskFileEntityDaoConfig;
    private final DaoConfig meetingRoomEntityDaoConfig;
    private final DaoConfig openAccountEntityDaoConfig;

    private final AppInfoEntityDao appInfoEntityDao;
    private final BookMeetingRoomEntityDao bookMeetingRoomEntityDao;
    private final CustomizeEntityDao customizeEntityDao;
    private final DiskFileEntityDao diskFileEntityDao;
    private final MeetingRoomEntityDao meetingRoomEntityDao;
    private final OpenAccountEntityDao openAccountEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        appInfoEntityDaoConfig = daoConfigMap.get(AppInfoEntityDao.class).clone();
        appInfoEntityDaoConfig.initIdentityScope(type);

        bookMeetingRoomEntityDaoConfig = daoConfigMap.get(BookMeetingRoomEntityDao.class).clone();
        bookMeetingRoomEntityDaoConfig.initIdentityScope(type);

        customizeEntityDaoConfig = daoConfigMap.get(CustomizeEntityDao.class).clone();
        customizeEntityDaoConfig.initIdentityScope(type);

        diskFileEntityDaoConfig = daoConfigMap.get(DiskFileEntityDao.class).clone();
        diskFileEntityDaoConfig.initIdentityScope(type);

        meetingRoomEntityDaoConfig = daoConfigMap.get(MeetingRoomEntityDao.class).clone();
        meetingRoomEntityDaoConfig.initIdentityScope(type);

        openAccountEntityDaoConfig = daoConfigMap.get(OpenAccountEntityDao.class).clone();
        openAccountEntityDaoConfig.initIdentityScope(type);

        appInfoEntityDao = new AppInfoEntityDao(appInfoEntityDaoConfig, this);
        bookMeetingRoomEntityDao = new BookMeetingRoomEntityDao(bookMeetingRoomEntityDaoConfig, this);
        customizeEntityDao = new CustomizeEntityDao(customizeEntityDaoConfig, this);
        diskFileEntityDao = new DiskFileEntityDao(diskFileEntityDaoConfig, this);
        meetingRoomEntityDao = new MeetingRoomEntityDao(meetingRoomEntityDaoConfig, this);
        openAccountEntityDao = new OpenAccountEntityDao(openAccountEntityDaoConfig, this);

        registerDao(AppInfoEntity.class, appInfoEntityDao);
        registerDao(BookMeetingRoomEntity.class, bookMeetingRoomEntityDao);
        registerDao(CustomizeEntity.class, customizeEntityDao);
        registerDao(DiskFileEntity.class, diskFileEntityDao);
        registerDao(MeetingRoomEntity.class, meetingRoomEntityDao);
        registerDao(OpenAccountEntity.class, openAccountEntityDao);
    }

    public void clear() {
        appInfoEntityDaoConfig.clearIdentityScope();
        bookMeetingRoomEntityDaoConfig.clearIdentityScope();
        customizeEntityDaoConfig.clearIdentityScope();
        diskFileEntityDaoConfig.clearIdentityScope();
        meetingRoomEntityDaoConfig.clearIdentityScope();
        openAccountEntityDaoConfig.clearIdentityScope();
    }

    public AppInfoEntityDao getAppInfoEntityDao() {
        return appInfoEntityDao;
    }

    public BookMeetingRoomEntityDao getBookMeetingRoomDao() {
        return bookMeetingRoomEntityDao;
    }

    public CustomizeEntityDao getCustomizeEntityDao() {
        return customizeEntityDao;
    }

    public DiskFileEntityDao getDiskFileEntityDao() {
        return diskFileEntityDao;
    }

    public MeetingRoomEntityDao getMeetingRoomDao() {
        return meetingRoomEntityDao;
    }

    public OpenAccountEntityDao getOpenAccountEntityDao() {
        return openAccountEntityDao;
    }
}
