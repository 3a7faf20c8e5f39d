package com.belrebex.qoffice.biz.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.visitor.ui.VisitRecordsActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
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

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        StandinServers.record("VisitSrv", "Receptionist", "uid", "1000002");
        StandinServers.record("VisitSrv", "Visit", "did", 501L, "verificationCode", "AB12CD", "name", "Zhao Lei", "phone", "13900000000", "orgId", 80016L);
        StandinServers.record("VisitSrv", "Visit", "did", 502L, "verificationCode", "EF34GH", "name", "Sun Li", "phone", "13900000001", "orgId", 1002L);
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void receptionFindsAVisitByItsCode() {
        VisitorInputCodeActivity reception = openReception();
        assertEquals(reception.getString(R.string.visitor_submit), ((TextView) reception.findViewById(R.id.ib_submit)).getText().toString());
        Intent detail = submit(reception, "ab12cd");
        assertNotNull(detail);
        assertEquals(VisitorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501L, detail.getLongExtra("visitId", 0));
        assertEquals("AB12CD", detail.getStringExtra("code"));
        VisitorDetailActivity visit = Session.open(VisitorDetailActivity.class, detail);
        assertTrue(Session.waitFor(() -> "Zhao Lei".contentEquals(((TextView) visit.findViewById(R.id.visitor_et_name)).getText())));

        reception.findViewById(R.id.histor_item).performClick(); // the visits of my org only
        VisitRecordsActivity records = Session.open(VisitRecordsActivity.class, Shadows.shadowOf(reception).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> records.getString(R.string.visitor_records_count, 1).contentEquals(((TextView) records.findViewById(R.id.visitor_tv_content)).getText())));
    }

    @Test
    public void anUnknownCodeIsRefused() {
        VisitorInputCodeActivity reception = openReception();
        assertNull(submit(reception, "zz9999"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("zz9999", ((EditText) reception.findViewById(R.id.code_et)).getText().toString());
    }

    private static VisitorInputCodeActivity openReception() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorInputCodeActivity.start(host);
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isReception", false));
        return Session.open(VisitorInputCodeActivity.class, intent);
    }

    private static Intent submit(VisitorInputCodeActivity reception, String code) {
        ShadowToast.reset();
        ((EditText) reception.findViewById(R.id.code_et)).setText(code);
        reception.findViewById(R.id.ib_submit).performClick();
        Session.waitFor(() -> Shadows.shadowOf(reception).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return Shadows.shadowOf(reception).getNextStartedActivity();
    }
}
