/*
 * Builds each service of the app at most once per session and hands the same object to every
 * caller. Nearly every getter goes through service(), which looks the requested type up in one map
 * and runs that type's factory only on a miss. Many getters are aliases that forward to another
 * getter, so different names return one shared object. onLoginSuccess and onLogout empty the map
 * outright, while initForUser empties it only when a different user id follows an earlier one. A
 * few getters hand back objects held by other singletons or the database, and clearing the map
 * leaves those untouched.
 */
package com.belrebex.qoffice.analytics;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.advert.data.CustomizeRepository;
import com.belrebex.qoffice.biz.advert.data.impl.CustomizeRepositoryImpl;
import com.belrebex.qoffice.biz.clouddisk.repository.DiskFileRepositoryImpl;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.collection.data.remote.CollectionRemoteRepository;
import com.belrebex.qoffice.biz.openaccount.data.OpenAccountRepository;
import com.belrebex.qoffice.biz.openaccount.data.impl.OpenAccountRepositoryImpl;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManagerImpl;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.impl.LoginServiceImpl;
import com.belrebex.qoffice.biz.main.especially.EspeciallyManager;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepository;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepositoryImpl;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingManager;
import com.belrebex.qoffice.biz.wage.data.SalaryService;
import com.belrebex.qoffice.biz.wage.data.impl.SalaryServiceImpl;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.qoffice.file.UploadManager;
import com.belrebex.qoffice.file.upload.FileServiceImpl;
import com.belrebex.qoffice.upgrade.UpgradeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's object graph: each service and manager is made on first use and kept for the signed-in
 * user. Logging in or out, or starting for another user, drops them, so the next user starts
 * afresh. The other AppContext, ServiceManager and ServiceCenter classes are this same graph.
 */
public class AppContext {

    /**
     * Supplies a new instance on a cache miss. The getters pass constructor references or a
     * lambda, so nothing is built until the first call for that type.
     */
    private interface Factory<T> {
        T create();
    }

    /**
     * Created when the class loads. The static getters below all return this one object, even when
     * called through a subclass name such as ServiceCenter.get().
     */
    private static final AppContext instance = new AppContext();

    /**
     * Keyed by the type the getter asks for, not by the class that gets built, so the
     * DiskFileRemoteApi key holds a DiskFileRepositoryImpl. It is only read or changed inside
     * synchronized methods of this object.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * Null after construction, login and logout. initForUser sets it, and the next initForUser
     * compares against it to decide whether the cached services belong to another user.
     */
    private String userId;

    /**
     * Protected, so outside code reaches the graph through the static getters. A subclass created
     * with new would hold its own, separate map.
     */
    protected AppContext() {
    }

