package com.belrebex.qoffice.biz.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class InvoiceTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Logs in before every test, so each test acts as the signed-in user.
     */
    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void anAddedTitleIsListedAndShowsItsQrCode() {
        InvoiceActivity invoices = addPersonalTitle("Li Na Studio", "913100001234567");
        View row = row(invoices, "Li Na Studio");
        row.findViewById(R.id.ll_container).performClick();
        InvoiceDetailActivity detail = Session.open(InvoiceDetailActivity.class, Shadows.shadowOf(invoices).getNextStartedActivity());
        ImageView qr = detail.findViewById(R.id.img_qrcode);
        // The QR code is drawn asynchronously; a BitmapDrawable on the image view shows it was
        // made.
        assertTrue(Session.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));
    }

    /**
     * The first detail screen is destroyed only after the second has opened; copying from the
     * second must still copy the second title's name and tax number.
     */
    @Test
    public void aTitleOpenedBeforeTheLastDetailClosedIsCopied() {
        addPersonalTitle("First Co.", "913100006666666");
        InvoiceActivity invoices = addPersonalTitle("Copy Co.", "913100007777777");
        row(invoices, "First Co.").findViewById(R.id.ll_container).performClick();
        ActivityController<InvoiceDetailActivity> first = Robolectric.buildActivity(InvoiceDetailActivity.class, Shadows.shadowOf(invoices).getNextStartedActivity()).setup();
        first.get().findViewById(R.id.btn_back).performClick();
        row(invoices, "Copy Co.").findViewById(R.id.ll_container).performClick();
        InvoiceDetailActivity second = Session.open(InvoiceDetailActivity.class, Shadows.shadowOf(invoices).getNextStartedActivity());
        first.pause().stop().destroy();
        Session.rearmClicks();
        second.findViewById(R.id.btn_copy).performClick();
        assertEquals("名称：Copy Co.\r\n税号：913100007777777\r\n", ClipboardUtils.getText());
    }

    /**
     * Deleting from the row and confirming must remove the title from the open list, and also from
     * a freshly loaded list.
     */
    @Test
    public void aDeletedTitleLeavesTheList() {
        InvoiceActivity invoices = addPersonalTitle("Old Title", "913100009999999");
        row(invoices, "Old Title").findViewById(R.id.txt_view_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        RecyclerView list = invoices.findViewById(R.id.rv_list);
        assertTrue(Session.waitFor(() -> find(list, "Old Title") == null));
        assertFalse(shown(openInvoices(), "Old Title"));
    }

    @Test
    public void anEditedTitleShowsItsNewNameInTheListAndAfterReopening() {
        InvoiceActivity invoices = addPersonalTitle("Draft Title", "913100005555555");
        row(invoices, "Draft Title").findViewById(R.id.txt_view_edit).performClick();
        AddOrEditInvoiceActivity edit = Session.open(AddOrEditInvoiceActivity.class, Shadows.shadowOf(invoices).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Final Title");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Session.waitFor(edit::isFinishing));
        // Hands the list the edit screen's own result intent, as a real return would.
        Shadows.shadowOf(invoices).receiveResult(edit.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
        row(invoices, "Final Title");
        InvoiceActivity again = openInvoices();
        assertTrue(shown(again, "Final Title") && !shown(again, "Draft Title"));
        // Only the personal add flow is available here; no view shows the text of the company add
        // button.
        ArrayList<View> company = new ArrayList<>(); // no add button for a company title: I am no admin, and the empty list's buttons are gone
        again.getWindow().getDecorView().findViewsWithText(company, again.getString(R.string.invoice_add_public), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(company.isEmpty());
    }

    /**
     * Fifteen digits is the minimum the add screen accepts; with five it shows its error toast and
     * stays open.
     */
    @Test
    public void aShortTaxNumberIsRefused() {
        AddOrEditInvoiceActivity add = openAdd(openInvoices());
        ((EditText) add.findViewById(R.id.et_name)).setText("Short Co.");
        ((EditText) add.findViewById(R.id.et_tax_num)).setText("12345");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("税号最少15位", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /**
     * Opens a new list screen, adds one personal title through the add screen, and returns that
     * list screen. The result is handed back with no data, and the row is not awaited here.
     */
    private static InvoiceActivity addPersonalTitle(String name, String taxNumber) {
        InvoiceActivity invoices = openInvoices();
        AddOrEditInvoiceActivity add = openAdd(invoices);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_tax_num)).setText(taxNumber);
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(Session.waitFor(add::isFinishing));
        Shadows.shadowOf(invoices).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        return invoices;
    }

    private static InvoiceActivity openInvoices() {
        // A bare Activity serves only as the starter, so the list screen's own start intent is
        // used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InvoiceActivity.startActivity(host);
        InvoiceActivity invoices = Session.open(InvoiceActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        // Always runs until the wait gives up, which gives the list time to load before it is
        // returned.
        Session.waitFor(() -> false);
        return invoices;
    }

    private static AddOrEditInvoiceActivity openAdd(InvoiceActivity invoices) {
        invoices.findViewById(R.id.btn_add_personal).performClick();
        return Session.open(AddOrEditInvoiceActivity.class, Shadows.shadowOf(invoices).getNextStartedActivity());
    }

    private static View row(InvoiceActivity invoices, String name) {
        RecyclerView list = invoices.findViewById(R.id.rv_list);
        // Polls until the row appears, and fails the test if it never does.
        assertTrue(Session.waitFor(() -> find(list, name) != null));
        return find(list, name);
    }

    /**
     * Checks once, without waiting, against whatever the list holds now.
     */
    private static boolean shown(InvoiceActivity invoices, String name) {
        return find(invoices.findViewById(R.id.rv_list), name) != null;
    }

    /**
     * Measures and lays the list out at 1080×1920 so the RecyclerView creates its child views;
     * only rows laid out within that height are searched, and null is returned when no title
     * matches.
     */
    private static View find(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
