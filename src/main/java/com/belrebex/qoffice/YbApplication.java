/*
 * Application delegate loaded through Tinker's DefaultApplicationLike. The constructor publishes
 * the Application through AppContext, and onBaseContextAttached installs MultiDex and then Tinker
 * through TinkerManager. onCreate starts the push agent on non-Xiaomi devices in every process.
 * Everything else runs only in the main process: analytics channel, hotfix callbacks, logger, X5,
 * push, server address, xUtils, Fresco, database, account, public APIs, router, RxJava error
 * handler and the foreground tracker. The static helpers read the channel stored at the end of the
 * APK, find the current process name and sign in when a known iBeacon is seen.
 */
package com.belrebex.qoffice;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.dx168.patchsdk.b_2;
import com.dx168.patchsdk.c_2;
import com.dx168.patchsdk.d;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fsck.k9.mail.internet.BinaryTempFileBody;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.AppContext;
import com.belrebex.component.aace.AccountConnector;
import com.belrebex.component.aace.ServerAddressManager;
import com.belrebex.component.thread.task.BackgroundExecutor;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.core.common.EventRegistrar;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.ImageCacheHelper;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.PropertiesStore;
import com.belrebex.core.util.SkinUtils;
import com.belrebex.pedometer.api.PedometerProvider;
import com.belrebex.qoffice.biz.advert.data.AdvertRouteProvider;
import com.belrebex.qoffice.biz.contacts.data.impl.PublicContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.PublicSearchManager;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconManager;
import com.belrebex.qoffice.biz.im.StepForwardRouter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.LoginRouteService;
import com.belrebex.qoffice.biz.persondetail.api.PersonDetailProvider;
import com.belrebex.qoffice.biz.work.repository.PendingApproveProvider;
import com.belrebex.router.RouterConfig;
import com.belrebex.skinlibrary.loader.SkinLoader;
import com.belrebex.skinlibrary.setup.SkinInstaller;
import com.belrebex.skinlibrary.utils.SkinFiles;
import com.belrebex.skinlibrary.utils.SkinPreferences;
import com.belrebex.uban.AppUrls;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.xutils.x;

public class YbApplication extends DefaultApplicationLike {

    private static final String TAG = "YbApplication";

    public YbApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Set in the constructor so AppContext holds the Application before onBaseContextAttached
        // and onCreate run.
        AppContext.setApplication(application);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex goes in before the Tinker setup, so classes outside the main dex can be loaded
        // by the calls that follow.
        android.support.multidex.MultiDex.install(base);
        // Must come before setRetryEnabled, which reads the ApplicationLike stored here.
        TinkerManager.setApplicationLike(this);
        TinkerManager.installCrashHandler();
        TinkerManager.setRetryEnabled(true);
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void initTinker() {
        // Passes the hotfix URL, app id and key, plus a b_2 callback, to d.a().a. The callback's
        // two-argument a hands a patch file path to Tinker, and its one-argument a cleans the
        // installed patch.
        d.a().a(getApplication(),
                AppUrls.hotfixApiUrl, AppUrls.hotfixAppId, AppUrls.hotfixAppKey,
                new b_2() {
                    @Override
                    public void a(Context context, String path) {
                        TinkerInstaller.onReceiveUpgradePatch(context, path);
                    }

                    @Override
                    public void a(Context context) {
                        TinkerInstaller.cleanPatch(context);
                    }
                });

        // Each override of this c_2 callback only logs what happened, labelled by the message it
        // writes.
        d.a().a(new c_2() {

            @Override
            public void a(String response) {
                LogFacade.logInfo(TAG, "onQuerySuccess response=" + response);
            }

            @Override
            public void a(Throwable t) {
                LogFacade.logInfo(TAG, "onQueryFailure e=" + t);
            }

            @Override
            public void b(String path) {
                LogFacade.logInfo(TAG, "onDownloadSuccess path=" + path);
            }

            @Override
            public void b(Throwable t) {
                LogFacade.logInfo(TAG, "onDownloadFailure e=" + t);
            }

            @Override
            public void a() {
                LogFacade.logInfo(TAG, "onPatchSuccess");
            }

            @Override
            public void b() {
                LogFacade.logInfo(TAG, "onPatchFailure");
            }

            @Override
            public void c() {
                LogFacade.logInfo(TAG, "onLoadSuccess");
            }

            @Override
            public void d() {
                LogFacade.logInfo(TAG, "onLoadFailure");
            }
        });

        // The user id is passed on only when one is stored.
        String userId = AccountManager.getInstance().getUid();
        if(!TextUtils.isEmpty(userId)) {
            d.a().a(userId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in every process, outside the shouldInit check. Xiaomi devices skip it and use
        // MiPush through registerPush instead.
        if (!ClipboardUtils.isBrand("xiaomi"))
            AppUtils.initPushAgent();

        // True only in the process whose name equals the package name, so other processes of the
        // app skip this setup.
        if (shouldInit()) {
            //set tmp dir
            BinaryTempFileBody.setTempDirectory(AppContext.getContext().getCacheDir());
            initChannel();
            initTinker();
            LogFacade.initLogger();
            initX5();
            registerPush();
            initEnv();
            //xutils
            x.Ext.init(getApplication());
            MobclickAgent.openActivityDurationTrack(false);
            //图片库初始化
            Fresco.initialize(getApplication(), ImageCacheHelper.getPipelineConfig(getApplication()));
            DatabaseManager.getInstance().openDatabase();
            AccountConnector.getInstance().connect();
            AccountManager.getInstance();
            initPublicApi();

            RouterConfig.appPackage = "com.belrebex.djh.zjfl";
            // An empty handler swallows errors that RxJava could not deliver, instead of letting
            // RxJava rethrow them.
            RxJavaPlugins.setErrorHandler(throwable -> {
            });

            // Registered last, after AccountManager is set up, because the tracker reads the login
            // state on each foreground entry.
            ActivityForegroundTracker.register(getApplication());
        }
    }

    private void registerPush() {
        // Only Xiaomi devices register with MiPush here.
        if (ClipboardUtils.isBrand("xiaomi")) {
            LogFacade.logInfo("--------", "register push xiaomi");
            MiPushClient.registerPush(
                    AppContext.getContext(),
                    "MI_PUSH_APP_ID",
                    "MI_PUSH_APP_KEY");
        }
    }

    private void initX5() {
        ClipboardUtils.isBrand("xiaomi");
        // X5 setup runs on a background thread, and any exception it throws is discarded.
        BackgroundExecutor.submit(() -> {
            try {
                QbSdk.initX5Environment(getApplication(), new QbSdk.PreInitCallback() {

                    @Override
                    public void onCoreInitFinished() {

                    }

                    @Override
                    public void onViewInitFinished(boolean b) {

                    }
                });
            } catch (Exception e) {
            }
        });
    }

    /**
     * Reads UMENG_APPKEY from the manifest metadata and the channel from the end of the APK.
     * Analytics is started only when the channel is non-empty. If the package info lookup fails,
     * nothing is started.
     */
    private void initChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getApplication().getPackageManager().getApplicationInfo(
                    getApplication().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo != null) {
            String appKey = appInfo.metaData.getString("UMENG_APPKEY");
            String channelId = readApkChannel(getApplication());
            if (!TextUtils.isEmpty(channelId)) {
                MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplication(), appKey,
                        channelId);
                MobclickAgent.startWithConfigure(config);
            }
        }
    }

