/*
 * Tests pay slips: opening a slip behind a numeric password, deleting a slip, setting a password
 * for the first time and resetting it with an SMS code. servers() records two identical slips,
 * 7001 and 7002, each with one main group and one other item. Tests that depend on the password
 * set "wagepassword" through PreferenceStore first. openList opens the list from a bare host
 * through WageNavigator, and clickFirstSlip returns the Intent started by clicking the first row,
 * which the tests open as the password pad. The detail screen starts only after the list is handed
 * RESULT_OK for that pad.
 */
package com.belrebex.qoffice.biz.wage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class WageTest {
    /**
     * The slip opened through the password pad.
     */
    private static final long WAGE_ID = 7001;
    /**
     * The slip deleted from its detail screen.
     */
    private static final long DELETED_ID = 7002;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        slip(WAGE_ID);
        slip(DELETED_ID);
    }

    /**
     * Builds one slip with a total, a real pay of 8123.45, one main group holding one item and one
     * other item.
     */
    private static void slip(long id) {
        StandinServers.record("SalaryNote", "SalaryRecord", "id", id, "isRead", false, "type", "salary", "title", "November pay",
                "startMs", 1604188800000L, "endMs", 1606694400000L, "createMs", 1606780800000L, "total", "9000.00", "real", "8123.45",
                "others", Collections.singletonList(money("Meal allowance", "300.00")), "remark", "",
                "main", Collections.singletonList(map("type", "Base pay", "items", Collections.singletonList(money("Salary", "8000.00")))), "reminder", "", "adminUid", "1000001",
                "ifHideReminder", false);
    }

    /**
     * An item is its type, an amount and an empty remark.
     */
    private static Map<String, Object> money(String type, String money) {
        return map("type", type, "money", money, "remark", "");
    }

    /**
     * Pairs alternate key and value, and each key must be a String; an odd count throws
     * ArrayIndexOutOfBoundsException. LinkedHashMap keeps the given order.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void aSlipOpensAfterItsPasswordAndShowsItsPay() {
        // The stored password matches the one typed below.
        PreferenceStore.getInstance().putString2("wagepassword", "1234");
        WageListActivity list = openList();
        Intent pad = clickFirstSlip(list);
        RecyclerView slips = list.findViewById(R.id.wage_list); // the period with its dates
        assertTrue(((TextView) slips.getChildAt(0).findViewById(com.belrebex.base.R.id.time)).getText().toString().contains("2020-11"));
        InputPasswardActivity input = Session.open(InputPasswardActivity.class, pad);
        ((EditText) input.findViewById(R.id.input_number)).setText("1234");
        assertTrue(input.isFinishing());
        // The pad is a separate activity, so the test hands RESULT_OK back to the list itself, and
        // the list then starts the detail screen.
        Shadows.shadowOf(list).receiveResult(pad, Activity.RESULT_OK, null);
        WageDetailActivity detail = Session.open(WageDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        TextView pay = detail.findViewById(R.id.tv_real_wage);
        // On failure, the message shows the text the pay field actually held.
        assertTrue(pay.getText().toString(), Session.waitFor(() -> pay.getText().toString().contains("8123.45")));
        LinearLayout rows = detail.findViewById(R.id.ll_wage_detail);
        // Row 1 is the group heading, row 2 its item and row 3 the other item; row 0 is not
        // checked.
        assertEquals("Base pay", ((TextView) rows.getChildAt(1).findViewById(R.id.text_tv)).getText().toString());
        assertEquals("Salary", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("Meal allowance", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_detail_name)).getText().toString());
    }

    @Test
    public void aDeletedSlipLeavesTheList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens slip 7002's detail directly with org id 80016 and the title "November".
        WageNavigator.getInstance().showWageDetail(host, 80016L, DELETED_ID, "November");
        WageDetailActivity detail = Session.open(WageDetailActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        detail.findViewById(com.belrebex.base.R.id.del_layout).performClick();
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        RecyclerView slips = openList().findViewById(R.id.wage_list);
        // Waits for the reopened list's adapter to report two items after the deletion.
        assertTrue(Session.waitFor(() -> slips.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        PreferenceStore.getInstance().putString2("wagepassword", "1234");
        Intent pad = clickFirstSlip(openList());
        InputPasswardActivity input = Session.open(InputPasswardActivity.class, pad);
        ((EditText) input.findViewById(R.id.input_number)).setText("9999");
        // A wrong password keeps the pad open and toasts wage_password_error.
        assertFalse(input.isFinishing());
        assertEquals(input.getString(R.string.wage_password_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstSlipAsksToSetThePasswordTwice() {
        // An empty stored password makes the pad ask for a new password.
        PreferenceStore.getInstance().putString2("wagepassword", "");
        InputPasswardActivity first = Session.open(InputPasswardActivity.class, clickFirstSlip(openList()));
        ((EditText) first.findViewById(R.id.input_number)).setText("4321");
        // The first entry starts a second pad that asks for the same digits again.
        Intent confirm = Shadows.shadowOf(first).getNextStartedActivity();
        InputPasswardActivity second = Session.open(InputPasswardActivity.class, confirm);
        ((EditText) second.findViewById(R.id.input_number)).setText("4321");
        assertTrue(second.isFinishing());
        // Only after the matching second entry is the new password stored.
        assertEquals("4321", PreferenceStore.getInstance().getString("wagepassword"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        ForgetPasswordActivity forget = openForgetPassword();
        ((EditText) forget.findViewById(R.id.register_checkcode)).setText(StandinServers.checkCode(Session.PHONE));
        // A correct code starts the pad for the new password.
        InputPasswardActivity first = Session.open(InputPasswardActivity.class, started(forget));
        ((EditText) first.findViewById(R.id.input_number)).setText("5678");
        InputPasswardActivity second = Session.open(InputPasswardActivity.class, Shadows.shadowOf(first).getNextStartedActivity());
        ((EditText) second.findViewById(R.id.input_number)).setText("5678");
        assertEquals("5678", PreferenceStore.getInstance().getString("wagepassword"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        ForgetPasswordActivity forget = openForgetPassword();
        String code = StandinServers.checkCode(Session.PHONE);
        ((EditText) forget.findViewById(R.id.register_checkcode)).setText(code.equals("000000") ? "111111" : "000000");
        // Waits for the toast built from core_error_code with 303.
        assertTrue(Session.waitFor(() -> forget.getString(com.belrebex.base.R.string.core_error_code, 303).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(forget.isFinishing());
        // The password set in openForgetPassword is unchanged.
        assertEquals("1234", PreferenceStore.getInstance().getString("wagepassword"));
    }

    private static ForgetPasswordActivity openForgetPassword() {
        // Sets a known password first, so the pad offers the forgotten-password link instead of
        // asking for a new password.
        PreferenceStore.getInstance().putString2("wagepassword", "1234");
        InputPasswardActivity pad = Session.open(InputPasswardActivity.class, clickFirstSlip(openList()));
        pad.findViewById(R.id.forget_password).performClick();
        return Session.open(ForgetPasswordActivity.class, started(pad));
    }

    /**
     * Fails the test if the activity starts nothing, then takes the started Intent.
     */
    private static Intent started(Activity activity) {
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static WageListActivity openList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WageNavigator.getInstance().openWageList(host);
        return Session.open(WageListActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    private static Intent clickFirstSlip(WageListActivity list) {
        RecyclerView slips = list.findViewById(R.id.wage_list);
        // Waits for more than one adapter item and at least one laid-out child before clicking.
        assertTrue(Session.waitFor(() -> slips.getAdapter().getItemCount() > 1 && slips.getChildCount() > 0));
        // The click goes to the row's inner item view.
        slips.getChildAt(0).findViewById(com.belrebex.base.R.id.item).performClick();
        return Shadows.shadowOf(list).getNextStartedActivity();
    }
}
