package com.belrebex.qoffice;

import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test inside the app's main process: YbApplication sets itself up only where /proc/<pid>/cmdline
 * names the package, so the process id the app sees is that of a helper process started under that name.
 */
public class AppRunner extends RobolectricTestRunner {

    private static Process mainProcess;

    static {
        // Items a test makes an hour or two ahead stay on today's agenda whatever the hour of the run: its zone's hour is noon.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        if (mainProcess == null) {
            mainProcess = new ProcessBuilder("bash", "-c", "exec -a com.belrebex.uban cat").start();
            Runtime.getRuntime().addShutdownHook(new Thread(mainProcess::destroy));
        }
        sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowProcess")
                .getMethod("setPid", int.class).invoke(null, (int) mainProcess.pid());
        // Fresco's native loader has no library folder on the host: its own test mode leaves it out.
        sandbox.getRobolectricClassLoader().loadClass("com.facebook.soloader.SoLoader").getMethod("setInTestMode").invoke(null);
        // A click guard ButterKnife left shut at the end of an earlier test would keep this test's clicks dead.
        sandbox.getRobolectricClassLoader().loadClass("com.belrebex.qoffice.Session").getMethod("rearmClicks").invoke(null);
        // So would EventBus's main-thread events, held for a message the end of an earlier test dropped.
        sandbox.getRobolectricClassLoader().loadClass("com.belrebex.qoffice.Session").getMethod("rearmEvents").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
