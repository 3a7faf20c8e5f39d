package com.belrebex.qoffice.tinker;

import android.os.SystemClock;

import com.belrebex.qoffice.TinkerManager;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * A crash soon after a start with a patch loaded blames the patch and removes it, so the next
 * start runs the base APK. Every crash then goes on to the handler that was there before.
 */
public class TinkerCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ApplicationLike applicationLike = TinkerManager.getApplicationLike();
        if (TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)
                && SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
            TinkerApplicationHelper.cleanPatch(applicationLike);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
