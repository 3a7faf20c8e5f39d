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
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.admin.ui.HidePhoneActivity;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.qoffice.biz.admin.ui.PCManagerActivity;
import com.belrebex.qoffice.biz.admin.ui.PermissionSettingActivity;
import com.belrebex.qoffice.biz.admin.ui.SetOrgNameActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamSuccessActivity;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.util.Arrays;
import java.util.Map;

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

/** L10 apply for admin (an empty reason refused, an admin told so), T3 next steps after a team is created, A1 rename the organisation: refused for a member who is not its admin, done by the admin and read back from the server; A2 member permissions (a department admin sets only the login); A3 PC login scanner; A4 hide a department's numbers, picked through L6; K1 the add hub's invite and create-team rows. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the member first, then the admin logs in
public class OrgAdminTest {
    /**
     * Organisation id passed to every screen; the intent extras and the recorded apply call are
     * compared with it.
     */
    private static final long ORG = 80016L;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /** The screen the admin console opens to rename the org. */
    private static SetOrgNameActivity renameScreen() {
        // A bare activity with no layout, used only as the caller whose started intent gets
        // captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SetOrgNameActivity.startActivity(host, ORG);
        // getNextStartedActivity consumes the recorded intent, so each host yields one screen.
        return Session.open(SetOrgNameActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    /** Renames the org on the screen the admin console opens; returns the toast shown. */
    private static String rename(String name) {
        SetOrgNameActivity screen = renameScreen();
        ((EditText) screen.findViewById(R.id.name_edit)).setText(name);
        screen.findViewById(R.id.save_btn).performClick();
        // Any toast already recorded ends the wait at once, which is why b_adminRenamesTheOrg
        // resets the toasts before renaming.
        assertTrue(Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The org's name after the app synced its organisations from the server again. */
    private static String syncedName() throws InterruptedException {
        // join blocks until the sync thread ends, so the name read next reflects what the server
        // returned. get(0) takes the user's first organisation as ORG.
        Thread sync = new Thread(() -> AppContext.getInstance().getContactManager().syncOrgStruct());
        sync.start();
        sync.join();
        return AppContext.getInstance().getContactManager().getMyOrg().get(0).name;
    }

    /** Opens the apply-admin screen for the org and taps "apply". */
    private static ApplyAdminActivity tapApply() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyAdminActivity.startActivity(host, ORG);
        ApplyAdminActivity screen = Session.open(ApplyAdminActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        // Reset before the tap so the toast read afterwards comes from this tap only.
        ShadowToast.reset();
        screen.findViewById(com.belrebex.base.R.id.btn_apply).performClick();
        return screen;
    }

    @Test
    public void a_memberAppliesForAdminWithAReason() {
        Session.login();
        ApplyAdminActivity screen = tapApply();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason must be refused with the empty-reason toast while the
        // dialog stays open.
        dialog.findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertEquals(screen.getString(com.belrebex.base.R.string.apply_admin_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(com.belrebex.base.R.id.editText)).setText("I keep the books");
        dialog.findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // Success shows as the apply button no longer being clickable. On failure, the message
        // carries the latest toast and the recorded Apply calls.
        assertTrue(ShadowToast.getTextOfLatestToast() + StandinServers.records("OrgAdminApplyCenter", "Apply"), Session.waitFor(() -> !screen.findViewById(com.belrebex.base.R.id.btn_apply).isClickable()));
        String applied = StandinServers.records("OrgAdminApplyCenter", "Apply").toString();
        // The recorded call must carry the member's name, phone and typed reason. The "=" + ORG +
        // "," check matches the id as a whole value in the map's string form, so 80016 does not
        // match 800160.
        assertTrue(applied, applied.contains("Li Na") && applied.contains("13800000002") && applied.contains("I keep the books") && applied.contains("=" + ORG + ","));
    }

    @Test
    public void a_memberWhoIsNotAdminIsRefused() throws Exception {
        Session.login();
        String toast = rename("Not Allowed Co.");
        // Only requires the toast to differ from the success text, so any error message passes.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.admin_org_name_success), toast);
        // Both the local copy and a fresh server sync must still show the seed organisation name.
        assertEquals("Belrebex Demo Co.", AppContext.getInstance().getContactManager().getMyOrg().get(0).name);
        assertEquals("Belrebex Demo Co.", syncedName());
    }

    /** A finger's tap (not performClick, which ignores clickable) on the grey save of the blank name does nothing. */
    @Test
    public void a_saveIsOffWhileTheNameIsBlank() {
        Session.login();
        SetOrgNameActivity screen = renameScreen();
        TextView save = screen.findViewById(R.id.save_btn);
        // The grey c_cc text colour marks save as off while the name is empty.
        assertEquals(ContextCompat.getColor(screen, R.color.c_cc), save.getCurrentTextColor());
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1,1) at the same instant make one tap that passes through the
        // view's clickable check.
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // A screen still open means the save did not run.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void b_adminRenamesTheOrg() throws Exception {
        // Clears the member session left by the a_ tests so the admin's typed login starts fresh.
        AccountManager.getInstance().logoutWithTokens(false);
        assertNotNull(Session.submitLogin("13800000001", "123456"));
        // Drops earlier toasts so rename waits for the admin's own result.
        ShadowToast.reset();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.admin_org_name_success), rename("Belrebex Group"));
        // Reading the name back after a sync shows the server stored it, not just the screen.
        assertEquals("Belrebex Group", syncedName());
    }

    @Test
    public void c_permissionsComeBackAsPrivilegeAndLoginOffNeedsConfirm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Differs from the next test only in the privilege string and the last flag; there, with
        // the flag true, the org-admin block is hidden.
        PermissionSettingActivity.start(host, 7, "hideworkcellphone", true, false);
        PermissionSettingActivity screen = Session.open(PermissionSettingActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((CompoundButton) screen.findViewById(R.id.switch_btn_only_dept_visible)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.switch_btn_login_able)).setChecked(false);
        // Turning login off must raise a confirm dialog before the switch change is kept.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        // Asserted true, so the confirm text must be found in the dialog and tapped.
        assertTrue(tap(confirm.getWindow().getDecorView(), screen.getString(R.string.confirm)));
        screen.onBackPressed();
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        // Back press sets the result: the incoming privilege gets mydeptonly appended after a
        // comma for the checked switch.
        assertEquals("hideworkcellphone,mydeptonly", result.getStringExtra("privilege"));
        assertFalse(result.getBooleanExtra("loginable", true));
    }

    @Test
    public void c_departmentAdminSetsOnlyLoginAndCancellingKeepsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionSettingActivity.start(host, 7, "hidetoall", true, true);
        PermissionSettingActivity screen = Session.open(PermissionSettingActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        // The org-admin section is hidden, so only the login switch is left to set.
        assertFalse(screen.findViewById(R.id.ll_org_admin).isShown());
        CompoundButton login = screen.findViewById(R.id.switch_btn_login_able);
        login.setChecked(false);
        // Cancelling the confirm must put the switch back to checked.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_cancel).performClick();
        assertTrue(login.isChecked());
        screen.onBackPressed();
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("loginable", false));
        // No privilege extra at all: this result carries only loginable.
        assertFalse(result.hasExtra("privilege"));
    }

    @Test
    public void d_pcManagerOpensTheScanner() {
        // Camera permission is granted first so the scan tap goes straight to the scanner.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PCManagerActivity screen = Session.open(PCManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PCManagerActivity.class));
        screen.findViewById(R.id.scan_layout).performClick();
        assertEquals(QrcodeActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void d_anAdminIsToldHeIsAdminAlready() {
        // No login here; this relies on the admin session from b_adminRenamesTheOrg.
        ApplyAdminActivity screen = tapApply();
        assertEquals(screen.getString(com.belrebex.base.R.string.apply_error_is_admin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f_adminHidesTheNumbersOfAPickedDepartment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HidePhoneActivity.startActivity(host, ORG);
        HidePhoneActivity screen = Session.open(HidePhoneActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        // The department row starts the picker; its intent is kept for delivering the result back.
        screen.findViewById(R.id.dept_layout).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        SelectDepartActivity pick = Session.open(SelectDepartActivity.class, started);
        // The department list loads asynchronously, so this waits until a row exists.
        assertTrue(Session.waitFor(() -> pick.findViewById(R.id.check_layout) != null));
        // Clicks the first row found; the picker must finish right away with a result.
        pick.findViewById(R.id.check_layout).performClick();
        assertTrue(pick.isFinishing());
        // Robolectric does not route results between hand-built activities, so the picker's result
        // is handed back with the same intent and RESULT_OK.
        Shadows.shadowOf(screen).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(pick).getResultIntent());
        // The picked row is the seed's top department, shown by name.
        assertEquals("Head Office", ((TextView) screen.findViewById(R.id.dept_name_tv)).getText().toString());
        ((ItemMenuView) screen.findViewById(R.id.hide_phone_item)).getSwitchBtn().performClick();
        // Toggling the switch must record one HidePhone call on the server.
        assertTrue(Session.waitFor(() -> !StandinServers.records("Contacts", "HidePhone").isEmpty()));
        Map<String, Object> hidden = StandinServers.records("Contacts", "HidePhone").get(0);
        // Both arguments are turned into a list string, so "[1, true]" matches whether the id was
        // stored as an int or a long.
        assertEquals(hidden.toString(), "[1, true]", String.valueOf(Arrays.asList(hidden.get("arg1"), hidden.get("arg2"))));
    }

    @Test
    public void g_addHubLetsTheAdminInviteOrCreateATeam() throws Exception {
        Session.rearmClicks();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddFriendsActivity.startActivity(host, 1);
        AddFriendsActivity hub = Session.open(AddFriendsActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        hub.findViewById(R.id.add_people).performClick();
        // On failure, the message shows the latest dialog, whatever appeared instead of a started
        // activity.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), Session.waitFor(() -> Shadows.shadowOf(hub).peekNextStartedActivity() != null));
        Intent invite = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(InvitingPeopleActivity.class.getName(), invite.getComponent().getClassName());
        // The default 0 fails the check, so the invite must carry ORG as orgId.
        assertEquals(ORG, invite.getLongExtra("orgId", 0));
        // Runs pending work between the two clicks.
        ShadowLooper.idleMainLooper();
        hub.findViewById(R.id.create_team).performClick();
        assertEquals(CreateTeamActivity.class.getName(), Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a fresh success page for ORG each time it is called; the name passed becomes the
     * orgName in the authorize URL.
     */
    private static CreateTeamSuccessActivity successPage() throws Exception {
        Session.rearmClicks();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateTeamSuccessActivity.startActivity(host, ORG, "Belrebex Group");
        return Session.open(CreateTeamSuccessActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void e_teamCreatedPageOpensTheConsoleOrTheAuthorizePage() throws Exception {
        CreateTeamSuccessActivity page = successPage();
        // The success text must include the admin console's base address.
        assertTrue(((TextView) page.findViewById(R.id.create_success_text)).getText().toString().contains(AppUrls.ADMIN_BASE_URL));
        page.findViewById(R.id.btn_manage).performClick();
        Intent manage = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(manage.toString(), AdminMainActivity.class.getName(), manage.getComponent().getClassName());
        AdminMainActivity console = Session.open(AdminMainActivity.class, manage);
        // The console's rename row is found by its text and tapped; that row must start the rename
        // screen for ORG.
        assertTrue(tap(console.getWindow().getDecorView(), console.getString(R.string.contacts_admin_rename)));
        Intent rename = Shadows.shadowOf(console).getNextStartedActivity();
        assertEquals(SetOrgNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(ORG, rename.getLongExtra("orgId", 0));

        // A second page is built for the authorize button.
        CreateTeamSuccessActivity again = successPage();
        again.findViewById(R.id.btn_auth).performClick();
        Intent web = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // isAdmin=1 is fixed, and the space in the organisation name is encoded as %20.
        assertEquals(AppUrls.AUTHORIZE_URL + "?isAdmin=1&orgName=Belrebex%20Group", web.getStringExtra("url"));
    }
}
