/*
 * Keeps process-wide state for Tinker hot patching: the ApplicationLike, one crash handler and an
 * installed flag. setApplicationLike must run before setRetryEnabled, because that method reads
 * the stored ApplicationLike's Application. installTinker runs the Tinker install once and ignores
 * later calls with a warning.
 */
package com.belrebex.qoffice;

import android.app.Application;

import com.belrebex.qoffice.tinker.PatchResultService;
import com.belrebex.qoffice.tinker.TinkerCrashHandler;
import com.belrebex.qoffice.tinker.TinkerLoadReporter;
import com.belrebex.qoffice.tinker.TinkerPatchListener;
import com.belrebex.qoffice.tinker.TinkerPatchReporter;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {

    private static boolean installed = false;
    private static ApplicationLike applicationLike = null;
    private static TinkerCrashHandler crashHandler = null;

    public static void setApplicationLike(ApplicationLike app) {
        applicationLike = app;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Only the first call creates the handler and makes it the default handler for uncaught
     * exceptions on every thread.
     */
    public static void installCrashHandler() {
        if (crashHandler == null) {
            crashHandler = new TinkerCrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public static void setRetryEnabled(boolean enabled) {
        // Throws NullPointerException if setApplicationLike has not been called yet.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void installTinker(ApplicationLike app) {
        if (installed) {
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        Application application = app.getApplication();
        // Installs Tinker with the app's load reporter, patch reporter, patch listener,
        // PatchResultService class and an UpgradePatch, each built from the Application.
        TinkerInstaller.install(app, new TinkerLoadReporter(application), new TinkerPatchReporter(application), new TinkerPatchListener(application), PatchResultService.class, new UpgradePatch());
        // Set only after install returns, so a throwing install leaves it false.
        installed = true;
    }
}