    /**
     * Reads a channel name appended to the installed APK. The last two bytes give its length n,
     * little-endian, and the n bytes before them hold the UTF-8 text. Example: an APK ending in
     * bytes "abc", 0x03, 0x00 gives length 3 and returns "abc". A length of 0 gives an empty
     * string, and an IOException returns null.
     */
    public static String readApkChannel(Context context) {
        try {

            File file = new File(context.getPackageCodePath());

            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long fileLen = raf.length();
            byte[] lengthBytes = new byte[2];
            raf.seek(fileLen - lengthBytes.length);
            raf.readFully(lengthBytes);
            short channelLength = stream2Short(lengthBytes, 0);
            byte[] channelBytes = new byte[channelLength];
            raf.seek(fileLen - lengthBytes.length - channelBytes.length);
            raf.readFully(channelBytes);
            return new String(channelBytes, "utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * bytes[pos] is the low byte and bytes[pos + 1] the high byte, so {0x05, 0x00} gives 5.
     */
    private static short stream2Short(byte[] bytes, int pos) {
        ByteBuffer stream = ByteBuffer.allocate(2);
        stream.order(ByteOrder.LITTLE_ENDIAN);
        stream.put(bytes[pos]);
        stream.put(bytes[pos + 1]);

        // Reads at absolute index 0, because the two puts have moved the buffer position to the
        // end.
        return stream.getShort(0);
    }


    /**
     * A null or empty process name, for example when /proc could not be read, counts as not the
     * main process.
     */
    private boolean shouldInit() {
        String packagName = getApplication().getPackageName();
        String processName = getProcessName(Process.myPid());
        if (!TextUtils.isEmpty(processName) && packagName.equals(processName)) {
            return true;
        }
        return false;
    }

    /**
     * 从 /proc 读取进程名
     */
    public static String getProcessName(int pid) {
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters. trim removes
            // them, since it strips every character up to and including the space.
            File file = new File("/proc/" + pid + "/" + "cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String processName = reader.readLine().trim();
            //关闭输入流
            reader.close();
            return processName;
        } catch (Exception e) {
            //遇到了异常
            e.printStackTrace();
        }
        // Reached when the file cannot be read or is empty; in the empty case readLine returns
        // null, and the resulting exception is caught above.
        return null;
    }

    /**
     * 获得进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Looks the pid up among the running processes that ActivityManager reports; returns null
        // when the list is null or the pid is not in it.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void initPublicApi() {
        // Each call creates a provider and lets it register itself through its own register
        // method.
        new PersonDetailProvider().register();
        new PublicContactManager().register();
        new AdvertRouteProvider().register();
        new EventRegistrar().register();
        new StepForwardRouter().register();
        new PublicSearchManager().register();
        new PedometerProvider().register();
        new LoginRouteService().register();
        new PendingApproveProvider().register();
    }

    private void initEnv() {
        // A server saved under allot_server_1 is applied and its properties file is loaded. With
        // none saved, the fixed dispatch host on port 13000 is used.
        String allotServer = PreferenceStore.getFallbackStore().getString("allot_server_1", "");
        if (!TextUtils.isEmpty(allotServer)) {
            ServerAddressManager.getInstance().setServer(allotServer);
            PropertiesStore.loadPropertiesFile(allotServer);
        } else {
            ServerAddressManager.getInstance().setServer("dispatch-host.example", 13000, -1);
        }
    }

    /**
     * Copies the bundled skins before SkinLoader is initialised so their files exist in the skin
     * directory. When skins are enabled and the saved path is still skin_default, theme.skin is
     * installed first; the loader is then reloaded.
     */
    private void initSkinLoader() {
        setUpSkinFile();
        SkinLoader.getInstance().init(getApplication());
        String currentSkin = SkinPreferences.getString(getApplication(), "skin_custom_path", "skin_default");
        if (SkinUtils.isSkinEnabled()) {
            if (currentSkin.equals("skin_default")) {
                SkinInstaller.installSkin(getApplication(), "theme.skin");
            }
            SkinLoader.getInstance().reload();
        }
    }

    private void setUpSkinFile() {
        try {
            // Copies each asset under skin into the skin directory only when no file of that name
            // exists, so existing copies are kept.
            String[] skinNames = getApplication().getAssets().list("skin");
            for (String skinName : skinNames) {
                File file = new File(SkinFiles.getSkinDir(getApplication()), skinName);
                if (!file.exists()) {
                    SkinFiles.copyAsset(getApplication(), skinName, SkinFiles.getSkinDir(getApplication()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void registerIBeaconMonitor() {
        // Calls a on the b_2 instance with the app context, clears any previous listener, then
        // sets a new one. Its b override logs a region exit and signs in with direction 1, and its
        // a override logs an entry with direction 0.
        com.skybeacon.sdk.locate.b_2.a().a(AppContext.getContext());
        unregisterIBeaconMonitor();
        com.skybeacon.sdk.locate.b_2.a().a(new com.skybeacon.sdk.c_2() {

            @Override
            public void b(com.skybeacon.sdk.locate.e bleBeacon, List bleBeacons) {
                LogFacade.logDebug("tag", "@@@@ registerIBeaconMonitor onExitedRegion");
                signIn(bleBeacon, 1);
            }

            @Override
            public void a(com.skybeacon.sdk.locate.e bleBeacon, List bleBeacons) {
                LogFacade.logDebug("tag", "@@@@ registerIBeaconMonitor onEnteredRegion");
                signIn(bleBeacon, 0);

            }
        });

    }

    /**
     * 若该 beacon 的标识在本地保存的列表中，则去打卡
     */
    private static void signIn(com.skybeacon.sdk.locate.e beacon, int direction) {

        // The beacon id joins c(), d() and e() with underscores; if they return x, y and z, the id
        // is "x_y_z".
        StringBuilder sb = new StringBuilder();
        sb.append(beacon.c()).append("_")
                .append(beacon.d()).append("_")
                .append(beacon.e());
        String iBeaconId = sb.toString();
        // The allowed ids are a Gson list stored under i_beacon_ids. A null or empty list, or an
        // id not in it, leads to no punch.
        List<String> iBeaconIds = (List<String>) PreferenceStore.getInstance().getObject("i_beacon_ids", new TypeToken<List<String>>() {
        }.getType());
        if (iBeaconIds != null && iBeaconIds.size() > 0) {
            LogFacade.logDebug("tag", "@@@@ signIn iBeaconIds : " + iBeaconIds);
            if (iBeaconIds.contains(iBeaconId)) {
                LogFacade.logDebug("tag", "@@@@ signIn direction : " + direction + " IBeaconId : " + iBeaconId);
                IBeaconManager.getInstance().punchCard(direction, iBeaconId);
            }
        }
    }

    /**
     * 注销ibeacon监听
     */
    public static void unregisterIBeaconMonitor() {
        // Clears the listener by passing null to the same setter; registerIBeaconMonitor does this
        // before adding its own listener.
        com.skybeacon.sdk.locate.b_2.a().a((com.skybeacon.sdk.c_2) null);
    }
}
