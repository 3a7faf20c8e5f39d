/*
 * Drives the app from launch to the main screen in one Robolectric test and saves a PNG of each
 * screen on the way. The test grants permissions and builds the splash screen. It then follows
 * each started intent into the next activity, which it builds by hand, logs in through the typed
 * fields, and clicks each main tab while waiting for that tab's fragment. shoot renders the
 * window's decor view into a bitmap and writes it under target/screens. shows checks that a text
 * sits no lower than a given view's bottom edge.
 */
package com.belrebex.qoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: the launcher, a seed user's login as typed on the login screen, the main screen and each of its
 * tabs, with a picture of each screen in target/screens/.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTourTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class, before the splash screen is built.
        Session.servers();
    }

    @Test
    public void launcherLogsInAndShowsEachTab() throws Exception {
        // Granted before any screen exists, so the app finds both permissions already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        shoot(splash, "1-splash");
        // Lets two seconds of main-looper time pass so that work posted within that window runs.
        // By then the splash screen is expected to have started the login screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Robolectric records started intents instead of launching them, so each next screen is
        // built by hand from the captured intent.
        Intent toLogin = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().visible().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(Session.PASSWORD);
        assertEquals(login.getString(R.string.login), ((Button) login.findViewById(R.id.ib_submit)).getText().toString());
        shoot(login, "2-login");
        login.findViewById(R.id.ib_submit).performClick();
        // The login answer arrives asynchronously, so this polls until an activity is started.
        // peek leaves the intent in place for getNextStartedActivity below.
        Session.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent toMain = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
        // tabs and views are parallel arrays: index i pairs a fragment tag with its tab button id,
        // so both must keep the same order and length.
        String[] tabs = {MainActivity.TAB_WORK, MainActivity.TAB_MESSAGE, MainActivity.TAB_AGENDA,
                MainActivity.TAB_CONTACTS, MainActivity.TAB_SERVICE};
        int[] views = {R.id.tab_work, R.id.tab_message, R.id.tab_agenda, R.id.tab_contacts, R.id.tab_service};
        for (int i = 0; i < tabs.length; i++) {
            String tab = tabs[i];
            main.findViewById(views[i]).performClick();
            // The fragment is found by its tag only after the click's transaction has been
            // committed, hence the poll.
            Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tab) != null);
            assertNotNull(tab, main.getSupportFragmentManager().findFragmentByTag(tab));
            // One second of looper time lets the new fragment lay out before the checks and the
            // picture.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (i == 0) { // the work tab shows the seed organisation's apps on its first screen, below its header
                RecyclerView apps = main.findViewById(R.id.prv_work_list);
                // Polls until the expected label is inside the list's bottom edge, not merely
                // somewhere in the window.
                assertTrue(Session.waitFor(() -> shows(main, apps, "\u4e91\u76d8")));
            }
            // Names continue after splash (1) and login (2), so i = 0 writes "3-main-" followed by
            // the work tag.
            shoot(main, (3 + i) + "-main-" + tab);
        }
    }

    /** Whether the text shows inside the view's bounds on the screen. */
    private static boolean shows(Activity activity, View within, String text) {
        // Idling before each look lets pending layout settle, so positions are current on every
        // poll.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the whole window whose text contains the string, not only views
        // inside within.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        int[] box = new int[2];
        within.getLocationInWindow(box);
        return found.stream().anyMatch(view -> {
            view.getLocationInWindow(at);
            // Only bottom edges are compared. Example: within at y 200 with height 600 ends at
            // 800, so a match at y 750 with height 40 (ending at 790) passes, and one ending at
            // 810 fails.
            return at[1] + view.getHeight() <= box[1] + within.getHeight();
        });
    }

    private static void shoot(Activity activity, String name) throws Exception {
        // Runs queued work so the window is laid out before its size is read.
        ShadowLooper.idleMainLooper();
        View view = activity.getWindow().getDecorView();
        // A zero size would make createBitmap fail; the name in the message says which screen had
        // it.
        assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; the directory is made on the first shot and already exists
        // afterwards.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
