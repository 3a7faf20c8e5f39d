/*
 * Exercises the gesture lock and the organisation-info switch of the security screen, with servers
 * set up once per class and a login before every test. The draw helper turns dot indices into
 * touch coordinates on the pattern view. gestureOn drives the setup screen with the same pattern
 * twice to turn the lock on. Methods run in name order and the letter prefixes fix that order,
 * because the last test logs the user out.
 */
package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // forgetting the gesture logs out: last
public class SecurityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
    }

    /** Draws a pattern through the dots (0..8, row by row) of the lock screen. */
    private static void draw(Activity lock, int... dots) {
        View grid = lock.findViewById(R.id.lock_pattern);
        // The pattern is treated as a 3x3 grid in the square of the shorter side, with dot d at
        // column d%3 and row d/3; e.g. dot 5 is touched at (2.5, 1.5) cells.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot starts the gesture and each later dot extends it; all events share one
            // timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (dots[i] % 3 + 0.5f) * cell, (dots[i] / 3 + 0.5f) * cell, 0));
        }
        // The up event ends the pattern.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String message(Activity lock) {
        return ((TextView) lock.findViewById(R.id.lock_message)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so the views get laid out; without a layout the pattern
        // view has no size and draw would compute cells of 0.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Turns the gesture lock on from the security screen and sets the pattern 0-1-2-5. */
    private static ActivityController<SecurityActivity> gestureOn() {
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class).setup();
        security.get().findViewById(R.id.switch_btn_gesture).performClick();
        LockSetupActivity setup = open(security.get(), LockSetupActivity.class);
        // The security screen is paused while the setup screen is in front and resumed after it
        // finishes, as when it is covered and shown again.
        security.pause();
        // The second drawing confirms the first; the setup finishes only after the two match.
        draw(setup, 0, 1, 2, 5);
        draw(setup, 0, 1, 2, 5);
        assertTrue(setup.isFinishing());
        security.resume();
        return security;
    }

    @Test
    public void a_theGestureLockIsSetAndTurnedOffWithItsPattern() {
        ActivityController<SecurityActivity> security = gestureOn();
        assertTrue(PreferenceStore.getInstance().getBoolean("HasGesture"));
        assertTrue(((CompoundButton) security.get().findViewById(R.id.switch_btn_gesture)).isChecked());
        assertEquals(View.VISIBLE, security.get().findViewById(R.id.setting_security_gesture_forget).getVisibility());

        security.get().findViewById(R.id.switch_btn_gesture).performClick();
        LockActivity lock = open(security.get(), LockActivity.class);
        // A five-dot pattern differs from 0-1-2-5, so the lock reports a wrong pattern with 4 as
        // the message argument.
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals(lock.getString(R.string.lock_wrong, 4), message(lock));
        // The correct pattern closes the lock, turns the gesture off and leaves the stored key as
        // an empty string.
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertFalse(PreferenceStore.getInstance().getBoolean("HasGesture"));
        assertEquals("", PreferenceStore.getInstance().getString(SecurityActivity.LOCK_KEY));
    }

    @Test
    public void b_aShortOrDifferentSecondPatternIsRefused() {
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.switch_btn_gesture).performClick();
        LockSetupActivity setup = open(security, LockSetupActivity.class);
        // Three dots are refused as too short; next, 0-1-2-5 followed by 0-3-6-7 gives the
        // mismatch message and the setup stays open.
        draw(setup, 0, 1, 2);
        assertEquals(setup.getString(R.string.lock_setup_short), message(setup));
        draw(setup, 0, 1, 2, 5);
        draw(setup, 0, 3, 6, 7);
        assertEquals(setup.getString(R.string.lock_setup_mismatch), message(setup));
        assertFalse(setup.isFinishing());
        assertFalse(PreferenceStore.getInstance().getBoolean("HasGesture"));
    }

    @Test
    public void c_hidingTheOrgInfoIsKeptOnTheServer() {
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        CompoundButton orgInfo = ((ItemMenuView) security.findViewById(R.id.org_info_btn)).getSwitchBtn();
        // The switch may be set after the screen starts, so the test waits for it to be on before
        // asserting.
        Session.waitFor(orgInfo::isChecked);
        assertTrue(orgInfo.isChecked());
        // Cleared so that the wait below sees only the toast from this click.
        ShadowToast.reset();
        orgInfo.performClick();
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(security.getString(com.belrebex.base.R.string.setting_success), ShadowToast.getTextOfLatestToast());
        // Reads the setting back through the contact client; blockingFirst waits for its first
        // value, which must now be false.
        assertFalse(ContactClientWrapper.getInstance().getSelfPersonalSetting().blockingFirst());
    }

    @Test
    public void z_forgettingTheGestureLogsOutToLoginWithThePhone() {
        ActivityController<SecurityActivity> security = gestureOn();
        // The forget entry is shown only while a gesture is set, which gestureOn has just done.
        security.get().findViewById(R.id.setting_security_gesture_forget).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // The next screen is MainActivity with logout extras naming handLock as the source and
        // carrying the session phone.
        Intent next = Shadows.shadowOf(security.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogout", false));
        assertEquals("handLock", next.getStringExtra("fromWhere"));
        assertEquals(Session.PHONE, next.getStringExtra("phone"));
        assertFalse(PreferenceStore.getInstance().getBoolean("HasGesture"));
        // Logging out may finish after the screen is started, so the test waits until the account
        // manager reports no login.
        Session.waitFor(() -> !AccountManager.getInstance().isLoggedIn());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
