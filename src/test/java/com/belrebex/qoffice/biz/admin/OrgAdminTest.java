package com.belrebex.qoffice.biz.admin;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.admin.ui.PCManagerActivity;
import com.belrebex.qoffice.biz.admin.ui.PermissionSettingActivity;
import com.belrebex.qoffice.biz.admin.ui.SetOrgNameActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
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

/** A1 rename the organisation: refused for a member who is not its admin, done by the admin and read back from the server; A2 member permissions; A3 PC login scanner. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the member first, then the admin logs in
public class OrgAdminTest {
    private static final long ORG = 1001L;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /** Renames the org on the screen the admin console opens; returns the toast shown. */
    private static String rename(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SetOrgNameActivity.startActivity(host, ORG);
        SetOrgNameActivity screen = Session.open(SetOrgNameActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.name_edit)).setText(name);
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The org's name after the app synced its organisations from the server again. */
    private static String syncedName() throws InterruptedException {
        Thread sync = new Thread(() -> AppContext.getInstance().getContactManager().syncOrgStruct());
        sync.start();
        sync.join();
        return AppContext.getInstance().getContactManager().getMyOrg().get(0).name;
    }

    @Test
    public void a_memberWhoIsNotAdminIsRefused() throws Exception {
        Session.login();
        String toast = rename("Not Allowed Co.");
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.admin_org_name_success), toast);
        assertEquals("Belrebex Demo Co.", syncedName());
    }

    @Test
    public void b_adminRenamesTheOrg() throws Exception {
        AccountManager.getInstance().logoutWithTokens(false);
        assertNotNull(Session.submitLogin("13800000001", "123456"));
        ShadowToast.reset();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.admin_org_name_success), rename("Belrebex Group"));
        assertEquals("Belrebex Group", syncedName());
    }

    @Test
    public void c_permissionsComeBackAsPrivilegeAndLoginOffNeedsConfirm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionSettingActivity.start(host, 7, "hideworkcellphone", true, false);
        PermissionSettingActivity screen = Session.open(PermissionSettingActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((CompoundButton) screen.findViewById(R.id.switch_btn_only_dept_visible)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.switch_btn_login_able)).setChecked(false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        assertTrue(tap(confirm.getWindow().getDecorView(), screen.getString(R.string.confirm)));
        screen.onBackPressed();
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("hideworkcellphone,mydeptonly", result.getStringExtra("privilege"));
        assertFalse(result.getBooleanExtra("loginable", true));
    }

    @Test
    public void d_pcManagerOpensTheScanner() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PCManagerActivity screen = Session.open(PCManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PCManagerActivity.class));
        screen.findViewById(R.id.scan_layout).performClick();
        assertEquals(QrcodeActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
