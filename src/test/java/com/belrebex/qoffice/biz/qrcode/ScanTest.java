/*
 * Hands decoded QR text straight to the scanner's callback and checks which screen, toast or
 * dialog each kind of text leads to: invoice links, web login codes, third-party tickets,
 * colleague cards, group invitations and any other text. Web and third-party login codes go on
 * through QrcodeLoginActivity, whose confirm button is checked for a successful login and for
 * refusals. Before each test the camera permission is granted, the user logs in, and the toast and
 * dialog shadows are cleared, so the scan helper's wait reacts only to what the current scan
 * produced.
 */
package com.belrebex.qoffice.biz.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.AppUrls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ScanTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        // The camera permission is granted before any scanner activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Session.login();
        // Cleared so that the wait in scan and the latest-toast assertions see only this test's
        // output.
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    /** Opens the scanner and hands it the text its camera decoded; returns the screen the app opens next, or null. */
    private static Intent scan(QrcodeActivity scanner, String text) throws Exception {
        // Reads the private scanCallback field by reflection, so every scan test depends on that
        // field's name.
        java.lang.reflect.Field callback = QrcodeActivity.class.getDeclaredField("scanCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Waits for one of three outcomes: an activity started, a toast, or a ConfirmDialog; the
        // wait's result is not asserted, because callers check what they expect.
        Session.waitFor(() -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Consumes the started intent; the result is null when the scan only showed a toast or
        // dialog.
        return Shadows.shadowOf(scanner).getNextStartedActivity();
    }

    private static QrcodeActivity scanner() {
        // setup() takes the activity through create, start and resume, so scanCallback is ready to
        // be read.
        return Robolectric.buildActivity(QrcodeActivity.class).setup().get();
    }

    @Test
    public void anInvoiceCodeOpensTheInvoicePage() throws Exception {
        // The scanner must pass this invoice-service link on unchanged in the url extra and set
        // the invoice extra to 1.
        String code = "http://pis.baiwang.com/smkp?encodeID=A1B2";
        Intent invoice = scan(scanner(), code);
        assertEquals(CommonWebViewActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(code, invoice.getStringExtra("url"));
        assertEquals(1, invoice.getIntExtra("invoice", 0));
    }

    @Test
    public void aWebLoginCodeIsConfirmedAndThePcSessionShows() throws Exception {
        QrcodeActivity scanner = scanner();
        // A web login code on the app's own site host starts the confirmation screen, and the
        // scanner then finishes itself.
        Intent confirm = scan(scanner, "http://" + AppUrls.siteHost + "/weblogin?token=pc-1");
        assertEquals(QrcodeLoginActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        QrcodeLoginActivity login = Session.open(QrcodeLoginActivity.class, confirm);
        login.findViewById(R.id.btnConfirm).performClick();
        Session.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());

        // the PC session now shows above the conversations; its dialog turns phone alerts off and logs the PC out
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_message).performClick();
        // The notice is looked up on each poll, because it may not exist until the tab has built
        // its views.
        Session.waitFor(() -> main.findViewById(R.id.web_notice) != null && main.findViewById(R.id.web_notice).isShown());
        assertTrue(main.findViewById(R.id.web_notice).isShown());
        main.findViewById(R.id.web_notice).performClick();
        Dialog session = ShadowDialog.getLatestDialog();
        session.findViewById(R.id.msg_not_notify).performClick();
        // Turning alerts off must both store false under webstatus_isnotify and make the web login
        // manager report notifications disabled.
        Session.waitFor(() -> !PreferenceStore.getInstance().getBoolean("webstatus_isnotify", true));
        assertFalse(AppContext.getInstance().getWebLoginManager().isNotifyEnabled());
        session.findViewById(R.id.loginout).performClick();
        // Logging the PC out asks for confirmation first, and the session dialog closes after it.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        Session.waitFor(() -> !session.isShowing());
        assertFalse(main.findViewById(R.id.web_notice).isShown());
        assertFalse(AppContext.getInstance().getWebLoginData().isLoggedIn());
    }

    @Test
    public void aLoginCodeNotScannedIsRefused() {
        // A token the scanner never saw is sent straight to the confirmation screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeLoginActivity.class);
        intent.putExtra("token", "never-scanned");
        intent.putExtra("confirmToken", "someone");
        QrcodeLoginActivity login = Session.open(QrcodeLoginActivity.class, intent);
        login.findViewById(R.id.btnConfirm).performClick();
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The confirm must fail with the message for error code 304, and the screen must stay
        // open.
        assertEquals(ErrorMessages.getMessage(304), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aThirdPartyTicketIsConfirmedOnceOverHttp() throws Exception {
        // A third-party ticket link starts confirmation with isOpen set and the ticket value
        // carried as token.
        Intent confirm = scan(scanner(), "http://auth.example/login?ticket=t-1");
        assertTrue(confirm.getBooleanExtra("isOpen", false));
        assertEquals("t-1", confirm.getStringExtra("token"));
        QrcodeLoginActivity login = Session.open(QrcodeLoginActivity.class, confirm);
        login.findViewById(R.id.btnConfirm).performClick();
        Session.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());

        // Confirming the same intent a second time is refused with a toast, and the screen stays
        // open.
        QrcodeLoginActivity again = Session.open(QrcodeLoginActivity.class, confirm);
        again.findViewById(R.id.btnConfirm).performClick();
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getLatestToast() != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void aColleaguesCardCodeOpensTheirDetail() throws Exception {
        // The user share URL followed by a user id opens that person's detail screen.
        Intent detail = scan(scanner(), AppUrls.userShareUrl + "1000003");
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aCodeOfAGroupNotJoinedOpensItsJoinScreen() throws Exception {
        QrcodeActivity scanner = scanner();
        // The group share link carries the group id, a user id and a token; the group id arrives
        // as the long 555, and unlike a web login the scanner stays open.
        Intent join = scan(scanner, AppUrls.groupShareUrl + "555&userId=1000001&token=tk-555");
        assertEquals(AddGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(555L, join.getLongExtra("groupId", 0));
        assertEquals("tk-555", join.getStringExtra("token"));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void anyOtherTextIsShownInADialog() throws Exception {
        QrcodeActivity scanner = scanner();
        // Text matching no known kind is shown as the first child of the dialog's custom area, and
        // the scanner stays open.
        scan(scanner, "room 4 key in the drawer");
        View custom = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_custom);
        assertEquals("room 4 key in the drawer", ((TextView) ((android.view.ViewGroup) custom).getChildAt(0)).getText().toString());
        assertFalse(scanner.isFinishing());
    }
}