    /**
     * get and the six static getters after it return the same instance and differ only in name.
     */
    public static AppContext get() {
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext getComponent() {
        return instance;
    }

    public static AppContext getAppComponent() {
        return instance;
    }

    public static AppContext getCore() {
        return instance;
    }

    public static AppContext getServices() {
        return instance;
    }

    public static AppContext getServiceManager() {
        return instance;
    }

    /**
     * Unlike the static getters, this returns whichever object it is called on. Reached through a
     * static getter, that is the shared instance.
     */
    public AppContext getSession() {
        return this;
    }

    /**
     * The lookup, creation and store happen under one lock, so two threads asking for the same
     * type at once get one instance. The lock is reentrant, so a factory may call another getter.
     * getUploadManager's lambda calls getFileService, which stores FileService before
     * UploadManager itself is stored.
     */
    private synchronized <T> T service(Class<T> type, Factory<? extends T> factory) {
        // A miss means the type was never asked for, or the map was cleared by a login, a logout
        // or a change of user.
        Object service = services.get(type);
        if (service == null) {
            // The factory runs while the lock is held, so a slow constructor blocks every other
            // getter on this object until it returns.
            service = factory.create();
            services.put(type, service);
        }
        // Factory<? extends T> ties each factory's result to its key type, so this cast cannot
        // fail for a non-null object. A null result passes through as null.
        return type.cast(service);
    }

    /**
     * Drops every cached service and the user id, so the next getter call builds a fresh instance.
     * Objects handed out earlier are no longer returned from here.
     */
    public synchronized void onLoginSuccess() {
        services.clear();
        userId = null;
    }

    /**
     * Does the same as onLoginSuccess. Both leave userId null, so the following initForUser keeps
     * whatever was built in between.
     */
    public synchronized void onLogout() {
        services.clear();
        userId = null;
    }

    /** The services made since a login or logout (their syncs running) are kept for the user the main screen opens for. */
    public synchronized void initForUser(String userId) {
        // Example: after logout userId is null, so initForUser("a") only records "a" and keeps the
        // services built since. A later initForUser("a") also keeps them, but initForUser("b")
        // clears the map first. Once an id is recorded, initForUser(null) also clears the map,
        // because the ids then differ.
        if (this.userId != null && !TextUtils.equals(userId, this.userId)) {
            services.clear();
        }
        // Always recorded, so the next call compares against the most recent id.
        this.userId = userId;
    }

    public LoginService getLoginService() {
        // LoginServiceImpl::new runs only on the first call after each clear. getLoginManager,
        // getWebLoginManager, getWebLoginData and getAccountService all return this same object.
        return service(LoginService.class, LoginServiceImpl::new);
    }

    public com.belrebex.qoffice.biz.im.data.impl.OrgKeyManager getOrgKeyManager() {
        return service(com.belrebex.qoffice.biz.im.data.impl.OrgKeyManager.class, com.belrebex.qoffice.biz.im.data.impl.OrgKeyManager::new);
    }

    public CustomizeRepository getCustomizeRepository() {
        return service(CustomizeRepository.class, CustomizeRepositoryImpl::new);
    }

    /**
     * getAdvertManager and getCustomizeManager forward to getCustomizeRepository, so all three
     * names share one cached CustomizeRepository.
     */
    public CustomizeRepository getAdvertManager() {
        return getCustomizeRepository();
    }

    public CustomizeRepository getCustomizeManager() {
        return getCustomizeRepository();
    }

    public DiskFileRemoteApi getDiskFileRemoteApi() {
        // Cached under the DiskFileRemoteApi key. getDiskFileApi and getDiskService return this
        // same object.
        return service(DiskFileRemoteApi.class, DiskFileRepositoryImpl::new);
    }

    public DiskFileRemoteApi getDiskFileApi() {
        return getDiskFileRemoteApi();
    }

    public DiskFileRemoteApi getDiskService() {
        return getDiskFileRemoteApi();
    }

    public FileService getFileService() {
        // One FileService is shared by getDownloadManager, getFileManager, getUserService and the
        // UploadManager built below.
        return service(FileService.class, FileServiceImpl::new);
    }

    public FileService getDownloadManager() {
        return getFileService();
    }

    public UploadManager getUploadManager() {
        // The new UploadManager receives the FileService cached at that moment, so uploads and the
        // file getters use one FileService until the next clear. After a clear, the next
        // UploadManager is built with whatever FileService is cached by then.
        return service(UploadManager.class, () -> new UploadManager(getFileService()));
    }

    public UploadManager getFileUploadManager() {
        return getUploadManager();
    }

    public RoomBookRepository getRoomBookRepository() {
        return service(RoomBookRepository.class, RoomBookRepositoryImpl::new);
    }

    public com.belrebex.qoffice.biz.meetingroom.repository.MeetingRoomManager getMeetingRoomManager() {
        return service(com.belrebex.qoffice.biz.meetingroom.repository.MeetingRoomManager.class, com.belrebex.qoffice.biz.meetingroom.repository.MeetingRoomManager::new);
    }

    public com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneManager getOrderPhoneManager() {
        return service(com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneManager.class, com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneManager::new);
    }

    public SalaryService getSalaryService() {
        return service(SalaryService.class, SalaryServiceImpl::new);
    }

    public UpgradeManager getUpgradeManager() {
        return service(UpgradeManager.class, UpgradeManager::new);
    }

    public ConversationManager getConversationManager() {
        // getConversationData and getEventRecorder forward here, so all three return one
        // ConversationManager.
        return service(ConversationManager.class, ConversationManagerImpl::new);
    }

    public ConversationManager getConversationData() {
        return getConversationManager();
    }

    public CollectionRemoteRepository getCollectionRemoteRepository() {
        return service(CollectionRemoteRepository.class, CollectionRemoteRepository::new);
    }

    public CollectionRemoteRepository getCollectionManager() {
        return getCollectionRemoteRepository();
    }

    public OpenAccountRepository getOpenAccountManager() {
        // getEmailData and getMenuService forward here and share this OpenAccountRepository.
        return service(OpenAccountRepository.class, OpenAccountRepositoryImpl::new);
    }

    public IGroupManager getGroupManager() {
        // getGroupCacheManager, getGroupData and getGroupService forward here and share one
        // IGroupManager.
        return service(IGroupManager.class, GroupManager::new);
    }

    public FriendsRepository getFriendsRepository() {
        // getFriendRepository, getMatchManager and getFriendManager forward here and share one
        // FriendsRepository.
        return service(FriendsRepository.class, FriendsRepository::new);
    }

    public FriendsRepository getFriendRepository() {
        return getFriendsRepository();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getContactManager() {
        // Nine other getters forward here, from getContactsManager to getDepartmentDao, so every
        // one of them returns this single cached ContactManager.
        return service(com.belrebex.qoffice.biz.contacts.data.impl.ContactManager.class, com.belrebex.qoffice.biz.contacts.data.impl.ContactManager::new);
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getContactsManager() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getContactService() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ShareContactManager getShareContactManager() {
        return service(com.belrebex.qoffice.biz.contacts.data.impl.ShareContactManager.class, com.belrebex.qoffice.biz.contacts.data.impl.ShareContactManager::new);
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactDbStore getContactDao() {
        // Not cached in the map. The store comes from DatabaseManager on every call, so a login or
        // logout here does not replace it. getOrgInfo returns the same object.
        return com.belrebex.core.db.DatabaseManager.getInstance().getContactDao();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getAdminService() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getAdminManager() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getOrgService() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.FrequentManager getFrequentManager() {
        return service(com.belrebex.qoffice.biz.contacts.data.impl.FrequentManager.class, com.belrebex.qoffice.biz.contacts.data.impl.FrequentManager::new);
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.FrequentManager getFrequentContactsManager() {
        return getFrequentManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.FrequentManager getFrequentService() {
        return getFrequentManager();
    }

    public FriendsRepository getMatchManager() {
        return getFriendsRepository();
    }

    public com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactService getCloudContactService() {
        return service(com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactService.class, com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactService::new);
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactDbStore getOrgInfo() {
        return getContactDao();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getOrgManager() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getPublicServiceManager() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getSmsService() {
        return getContactManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.HidePhoneManager getHidePhoneManager() {
        return service(com.belrebex.qoffice.biz.contacts.data.impl.HidePhoneManager.class, com.belrebex.qoffice.biz.contacts.data.impl.HidePhoneManager::new);
    }

    public IGroupManager getGroupCacheManager() {
        return getGroupManager();
    }

    public FriendsRepository getFriendManager() {
        return getFriendsRepository();
    }

    public com.belrebex.qoffice.biz.contacts.search.SearchManager getSearchManager() {
        return service(com.belrebex.qoffice.biz.contacts.search.SearchManager.class, com.belrebex.qoffice.biz.contacts.search.SearchManager::new);
    }

    public com.belrebex.qoffice.userstatus.UserStatusManager getUserStatusManager() {
        return service(com.belrebex.qoffice.userstatus.UserStatusManager.class, com.belrebex.qoffice.userstatus.UserStatusManager::new);
    }

    public com.belrebex.qoffice.userstatus.UserStatusManager getUserStatusService() {
        return getUserStatusManager();
    }

    public com.belrebex.qoffice.biz.common.switches.AppDotManager getAppCenterManager() {
        // getAppCenterManager, getSettingManager, getMessageManager and getBusinessToken all
        // return the AppDotManager cached by getAppDotManager.
        return getAppDotManager();
    }

    public com.belrebex.qoffice.biz.common.switches.AppDotManager getSettingManager() {
        return getAppDotManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.HidePhoneManager getPrivacyManager() {
        return getHidePhoneManager();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactManager getDepartmentDao() {
        return getContactManager();
    }

    public IGroupManager getGroupData() {
        return getGroupManager();
    }

    public IGroupManager getGroupService() {
        return getGroupManager();
    }

    public FileService getFileManager() {
        return getFileService();
    }

    public FileService getUserService() {
        return getFileService();
    }

    public OpenAccountRepository getEmailData() {
        return getOpenAccountManager();
    }

    public LoginService getLoginManager() {
        return getLoginService();
    }

    public LoginService getWebLoginManager() {
        return getLoginService();
    }

    public LoginService getWebLoginData() {
        return getLoginService();
    }

    public com.belrebex.qoffice.biz.umeet.data.PhoneRecordStore getPhoneMeetingService() {
        return service(com.belrebex.qoffice.biz.umeet.data.PhoneRecordStore.class, com.belrebex.qoffice.biz.umeet.data.PhoneRecordStore::new);
    }

    public com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager getDiskManager() {
        // Taken from CloudDiskManager's own getInstance rather than the map, so clearing the map
        // leaves it as it is.
        return com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager.getInstance();
    }

    public com.belrebex.mail.manager.MailService getMailService() {
        return service(com.belrebex.mail.manager.MailService.class, com.belrebex.mail.manager.MailService::new);
    }

    public com.belrebex.mail.manager.MailService getMailDownloadManager() {
        return getMailService();
    }

    public com.belrebex.qoffice.push.NotifySettings getNotifySettings() {
        return service(com.belrebex.qoffice.push.NotifySettings.class, com.belrebex.qoffice.push.NotifySettings::new);
    }

    public EspeciallyManager getUserManager() {
        // Returns the cached EspeciallyManager, the same object as getEspeciallyManager and
        // getSpecialContactManager.
        return getEspeciallyManager();
    }

    public ConversationManager getEventRecorder() {
        return getConversationManager();
    }

    public LoginService getAccountService() {
        return getLoginService();
    }

    public OpenAccountRepository getMenuService() {
        return getOpenAccountManager();
    }

    public com.belrebex.qoffice.biz.login.data.SyncManager getSyncManager() {
        return service(com.belrebex.qoffice.biz.login.data.SyncManager.class, com.belrebex.qoffice.biz.login.data.SyncManager::new);
    }

    public com.belrebex.qoffice.biz.login.data.LoginInitializer getLoginInitializer() {
        // getStartupManager and getInitManager forward here and share this LoginInitializer.
        return service(com.belrebex.qoffice.biz.login.data.LoginInitializer.class, com.belrebex.qoffice.biz.login.data.LoginInitializer::new);
    }

    public com.belrebex.qoffice.biz.login.data.LoginInitializer getStartupManager() {
        return getLoginInitializer();
    }

    public com.belrebex.qoffice.biz.login.data.LoginInitializer getInitManager() {
        return getLoginInitializer();
    }

    public com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper getCacheManager() {
        // A static INSTANCE outside the map, so it is the same object before and after any login
        // or logout.
        return com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper.INSTANCE;
    }

    public com.belrebex.qoffice.biz.open.OrgDataStore getDataStore() {
        return service(com.belrebex.qoffice.biz.open.OrgDataStore.class, com.belrebex.qoffice.biz.open.OrgDataStore::new);
    }

    public com.belrebex.qoffice.biz.main.InviteManager getInviteManager() {
        return service(com.belrebex.qoffice.biz.main.InviteManager.class, com.belrebex.qoffice.biz.main.InviteManager::new);
    }

    public com.belrebex.qoffice.biz.main.DiscoverManager getDiscoverManager() {
        return service(com.belrebex.qoffice.biz.main.DiscoverManager.class, com.belrebex.qoffice.biz.main.DiscoverManager::new);
    }

    public com.belrebex.qoffice.biz.main.AppConfigManager getAppConfigManager() {
        return service(com.belrebex.qoffice.biz.main.AppConfigManager.class, com.belrebex.qoffice.biz.main.AppConfigManager::new);
    }

    public com.belrebex.qoffice.biz.main.ObserverManager getObserverManager() {
        return service(com.belrebex.qoffice.biz.main.ObserverManager.class, com.belrebex.qoffice.biz.main.ObserverManager::new);
    }

    public com.belrebex.qoffice.biz.im.data.impl.CustomSmileManager getCustomSmileManager() {
        return service(com.belrebex.qoffice.biz.im.data.impl.CustomSmileManager.class, com.belrebex.qoffice.biz.im.data.impl.CustomSmileManager::new);
    }

    public com.belrebex.qoffice.biz.setting.handlock.ScreenGuardManager getScreenGuardManager() {
        return service(com.belrebex.qoffice.biz.setting.handlock.ScreenGuardManager.class, com.belrebex.qoffice.biz.setting.handlock.ScreenGuardManager::new);
    }

    public com.belrebex.qoffice.biz.main.LocationManager getLocationManager() {
        return service(com.belrebex.qoffice.biz.main.LocationManager.class, com.belrebex.qoffice.biz.main.LocationManager::new);
    }

    public com.belrebex.qoffice.biz.main.UserDataManager getUserDataManager() {
        return service(com.belrebex.qoffice.biz.main.UserDataManager.class, com.belrebex.qoffice.biz.main.UserDataManager::new);
    }

    public com.belrebex.qoffice.biz.common.switches.AppDotManager getMessageManager() {
        return getAppDotManager();
    }

    public PhoneMeetingManager getPhoneMeetingManager() {
        return service(PhoneMeetingManager.class, PhoneMeetingManager::new);
    }

    public EspeciallyManager getEspeciallyManager() {
        return service(EspeciallyManager.class, EspeciallyManager::new);
    }

    public EspeciallyManager getSpecialContactManager() {
        return getEspeciallyManager();
    }

    public com.belrebex.qoffice.biz.workbench.data.WorkbenchRepository getWorkbenchRepository() {
        // Comes from WorkbenchRepository's own getInstance, outside the map, and is not dropped by
        // onLogout.
        return com.belrebex.qoffice.biz.workbench.data.WorkbenchRepository.getInstance();
    }

    public com.belrebex.qoffice.biz.workbench.data.TeamScheduleService getTeamScheduleService() {
        return service(com.belrebex.qoffice.biz.workbench.data.TeamScheduleService.class, com.belrebex.qoffice.biz.workbench.data.TeamScheduleService::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.TeamScheduleService getTeamScheduleManager() {
        return getTeamScheduleService();
    }

    public com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager getWorkbenchManager() {
        // Also a singleton held outside the map. getTeamManager returns this same object.
        return com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager.getInstance();
    }

    public com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager getTeamManager() {
        return getWorkbenchManager();
    }

    public com.belrebex.qoffice.biz.workbench.data.TaskRepository getTaskRepository() {
        return service(com.belrebex.qoffice.biz.workbench.data.TaskRepository.class, com.belrebex.qoffice.biz.workbench.data.TaskRepository::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.MemoRepository getMemoRepository() {
        return service(com.belrebex.qoffice.biz.workbench.data.MemoRepository.class, com.belrebex.qoffice.biz.workbench.data.MemoRepository::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.MeetInviteApi getMeetInviteApi() {
        return service(com.belrebex.qoffice.biz.workbench.data.MeetInviteApi.class, com.belrebex.qoffice.biz.workbench.data.MeetInviteApi::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.RemindRepository getRemindRepository() {
        return service(com.belrebex.qoffice.biz.workbench.data.RemindRepository.class, com.belrebex.qoffice.biz.workbench.data.RemindRepository::new);
    }

    public com.belrebex.qoffice.biz.workbench.service.RemindService getRemindService() {
        return service(com.belrebex.qoffice.biz.workbench.service.RemindService.class, com.belrebex.qoffice.biz.workbench.service.RemindService::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.CalendarApi getCalendarApi() {
        return service(com.belrebex.qoffice.biz.workbench.data.CalendarApi.class, com.belrebex.qoffice.biz.workbench.data.CalendarApi::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.HolidayManager getHolidayManager() {
        return service(com.belrebex.qoffice.biz.workbench.data.HolidayManager.class, com.belrebex.qoffice.biz.workbench.data.HolidayManager::new);
    }

    public com.belrebex.qoffice.biz.workbench.data.CommentService getCommentService() {
        return service(com.belrebex.qoffice.biz.workbench.data.CommentService.class, com.belrebex.qoffice.biz.workbench.data.CommentService::new);
    }

    public com.belrebex.qoffice.biz.task.data.TaskService getTaskService() {
        return service(com.belrebex.qoffice.biz.task.data.TaskService.class, com.belrebex.qoffice.biz.task.data.TaskService::new);
    }

    public com.belrebex.qoffice.biz.common.switches.AppDotManager getAppDotManager() {
        // The only getter that fills the AppDotManager key. The four alias getters above all reach
        // it through here.
        return service(com.belrebex.qoffice.biz.common.switches.AppDotManager.class, com.belrebex.qoffice.biz.common.switches.AppDotManager::new);
    }

    public com.belrebex.qoffice.biz.common.switches.AppDotManager getBusinessToken() {
        return getAppDotManager();
    }

    public com.belrebex.qoffice.biz.enterpriseserve.data.AppManager getAppManager() {
        // getAppService forwards here and shares this AppManager.
        return service(com.belrebex.qoffice.biz.enterpriseserve.data.AppManager.class, com.belrebex.qoffice.biz.enterpriseserve.data.AppManager::new);
    }

    public com.belrebex.qoffice.biz.enterpriseserve.data.AppManager getAppService() {
        return getAppManager();
    }

    public com.belrebex.qoffice.biz.work.repository.ApproveManager getApproveManager() {
        return service(com.belrebex.qoffice.biz.work.repository.ApproveManager.class, com.belrebex.qoffice.biz.work.repository.ApproveManager::new);
    }

    public com.belrebex.qoffice.biz.rolodex.manager.RolodexManager getRolodexManager() {
        // getRolodexModule and getRolodexService forward here and share this RolodexManager.
        return service(com.belrebex.qoffice.biz.rolodex.manager.RolodexManager.class, com.belrebex.qoffice.biz.rolodex.manager.RolodexManager::new);
    }

    public com.belrebex.qoffice.biz.rolodex.manager.RolodexManager getRolodexModule() {
        return getRolodexManager();
    }

    public com.belrebex.qoffice.biz.rolodex.manager.RolodexManager getRolodexService() {
        return getRolodexManager();
    }

    public com.belrebex.qoffice.biz.vote.data.VoteRepository getVoteRepository() {
        return service(com.belrebex.qoffice.biz.vote.data.VoteRepository.class, com.belrebex.qoffice.biz.vote.data.VoteRepository::new);
    }
}
