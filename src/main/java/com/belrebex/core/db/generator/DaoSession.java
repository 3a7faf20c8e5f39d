/*
 * Gives one unit of work access to all twelve DAOs, each bound to the same database. The
 * constructor clones every DaoConfig from the master's map and gives each clone its own identity
 * scope of the requested type. It then builds each DAO on its clone and registers the DAO under
 * its entity class. The configs must exist before the DAOs that take them, and clear drops the
 * cached entities held in those configs.
 */
package com.belrebex.core.db.generator;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.core.db.entity.WorkCircleCommentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One instance per DaoMaster.newSession call; its DAOs share this session's identity scopes, not
 * those of other sessions.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope of
     * entities loaded by id.
     */
    private final DaoConfig appInfoEntityDaoConfig;
    private final DaoConfig bookMeetingRoomEntityDaoConfig;
    private final DaoConfig customizeEntityDaoConfig;
    private final DaoConfig diskFileEntityDaoConfig;
    private final DaoConfig meetingRoomEntityDaoConfig;
    private final DaoConfig openAccountEntityDaoConfig;
    private final DaoConfig conversationEntityDaoConfig;
    private final DaoConfig groupMessageEntityDaoConfig;
    private final DaoConfig singleMessageEntityDaoConfig;
    private final DaoConfig cardEntityDaoConfig;
    private final DaoConfig cardUploadEntityDaoConfig;
    private final DaoConfig workCircleCommentEntityDaoConfig;

    private final AppInfoEntityDao appInfoEntityDao;
    private final BookMeetingRoomEntityDao bookMeetingRoomEntityDao;
    private final CustomizeEntityDao customizeEntityDao;
    private final DiskFileEntityDao diskFileEntityDao;
    private final MeetingRoomEntityDao meetingRoomEntityDao;
    private final OpenAccountEntityDao openAccountEntityDao;
    private final ConversationEntityDao conversationEntityDao;
    private final GroupMessageEntityDao groupMessageEntityDao;
    private final SingleMessageEntityDao singleMessageEntityDao;
    private final CardEntityDao cardEntityDao;
    private final CardUploadEntityDao cardUploadEntityDao;
    private final WorkCircleCommentEntityDao workCircleCommentEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps the master's shared config untouched, so each session's identity scope is
        // separate from every other session's.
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

        conversationEntityDaoConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationEntityDaoConfig.initIdentityScope(type);

        groupMessageEntityDaoConfig = daoConfigMap.get(GroupMessageEntityDao.class).clone();
        groupMessageEntityDaoConfig.initIdentityScope(type);

        singleMessageEntityDaoConfig = daoConfigMap.get(SingleMessageEntityDao.class).clone();
        singleMessageEntityDaoConfig.initIdentityScope(type);

        cardEntityDaoConfig = daoConfigMap.get(CardEntityDao.class).clone();
        cardEntityDaoConfig.initIdentityScope(type);

        cardUploadEntityDaoConfig = daoConfigMap.get(CardUploadEntityDao.class).clone();
        cardUploadEntityDaoConfig.initIdentityScope(type);

        workCircleCommentEntityDaoConfig = daoConfigMap.get(WorkCircleCommentEntityDao.class).clone();
        workCircleCommentEntityDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO reach back to its session; these lines must run after all
        // configs above are initialised.
        appInfoEntityDao = new AppInfoEntityDao(appInfoEntityDaoConfig, this);
        bookMeetingRoomEntityDao = new BookMeetingRoomEntityDao(bookMeetingRoomEntityDaoConfig, this);
        customizeEntityDao = new CustomizeEntityDao(customizeEntityDaoConfig, this);
        diskFileEntityDao = new DiskFileEntityDao(diskFileEntityDaoConfig, this);
        meetingRoomEntityDao = new MeetingRoomEntityDao(meetingRoomEntityDaoConfig, this);
        openAccountEntityDao = new OpenAccountEntityDao(openAccountEntityDaoConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationEntityDaoConfig, this);
        groupMessageEntityDao = new GroupMessageEntityDao(groupMessageEntityDaoConfig, this);
        singleMessageEntityDao = new SingleMessageEntityDao(singleMessageEntityDaoConfig, this);
        cardEntityDao = new CardEntityDao(cardEntityDaoConfig, this);
        cardUploadEntityDao = new CardUploadEntityDao(cardUploadEntityDaoConfig, this);
        workCircleCommentEntityDao = new WorkCircleCommentEntityDao(workCircleCommentEntityDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession's generic calls such as
        // insert(entity) can find the right DAO from the object's class.
        registerDao(AppInfoEntity.class, appInfoEntityDao);
        registerDao(BookMeetingRoomEntity.class, bookMeetingRoomEntityDao);
        registerDao(CustomizeEntity.class, customizeEntityDao);
        registerDao(DiskFileEntity.class, diskFileEntityDao);
        registerDao(MeetingRoomEntity.class, meetingRoomEntityDao);
        registerDao(OpenAccountEntity.class, openAccountEntityDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(GroupMessageEntity.class, groupMessageEntityDao);
        registerDao(SingleMessageEntity.class, singleMessageEntityDao);
        registerDao(CardEntity.class, cardEntityDao);
        registerDao(CardUploadEntity.class, cardUploadEntityDao);
        registerDao(WorkCircleCommentEntity.class, workCircleCommentEntityDao);
    }

    /**
     * Empties every identity scope so later loads read fresh rows from the database; entity
     * objects already handed out are not changed.
     */
    public void clear() {
        appInfoEntityDaoConfig.clearIdentityScope();
        bookMeetingRoomEntityDaoConfig.clearIdentityScope();
        customizeEntityDaoConfig.clearIdentityScope();
        diskFileEntityDaoConfig.clearIdentityScope();
        meetingRoomEntityDaoConfig.clearIdentityScope();
        openAccountEntityDaoConfig.clearIdentityScope();
        conversationEntityDaoConfig.clearIdentityScope();
        groupMessageEntityDaoConfig.clearIdentityScope();
        singleMessageEntityDaoConfig.clearIdentityScope();
        cardEntityDaoConfig.clearIdentityScope();
        cardUploadEntityDaoConfig.clearIdentityScope();
        workCircleCommentEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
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

    public ConversationEntityDao getConversationEntityDao() {
        return conversationEntityDao;
    }

    public GroupMessageEntityDao getGroupMessageEntityDao() {
        return groupMessageEntityDao;
    }

    public SingleMessageEntityDao getSingleMessageEntityDao() {
        return singleMessageEntityDao;
    }

    public CardEntityDao getCardEntityDao() {
        return cardEntityDao;
    }

    public CardUploadEntityDao getCardUploadEntityDao() {
        return cardUploadEntityDao;
    }

    public WorkCircleCommentEntityDao getWorkCircleCommentEntityDao() {
        return workCircleCommentEntityDao;
    }
}
