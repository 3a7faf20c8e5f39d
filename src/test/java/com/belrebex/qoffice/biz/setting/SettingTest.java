/*
 * Tests the settings screens under Robolectric against the servers that Session starts once for
 * the class. Each setting is checked both on screen and where it ends up: preferences, the
 * server's answers, or the intents the app starts. Tests run in name order. a_ and b_ log in
 * through security(), b_ logs out and back in with a new password, and z_ logs out for good, so it
 * must stay last. Tests c_ to g_ never log in themselves and rely on the session the earlier tests
 * leave. The next() and enter() helpers follow whatever screen a click started, and password()
 * fills the change-password form.
 */
package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.IPSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.MessageSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ShareActivity;
import com.belrebex.core.util.PreferenceStore;

import java.util.Collections;

import org.robolectric.android.controller.ActivityController;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleManager;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the log out last
public class SettingTest {

    /**
     * Runs once for the whole class, so every test talks to the same server state, including
     * devices, passwords and settings left by earlier tests.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * The phone-state permission is granted before logging in, so the device id set on the shadow
     * TelephonyManager can be read. Each call logs in again and returns a fresh security screen.
     */
    private static Activity security() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Session.login();
        return Robolectric.buildActivity(SecurityActivity.class).setup().get();
    }

    /** Clicks the view and opens the screen the app starts for it. */
    private static Activity next(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // This takes the intent off the shadow's queue, so a second call sees the next started
        // screen. If the click started nothing, the intent is null and intentClass fails on it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // visible() attaches the window, so rows and dialogs in the opened screen can be shown and
        // clicked.
        return Robolectric.buildActivity(intentClass(intent), intent).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both new-password fields get the same value, so only the old password and the strength rule
     * decide the outcome.
     */
    private static void password(Activity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText(old);
        ((EditText) screen.findViewById(R.id.etPsw)).setText(password);
        ((EditText) screen.findViewById(R.id.etPswConfirm)).setText(password);
        ShadowLooper.idleMainLooper(); // the button takes a click again once the last one is done
        screen.findViewById(R.id.finish).performClick();
    }

    @Test
    public void a_guardDevicesListsThemAndDeletesAnother() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setDeviceId("860000000000001");
        security();
        LogOut.now();
        Shadows.shadowOf(phone).setDeviceId(null); // a phone that reports no id
        Activity devices = next(security(), R.id.setting_commonly_device);
        ListView list = devices.findViewById(R.id.device_list_view);
        Session.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // The adapter count includes header and footer rows. For example, 1 header + 2 devices + 1
        // footer gives 4 − 1 − 1 = 2 devices.
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View other = null;
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            View row = rows.getView(i, null, list);
            if (row.findViewById(com.belrebex.base.R.id.delete_device).getVisibility() == View.VISIBLE) {
                // At most one row may offer delete; a second visible delete button fails here.
                assertTrue(other == null);
                other = row;
            } else { // this phone: marked, and seen today (shown as a time of day)
                assertTrue(((TextView) row.findViewById(com.belrebex.base.R.id.signal_of_devices)).length() > 0);
                assertTrue(((TextView) row.findViewById(com.belrebex.base.R.id.lastest_time_login)).getText().toString().matches("\\d\\d:\\d\\d"));
            }
        }
        // Deleting asks for confirmation through the shared core dialog, whose confirm button is
        // clicked next.
        other.findViewById(com.belrebex.base.R.id.delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // Waits on the same adapter until only one device row is left.
        Session.waitFor(() -> rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // A freshly built screen loads the list again, so the count of one shows the server kept
        // the deletion.
        Activity again = Robolectric.buildActivity(GuardDevicesActivity.class).setup().get();
        ListView listAgain = again.findViewById(R.id.device_list_view);
        Session.waitFor(() -> listAgain.getAdapter() != null);
        assertEquals(1, listAgain.getAdapter().getCount() - listAgain.getHeaderViewsCount() - listAgain.getFooterViewsCount());
    }

    @Test
    public void b_changePasswordRefusesAWrongOldOneAndTakesTheRightOne() {
        Activity screen = next(security(), R.id.setting_security_reset);
        // A new password with no digit is refused on the device, with a toast, before anything is
        // sent.
        password(screen, Session.PASSWORD, "onlyletters");
        assertEquals(screen.getString(com.belrebex.base.R.string.need_number_and_word), ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the wait below does not pass straight away on the earlier toast.
        ShadowToast.reset();
        password(screen, "wrong-old1", "newpass123");
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A well-formed new password with the wrong old one reaches the server, and its error code
        // is mapped to a message by ErrorMessages.
        assertEquals(ErrorMessages.getMessage(302), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        password(screen, Session.PASSWORD, "newpass123");
        Session.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        LogOut.now();
        // Logging in with the new password leads to MainActivity. The server keeps this password
        // for the tests that follow.
        Intent next = Session.submitLogin(Session.PHONE, "newpass123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Lets the app's answers to what was just sent arrive (about 1.5 s). */
    private static void settle() {
        // The deadline is fixed once. The condition depends only on the clock, not on app state.
        long end = System.currentTimeMillis() + 1500;
        Session.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the view and opens the screen the app starts for it, to be left through its controller. */
    private static ActivityController<? extends Activity> enter(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Unlike next(), this returns the controller and skips visible(), so the test can pause,
        // resume and destroy the screen itself.
        return Robolectric.buildActivity(intentClass(intent), intent).setup();
    }

    @Test
    public void c_smsSignatureAndIpPrefixesAreKeptAndShownInBasicSettings() {
        ActivityController<? extends Activity> basic = enter(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.base_setting_layout);
        ActivityController<? extends Activity> sign = enter(basic.get(), R.id.msg_sign_setting_layout);
        // Pausing the basic screen while the child is in front means the resume later makes it
        // show the values again.
        basic.pause();
        sign.get().findViewById(R.id.switch_btn_msg_sign).performClick();
        ((EditText) sign.get().findViewById(R.id.etMsgSign)).setText("Li Na, Research ");
        // Leaving the signature screen through its full lifecycle is what gets the signature kept.
        sign.pause().stop().destroy();
        basic.resume();
        assertEquals("Li Na, Research", ((TextView) basic.get().findViewById(R.id.tvMsgSign)).getText().toString());
        // With an empty body, the SMS intent's sms_body equals the kept signature: "" plus the
        // signature gives the same string.
        AppUtils.sendSms(basic.get(), "13800000001", "");
        assertEquals("Li Na, Research", Shadows.shadowOf(basic.get()).getNextStartedActivity().getStringExtra("sms_body"));

        ActivityController<? extends Activity> ip = enter(basic.get(), R.id.ip_call_setting_layout);
        basic.pause();
        // The IP prefix switch is turned on and a custom prefix row is added before typing in it.
        ip.get().findViewById(R.id.switch_btn_ip).performClick();
        ip.get().findViewById(R.id.add_ip_call_option).performClick();
        ((EditText) ip.get().findViewById(R.id.etCustomIp_one)).setText("17951");
        ip.pause().stop().destroy();
        basic.resume();
        assertEquals(basic.get().getString(com.belrebex.base.R.string.open), ((TextView) basic.get().findViewById(R.id.tv_ip_setting)).getText().toString());
        // A new IPSettingActivity reads the prefix back, which shows it was kept and not only held
        // on screen.
        Activity again = Robolectric.buildActivity(IPSettingActivity.class).setup().get();
        assertEquals("17951", ((EditText) again.findViewById(R.id.etCustomIp_one)).getText().toString());
    }

    @Test
    public void d_newMessageAlertOffTurnsDetailOffAndIsKept() {
        ActivityController<? extends Activity> alerts = enter(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.new_msg_setting_layout);
        CompoundButton detail = alerts.get().findViewById(R.id.switch_btn_new_msg_detail);
        // The detail switch starts checked, which the assertion right after the receive tap relies
        // on.
        assertTrue(detail.isChecked());
        alerts.get().findViewById(R.id.switch_btn_new_msg_receive).performClick();
        assertFalse(detail.isChecked());
        // Waits a fixed 1.5 s so any server answer to the change can arrive and, if it were going
        // to, flip the switch back.
        settle();
        assertFalse("the server refused the push type", detail.isChecked());
        alerts.pause();
        // Both keys are false after pause, so the screen writes them while pausing and not only
        // when destroyed.
        assertFalse(PreferenceStore.getInstance().getBoolean("NewMsgAlert"));
        assertFalse(PreferenceStore.getInstance().getBoolean("NewMsgDetail"));
        // leaving sets the daily agenda reminder, which is on
        alerts.stop().destroy();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent is unwrapped to its saved intent, which must
        // target ScheduleManager.NotifyReceiver.
        assertEquals(ScheduleManager.NotifyReceiver.class.getName(), Shadows.shadowOf(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void e_theLongNumberModeIsKeptAndUsedForGroupSms() {
        ActivityController<MessageSettingActivity> mode = Robolectric.buildActivity(MessageSettingActivity.class).setup();
        mode.get().findViewById(R.id.message_long).performClick();
        mode.pause().stop().destroy();
        // Choosing the long-number mode stores 1 under MessageKey once the screen is left.
        assertEquals(1, PreferenceStore.getInstance().getInt("MessageKey"));
        Activity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.message_longicon).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.message_shoticon).getVisibility());

        UserVo colleague = new UserVo();
        colleague.mobile = "13800000003";
        colleague.virtualCellPhone = "6603";
        // The colleague has both a mobile number and a virtual number. In long mode the SMS
        // address uses the mobile, giving "smsto:" followed by the mobile number.
        AppUtils.sendSmsToUsers(again, Collections.singletonList(colleague), "");
        assertEquals("smsto:13800000003", Shadows.shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void f_aboutShowsTheVersionAndOpensTheGuide() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the end of the app name text is checked, so any prefix before the version suffix is
        // accepted.
        assertTrue(((TextView) about.findViewById(R.id.tvAppName)).getText().toString().endsWith("V1.0.3"));
        Activity guide = next(about, R.id.welcome_layout);
        // The guide reached from About shows the enter button and hides login; tapping enter just
        // closes it.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ag_enter).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btnLogin).getVisibility());
        guide.findViewById(R.id.ag_enter).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void g_shareShowsTheDownloadCodeAndInvitesAColleagueBySms() {
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView code = share.findViewById(R.id.scanIcon);
        // The download code image is set asynchronously, so the test waits for a drawable before
        // checking.
        Session.waitFor(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
        UserVo colleague = new UserVo();
        colleague.orgId = 80016;
        colleague.mobile = "13800000003";
        // The picker's answer is built up front: one colleague stored under "userList" through
        // IntentObjectStore, then handed back as an RESULT_OK result.
        Intent picked = new Intent();
        IntentObjectStore.putObject(picked, "userList", Collections.singletonList(colleague));
        ((ShareActivity) share).onIconClick(share.findViewById(R.id.share_uban));
        // Checks that tapping the share icon starts SelectPersonActivity for a result, and keeps
        // that intent so the result can be matched to it.
        Intent pick = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        Shadows.shadowOf(share).receiveResult(pick, Activity.RESULT_OK, picked);
        // Waits until the success toast appears, which happens after the invitation SMS request
        // completes.
        Session.waitFor(() -> share.getString(com.belrebex.base.R.string.send_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(share.getString(com.belrebex.base.R.string.send_sms_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void z_logOutForgetsTheSessionAndOpensLogin() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // peek leaves the intent queued, so the next line can take it and check its target.
        Session.waitFor(() -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // After logout, AccountManager holds no login token (null or empty).
        assertTrue(TextUtils.isEmpty(AccountManager.getInstance().getLoginToken()));
    }
}
