/*
 * Checks the app's start-up pieces against the servers from Session.servers: the launcher screen,
 * the router's org and pending-count services, a file upload and download, and the foreground
 * event sent over EventBus. The file test uploads a file, downloads the returned URL into a new
 * folder and compares the bytes. Both steps report through callback, which also turns errors into
 * a string so each wait ends either way. The foreground test registers Foreground on the default
 * bus and drives one screen through a short pause, then through a longer stop, counting the events
 * each produces.
 */
package com.belrebex.qoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.setting.activity.MessageSettingActivity;
import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void launcherOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getWindow().getDecorView());
    }

    @Test
    public void routerServesTheCurrentOrgAndThePendingCount() {
        Session.login();
        RouteContract.OrgRouterService org = Router.getService(RouteContract.OrgRouterService.class);
        assertEquals(80016, org.getCurrentOrgId());
        int pending = Router.getService(RouteContract.PendingCountService.class).getPendingCount().blockingFirst();
        assertEquals(0, pending);
    }

    @Test
    public void fileServiceUploadsAFileAndDownloadsItBack() throws Exception {
        Session.login();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.csv");
        Files.write(file.toPath(), "attachment".getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> url = new AtomicReference<>();
        AppContext.getInstance().getFileService().uploadFile(file.getPath(), false, callback(url));
        Session.waitFor(() -> url.get() != null);
        // The URL must point at a local server; the message shows the actual value, including an
        // "error ..." string from callback.
        assertTrue(url.get(), url.get().startsWith("http://127.0.0.1:"));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down");
        AtomicReference<String> saved = new AtomicReference<>();
        AppContext.getInstance().getFileService().downloadFile(url.get(), dir.getPath(), callback(saved));
        Session.waitFor(() -> saved.get() != null);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(saved.get()).toPath()));
        // The saved file must keep the .csv extension of the upload.
        assertTrue(saved.get(), saved.get().endsWith(".csv"));
    }

    /** Counts the app's foreground events. */
    public static class Foreground {
        /**
         * Raised by one per EventEntryForeground; this EventBus finds a public onEvent method by
         * its name and parameter type.
         */
        public int count;

        public void onEvent(EventEntryForeground event) {
            count++;
        }
    }

    @Test
    public void aReturnAfterHalfASecondInTheBackgroundIsAForegroundButASwitchIsNot() {
        Session.login();
        ActivityController<MessageSettingActivity> screen = Robolectric.buildActivity(MessageSettingActivity.class).setup();
        Foreground foreground = new Foreground();
        EventBus.getDefault().register(foreground);
        screen.pause();
        // 200 ms of pause, with no stop, must not count as a return to the foreground.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        screen.resume();
        assertEquals(0, foreground.count);
        screen.pause().stop();
        // A stop followed by 600 ms, more than half a second, must count exactly once when the
        // screen starts and resumes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        screen.start().resume();
        assertEquals(1, foreground.count);
        // Unregistering keeps the counter off the default bus, which later tests in the same run
        // use.
        EventBus.getDefault().unregister(foreground);
    }

    private static DataCallback<String> callback(AtomicReference<String> result) {
        return new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                result.set(data);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // Errors also fill the reference, so the wait ends and the assertion message shows
                // the code and text.
                result.set("error " + errorCode + " " + errorMsg);
            }
        };
    }
}
