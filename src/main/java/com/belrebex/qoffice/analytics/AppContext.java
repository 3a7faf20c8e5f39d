package com.belrebex.qoffice.analytics;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.advert.data.CustomizeRepository;
import com.belrebex.qoffice.biz.advert.data.impl.CustomizeRepositoryImpl;
import com.belrebex.qoffice.biz.clouddisk.repository.DiskFileRepositoryImpl;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.impl.LoginServiceImpl;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepository;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepositoryImpl;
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

    private interface Factory<T> {
        T create();
    }

    private static final AppContext instance = new AppContext();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private String userId;

    protected AppContext() {
    }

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

    public AppContext getSession() {
        return this;
    }

    private synchronized <T> T service(Class<T> type, Factory<? extends T> factory) {
        Object service = services.get(type);
        if (service == null) {
            service = factory.create();
            services.put(type, service);
        }
        return type.cast(service);
    }

    public synchronized void onLoginSuccess() {
        services.clear();
    }

    public synchronized void onLogout() {
        services.clear();
        userId = null;
    }

    public synchronized void initForUser(String userId) {
        if (!TextUtils.equals(userId, this.userId)) {
            services.clear();
            this.userId = userId;
        }
    }

    public LoginService getLoginService() {
        return service(LoginService.class, LoginServiceImpl::new);
    }

    public CustomizeRepository getCustomizeRepository() {
        return service(CustomizeRepository.class, CustomizeRepositoryImpl::new);
    }

    public CustomizeRepository getAdvertManager() {
        return getCustomizeRepository();
    }

    public CustomizeRepository getCustomizeManager() {
        return getCustomizeRepository();
    }

    public DiskFileRemoteApi getDiskFileRemoteApi() {
        return service(DiskFileRemoteApi.class, DiskFileRepositoryImpl::new);
    }

    public DiskFileRemoteApi getDiskFileApi() {
        return getDiskFileRemoteApi();
    }

    public DiskFileRemoteApi getDiskService() {
        return getDiskFileRemoteApi();
    }

    public FileService getFileService() {
        return service(FileService.class, FileServiceImpl::new);
    }

    public FileService getDownloadManager() {
        return getFileService();
    }

    public UploadManager getUploadManager() {
        return service(UploadManager.class, () -> new UploadManager(getFileService()));
    }

    public UploadManager getFileUploadManager() {
        return getUploadManager();
    }

    public RoomBookRepository getRoomBookRepository() {
        return service(RoomBookRepository.class, RoomBookRepositoryImpl::new);
    }

    public SalaryService getSalaryService() {
        return service(SalaryService.class, SalaryServiceImpl::new);
    }

    public UpgradeManager getUpgradeManager() {
        return service(UpgradeManager.class, UpgradeManager::new);
    }
}
