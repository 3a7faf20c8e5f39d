package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the log out last
public class SettingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static Activity security() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Session.login();
        return Robolectric.buildActivity(SecurityActivity.class).setup().get();
    }

    /** Clicks the view and opens the screen the app starts for it. */
    private static Activity next(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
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

    private static void password(Activity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText(old);
        ((EditText) screen.findViewById(R.id.etPsw)).setText(password);
        ((EditText) screen.findViewById(R.id.etPswConfirm)).setText(password);
        screen.findViewById(R.id.finish).performClick();
    }

    @Test
    public void a_guardDevicesListsThemAndDeletesAnother() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setDeviceId("860000000000001");
        security();
        LogOut.now();
        Shadows.shadowOf(phone).setDeviceId("860000000000002");
        Activity devices = next(security(), R.id.setting_commonly_device);
        ListView list = devices.findViewById(R.id.device_list_view);
        Session.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View other = null;
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            View row = rows.getView(i, null, list);
            if (row.findViewById(com.belrebex.base.R.id.delete_device).getVisibility() == View.VISIBLE) {
                assertTrue(other == null);
                other = row;
            }
        }
        other.findViewById(com.belrebex.base.R.id.delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        Session.waitFor(() -> rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        Activity again = Robolectric.buildActivity(GuardDevicesActivity.class).setup().get();
        ListView listAgain = again.findViewById(R.id.device_list_view);
        Session.waitFor(() -> listAgain.getAdapter() != null);
        assertEquals(1, listAgain.getAdapter().getCount() - listAgain.getHeaderViewsCount() - listAgain.getFooterViewsCount());
    }

    @Test
    public void b_changePasswordRefusesAWrongOldOneAndTakesTheRightOne() {
        Activity screen = next(security(), R.id.setting_security_reset);
        password(screen, "wrong-old1", "newpass123");
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());

        password(screen, Session.PASSWORD, "newpass123");
        Session.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        Intent next = Session.submitLogin(Session.PHONE, "newpass123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void z_logOutForgetsTheSessionAndOpensLogin() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        Session.waitFor(() -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(AccountManager.getInstance().getLoginToken()));
    }
}
