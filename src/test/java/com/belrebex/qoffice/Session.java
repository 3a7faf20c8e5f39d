package com.belrebex.qoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test support: the stand-in servers, a user's login through the login screen, waiting for the app's answers. */
public final class Session {

    public static final String PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /** Starts the stand-in servers (call from @BeforeClass, before the app is created). */
    public static void servers() throws Exception {
        StandinServers.start();
    }

    /** Runs the main looper until the condition holds (the app's answers come from other threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Types phone and password into the login screen and submits; returns the screen the app opens next, or null. */
    public static Intent submitLogin(String phone, String password) {
        // a start that an earlier screen left (such as the main screen's permission request) is not the login's answer
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(password);
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Logs the seed user 13800000002 in as a user would. */
    public static void login() {
        Intent next = submitLogin(PHONE, PASSWORD);
        assertTrue("login refused", next != null);
    }

    /**
     * ButterKnife takes one click per frame: a click shuts its guard until a post on the clicked view runs,
     * which a view of a tab or of a closed screen never does here. Opens the guard again.
     */
    public static void rearmClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * EventBus hands main-thread events over in one looper message at a time; a message still queued when a test
     * ends goes with the looper's queue, and its poster would wait for it ever after. Frees the poster.
     */
    public static void rearmEvents() {
        try {
            Field instance = Class.forName("de.greenrobot.event.EventBus").getDeclaredField("defaultInstance");
            Field poster = instance.getType().getDeclaredField("mainThreadPoster");
            Field active = poster.getType().getDeclaredField("handlerActive");
            instance.setAccessible(true);
            poster.setAccessible(true);
            active.setAccessible(true);
            if (instance.get(null) != null) {
                active.setBoolean(poster.get(instance.get(null)), false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the intent names, the way the app started it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
