/*
 * Checks the visitor reception screens: finding a visit by its code, booking a visit and reading
 * back its code, the records list, and refusal of an unknown code. servers() records a
 * receptionist row and two visits once per class; the two visits differ in orgId, and only the
 * first appears in the records list. openReception starts reception from a bare host activity and
 * checks its isReception flag. submit clears toasts, types a code, clicks submit and waits for
 * either a started activity or a toast, returning the started Intent or null.
 */
package com.belrebex.qoffice.biz.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.visitor.ui.VisitRecordsActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorRegisterActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class VisitorTest {

    /**
     * One day before class load; the records row is compared against TimeUtils.formatDateTime of
     * this same value, so the expectation follows the clock.
     */
    private static final long VISITED = System.currentTimeMillis() - 86400000L;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        // Records a Receptionist row for uid 1000002 before any test runs.
        StandinServers.record("VisitSrv", "Receptionist", "uid", "1000002");
        StandinServers.record("VisitSrv", "Visit", "did", 501L, "verificationCode", "AB12CD", "name", "Zhao Lei", "phone", "13900000000", "visitTime", VISITED, "orgId", 80016L);
        StandinServers.record("VisitSrv", "Visit", "did", 502L, "verificationCode", "EF34GH", "name", "Sun Li", "phone", "13900000001", "visitTime", VISITED, "orgId", 1002L);
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void receptionFindsAVisitByItsCode() {
        VisitorInputCodeActivity reception = openReception();
        assertEquals(reception.getString(R.string.visitor_submit), ((TextView) reception.findViewById(R.id.ib_submit)).getText().toString());
        // The code is typed in lower case, yet the detail Intent carries "AB12CD", so the lookup
        // ignores case and passes on the stored code.
        Intent detail = submit(reception, "ab12cd");
        assertNotNull(detail);
        assertEquals(VisitorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501L, detail.getLongExtra("visitId", 0));
        assertEquals("AB12CD", detail.getStringExtra("code"));
        VisitorDetailActivity visit = Session.open(VisitorDetailActivity.class, detail);
        // The name is filled in asynchronously; contentEquals compares the CharSequence without
        // building a String.
        assertTrue(Session.waitFor(() -> "Zhao Lei".contentEquals(((TextView) visit.findViewById(R.id.visitor_et_name)).getText())));
    }

    @Test
    public void aBookedVisitShowsItsCodeAndTheRecordsListEachVisit() {
        VisitorInputCodeActivity reception = openReception();
        reception.findViewById(R.id.reservation_item).performClick();
        VisitorRegisterActivity register = Session.open(VisitorRegisterActivity.class, Shadows.shadowOf(reception).getNextStartedActivity());
        ((EditText) register.findViewById(R.id.visitor_et_name)).setText("Qian Mo");
        ((EditText) register.findViewById(R.id.visitor_et_phone)).setText("13900000002");
        register.findViewById(R.id.visitor_btn_submit).performClick();
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null));
        VisitorDetailActivity booked = Session.open(VisitorDetailActivity.class, Shadows.shadowOf(register).getNextStartedActivity());
        // The booking's code comes from the server, so it is read from the third recorded Visit
        // row, index 2 after the two recorded in servers().
        String code = (String) StandinServers.records("VisitSrv", "Visit").get(2).get("verificationCode");
        assertEquals(booked.getString(R.string.visitor_detail_code, code), ((TextView) booked.findViewById(R.id.visitor_tv_content)).getText().toString());

        reception.findViewById(R.id.histor_item).performClick(); // the visits of my org only
        VisitRecordsActivity records = Session.open(VisitRecordsActivity.class, Shadows.shadowOf(reception).getNextStartedActivity());
        LinearLayout rows = records.findViewById(R.id.visitor_ll_records);
        // Two rows: visit 501 and the one just booked; visit 502, with the other orgId, is not
        // listed.
        assertTrue(Session.waitFor(() -> rows.getChildCount() == 2));
        assertTrue(rows.getParent() instanceof ScrollView); // a long list scrolls
        TextView first = (TextView) rows.getChildAt(0);
        // Row text is name, two spaces, phone, a newline, the formatted time, two spaces, then the
        // code line.
        assertEquals("Zhao Lei  13900000000\n" + TimeUtils.formatDateTime(VISITED) + "  " + records.getString(R.string.visitor_detail_code, "AB12CD"), first.getText().toString());
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().startsWith("Qian Mo  13900000002"));
        first.performClick();
        // Clicking a row starts an activity with that visit's id under "visitId".
        assertEquals(501L, Shadows.shadowOf(records).getNextStartedActivity().getLongExtra("visitId", 0));
    }

    @Test
    public void anUnknownCodeIsRefused() {
        VisitorInputCodeActivity reception = openReception();
        // null means nothing was started for the unknown code.
        assertNull(submit(reception, "zz9999"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The refused code stays in the field.
        assertEquals("zz9999", ((EditText) reception.findViewById(R.id.code_et)).getText().toString());
    }

    private static VisitorInputCodeActivity openReception() {
        // A bare host activity only serves to start reception, so its started Intent can be
        // checked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorInputCodeActivity.start(host);
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isReception", false));
        return Session.open(VisitorInputCodeActivity.class, intent);
    }

    private static Intent submit(VisitorInputCodeActivity reception, String code) {
        // Clears earlier toasts so one left from a previous submit cannot end the wait.
        ShadowToast.reset();
        ((EditText) reception.findViewById(R.id.code_et)).setText(code);
        reception.findViewById(R.id.ib_submit).performClick();
        // The wait's result is ignored; callers assert on the returned Intent or its absence.
        Session.waitFor(() -> Shadows.shadowOf(reception).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // Returns null if no activity was started.
        return Shadows.shadowOf(reception).getNextStartedActivity();
    }
}
