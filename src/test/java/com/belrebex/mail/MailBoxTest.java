package com.belrebex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.MailSearchActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.detail.PeopleListActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.core.eventbus.EventMailPush;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setting.BindOrgSelectActivity;
import com.belrebex.mail.activity.setting.CommonSelectActivity;
import com.belrebex.mail.activity.setting.MailSelectActivity;
import com.belrebex.mail.activity.setting.AccountSettingActivity;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.mail.activity.setting.SignatureSetting;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.analytics.AppContext;
import com.fsck.k9.mail.Flag;
import com.icegreen.greenmail.util.GreenMailUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Mail fetched from the mail host into the inbox (and older mail on 加载更多), read, starred, marked unread and deleted; attachments downloaded; a mailbox bound to the org. */
@RunWith(AppRunner.class)
public class MailBoxTest {
    /**
     * The account under test. Every mail the tests deliver goes to this address, and `stored` and
     * the one-argument `onHost` look messages up under it.
     */
    private static final String USER = "1000002@" + StandinServers.mailDomain();
    /**
     * The From address of delivered mail. It is also the recipient of every reply and composed
     * mail, which is why `onHost(SENDER, ...)` is how the tests find what the app sent.
     */
    private static final String SENDER = "1000001@" + StandinServers.mailDomain();
    /**
     * Null until the first `login`, then kept for the rest of the class because it is static. Each
     * test opens its own `FolderListActivity` from this one intent.
     */
    private static Intent folders;

    /**
     * Runs once, before any test in the class, so the servers are up before the first login
     * submits the account.
     */
    @BeforeClass
    public static void servers() throws Exception {
        // Delegates starting the servers to `Session`.
        Session.servers();
    }

    /**
     * Runs before every test. The session login repeats each time, but the mail account is
     * submitted only once.
     */
    @Before
    public void login() {
        Session.login();
        // Guards against submitting the account twice. Later tests reuse the same account and the
        // same host mailbox, so each test uses its own subject; otherwise `position`, `onHost` and
        // `stored` would return another test's mail, since each of them returns the first match.
        if (folders == null) {
            folders = MailAccountTest.submit(USER, Session.PASSWORD);
        }
    }

    /**
     * Consumes the next queued intent that `from` started and opens it as the expected activity
     * type, so a second call sees the intent after this one.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Null if `from` started nothing, in which case the `getComponent` call below throws and
        // fails the test.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Comparing class names fails with a readable message before a wrong screen is opened as
        // the wrong type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // `Session.open` receives the same intent the app built, so its extras reach the opened
        // screen.
        return Session.open(type, intent);
    }

    /** Delivers a mail to the user, opens the inbox from the folder list and waits until it is listed. */
    private static MailListActivity inboxWith(String subject) {
        // The arguments are to, from, subject, body and SMTP setup. The body's CRLF is what later
        // tests expect to see rendered as `<br>`.
        GreenMailUtil.sendTextEmail(USER, SENDER, subject, "Hello\r\n" + subject, StandinServers.mailHost().getSmtp().getServerSetup());
        return inbox(subject);
    }

    private static MailListActivity inbox(String subject) {
        // A new folder list is opened per call, so earlier clicks in other tests leave no state
        // here.
        FolderListActivity folderList = Session.open(FolderListActivity.class, folders);
        // `action1` leads to the inbox, and `next` below checks exactly that.
        folderList.findViewById(R.id.action1).performClick();
        MailListActivity inbox = next(folderList, MailListActivity.class);
        // Syncing is asynchronous, so this polls until the subject is listed. The boolean result
        // is ignored here; callers that need the mail rely on `position` or `open` afterwards.
        Session.waitFor(() -> position(inbox, subject) >= 0);
        return inbox;
    }

    /**
     * Linear scan of the list adapter that returns the first row whose item is a `MailMessage`
     * with exactly this subject, or -1. Rows holding anything else are skipped. For example, with
     * items ["A" mail, non-mail row], `position("A")` is 0 and `position("B")` is -1.
     */
    private static int position(MailListActivity inbox, String subject) {
        Adapter adapter = ((ListView) inbox.findViewById(R.id.mail_list_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MailMessage && subject.equals(((MailMessage) item).getSubject())) {
                return i;
            }
        }
        // -1 is the "not listed" value that tests compare against, as in the load-more test.
        return -1;
    }

    private static MailDetailActivity read(String subject) {
        return open(inboxWith(subject), subject);
    }

    /**
     * Precondition: the subject must already be listed, which `inbox` waits for. If it is missing,
     * `position` gives -1 and the `getView` call gets an invalid index.
     */
    private static MailDetailActivity open(MailListActivity inbox, String subject) {
        ListView list = inbox.findViewById(R.id.mail_list_view);
        // Passing a null convertView builds a fresh row view; clicking it triggers the row's click
        // handling, which the next line expects to start the detail screen.
        list.getAdapter().getView(position(inbox, subject), null, list).performClick();
        return next(inbox, MailDetailActivity.class);
    }

    private static MimeMessage onHost(String subject) throws Exception {
        return onHost(USER, subject);
    }

    /**
     * Searches the host's received messages for one address and returns the first message with an
     * exactly equal subject, or null. Callers that poll wrap it, because it can throw checked
     * exceptions.
     */
    private static MimeMessage onHost(String address, String subject) throws Exception {
        for (MimeMessage message : StandinServers.mailHost().getReceivedMessagesForDomain(address)) {
            if (subject.equals(message.getSubject())) {
                return message;
            }
        }
        return null;
    }

    /**
     * Reads the local store's INBOX of the account found by address. It returns the first message
     * with an exactly equal subject, or null when the message is absent or was deleted.
     */
    private static MailMessage stored(String subject) throws Exception {
        for (MailMessage message : com.belrebex.mail.manager.AccountManager.getInstance().findAccount(USER)
                .getLocalStore().getFolder("INBOX").getMessages(1)) {
            if (subject.equals(message.getSubject())) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void inboxListsMailThatArrivedOnTheHost() throws Exception {
        // Delivery plus waiting is all `inboxWith` does, so this test only adds the checks.
        MailListActivity inbox = inboxWith("Quarterly report");
        assertTrue(position(inbox, "Quarterly report") >= 0);
        // A mail that was only listed, not opened, must still be unread in the local store.
        assertFalse(stored("Quarterly report").isSet(Flag.SEEN));
    }

    @Test
    public void readingAMailShowsItAndMarksItReadOnTheHost() throws Exception {
        MailDetailActivity detail = read("Lunch on Friday");
        assertEquals("Lunch on Friday", ((TextView) detail.findViewById(R.id.tv_mail_detail_subject)).getText().toString());
        // While the message is not found, `onHost` returns null and `isSet` throws
        // `NullPointerException`. The catch turns that into false, so polling continues instead of
        // failing the test.
        Session.waitFor(() -> {
            try {
                return onHost("Lunch on Friday").isSet(Flags.Flag.SEEN);
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(onHost("Lunch on Friday").isSet(Flags.Flag.SEEN));
        // Both the host flag (javax.mail `Flags`) and the local flag (k9 `Flag`) are checked,
        // because they are separate enums on separate stores.
        assertTrue(stored("Lunch on Friday").isSet(Flag.SEEN));
        // the plain-text body keeps its line break
        assertTrue(Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.mail_detail_webview)).getLastLoadDataWithBaseURL().data.contains("Hello<br>Lunch on Friday"));
    }

    /** Picks an entry of the detail screen's "more" dialog. */
    private static void more(MailDetailActivity detail, int item) {
        // The view with id `set_unread` opens the "more" list dialog rather than acting directly.
        // In these tests, item 0 marks the mail unread and item 1 stars it.
        detail.findViewById(R.id.set_unread).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_list);
        // No row view is passed; the position and the id are the same index.
        list.performItemClick(null, item, item);
    }

    /**
     * Wraps `onHost` for use inside lambdas. A missing message or any exception reads as false.
     */
    private static boolean hostFlag(String subject, Flags.Flag flag) {
        try {
            return onHost(subject).isSet(flag);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void starringAMailFlagsItOnTheHost() throws Exception {
        MailDetailActivity detail = read("Budget draft");
        more(detail, 1);
        // The star reaches the host asynchronously, so this waits for the flag before the
        // assertions.
        Session.waitFor(() -> hostFlag("Budget draft", Flags.Flag.FLAGGED));
        assertTrue(hostFlag("Budget draft", Flags.Flag.FLAGGED));
        assertTrue(stored("Budget draft").isSet(Flag.FLAGGED));
        // Checks only the latest toast, so another toast raised after the star would make this
        // fail.
        assertEquals(detail.getString(R.string.mail_star_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markingUnreadClosesTheMailAndUnmarksItOnTheHost() throws Exception {
        MailDetailActivity detail = read("Team outing");
        // Waits until opening the mail has set SEEN on the host first. Otherwise the read marking
        // could land after the unread action and undo it, and the next wait could pass too early.
        Session.waitFor(() -> hostFlag("Team outing", Flags.Flag.SEEN));
        more(detail, 0);
        Session.waitFor(() -> !hostFlag("Team outing", Flags.Flag.SEEN));
        assertFalse(hostFlag("Team outing", Flags.Flag.SEEN));
        assertFalse(stored("Team outing").isSet(Flag.SEEN));
        // Marking unread is expected to close the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deletingAMailRemovesItFromTheHostAndTheStore() throws Exception {
        MailDetailActivity detail = read("Old newsletter");
        // The uid is taken before deleting, because `stored` returns null once the mail is gone.
        String uid = stored("Old newsletter").getUid();
        detail.findViewById(R.id.delete_mail).performClick();
        // The screen finishing is the signal that deletion is done, so the checks below can run
        // without further polling.
        Session.waitFor(detail::isFinishing);
        // The deleted uid comes back in the result intent under `DELETE_UID`.
        assertEquals(uid, Shadows.shadowOf(detail).getResultIntent().getStringExtra(MailDetailActivity.DELETE_UID));
        assertNull(onHost("Old newsletter"));
        assertNull(stored("Old newsletter"));
    }

    @Test
    public void quickReplyIsSentToTheSender() throws Exception {
        MailDetailActivity detail = read("Minutes");
        ((TextView) detail.findViewById(R.id.et_mail_detail_restore)).setText("Thanks,\ngot it");
        detail.findViewById(R.id.quick_send).performClick();
        // A reply's subject is the `reply_pre` string followed by the original subject, for
        // example that prefix plus "Minutes".
        String subject = detail.getString(R.string.reply_pre) + "Minutes";
        Session.waitFor(() -> {
            try {
                return onHost(SENDER, subject) != null;
            } catch (Exception e) {
                return false;
            }
        });
        MimeMessage reply = onHost(SENDER, subject);
        assertNotNull(reply);
        assertTrue(GreenMailUtil.getBody(reply).contains("Thanks,<br>got it"));
    }

    @Test
    public void quickReplyWithoutTextIsNotSent() throws Exception {
        MailDetailActivity detail = read("Holiday plan");
        ((TextView) detail.findViewById(R.id.et_mail_detail_restore)).setText("  ");
        // Counts every message the host has received, from all tests, so only the difference
        // across the click matters.
        int sent = StandinServers.mailHost().getReceivedMessages().length;
        detail.findViewById(R.id.quick_send).performClick();
        // A dialog is expected instead of sending. The count is compared right after the click,
        // without waiting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent, StandinServers.mailHost().getReceivedMessages().length);
    }

    @Test
    public void composedMailArrivesAndIsKeptInSent() throws Exception {
        FolderListActivity folderList = Session.open(FolderListActivity.class, folders);
        // `action3` opens the write screen, as `next` checks.
        folderList.findViewById(R.id.action3).performClick();
        MailWriteActivity write = next(folderList, MailWriteActivity.class);
        ((TextView) write.findViewById(R.id.mail_write_to)).setText(SENDER);
        ((TextView) write.findViewById(R.id.mail_write_subject)).setText("Contract signed");
        ((TextView) write.findViewById(R.id.mail_write_content)).setText("The contract is signed.\nRegards");
        write.findViewById(R.id.mail_write_send).performClick();
        // The write screen finishing marks that sending completed.
        Session.waitFor(write::isFinishing);
        // The "\n" typed in the content is expected as "<br>" in the delivered body.
        assertTrue(GreenMailUtil.getBody(onHost(SENDER, "Contract signed")).contains("The contract is signed.<br>Regards"));
        // The sent copy is read from the local "Sent" folder, separate from the host copy.
        com.belrebex.mail.store.Folder sent = com.belrebex.mail.manager.AccountManager.getInstance().findAccount(USER).getLocalStore().getFolder("Sent");
        assertEquals("Contract signed", sent.getMessages(1).get(0).getSubject());
        // a mail without attachments is not counted as one with attachments
        assertFalse(sent.getMessages(1).get(0).hasAttachments());
        // The same folder, queried with argument 3 instead of 1, must not return this mail.
        assertTrue(sent.getMessages(3).stream().noneMatch(m -> "Contract signed".equals(m.getSubject())));
    }

    @Test
    public void mailWithoutRecipientIsNotSent() {
        FolderListActivity folderList = Session.open(FolderListActivity.class, folders);
        folderList.findViewById(R.id.action3).performClick();
        MailWriteActivity write = next(folderList, MailWriteActivity.class);
        ((TextView) write.findViewById(R.id.mail_write_subject)).setText("Nobody");
        // No recipient was filled in, only a subject.
        write.findViewById(R.id.mail_write_send).performClick();
        assertEquals(write.getString(R.string.mail_write_no_to), ShadowToast.getTextOfLatestToast());
        // The screen must stay open so the user can add a recipient.
        assertFalse(write.isFinishing());
    }

    @Test
    public void searchFindsStoredMailByKeywordAndTellsWhenNothingMatches() {
        MailListActivity inbox = inboxWith("Invoice 42");
        ListView list = inbox.findViewById(R.id.mail_list_view);
        // Clicks row 0 of the inbox list rather than the mail's own row; the test expects that row
        // to open the search screen.
        list.getAdapter().getView(0, null, list).performClick();
        MailSearchActivity search = next(inbox, MailSearchActivity.class);
        EditText keyword = search.findViewById(R.id.mail_simple_search);
        // The lower-case keyword still has to match "Invoice 42", so matching ignores case.
        keyword.setText("invoice");
        // The results are read right after `setText`, so the search must update synchronously on
        // text change.
        ListView results = search.findViewById(R.id.search_list);
        int found = 0;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            // Counts matches instead of stopping at the first, so a duplicated result fails the
            // `assertEquals(1, ...)`.
            found += item instanceof MailMessage && "Invoice 42".equals(((MailMessage) item).getSubject()) ? 1 : 0;
        }
        assertEquals(1, found);
        keyword.setText("no such words");
        // A keyword with no match must reveal the no-result layout.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result_layout).getVisibility());
    }

    @Test
    public void aSignatureForAllAccountsIsAddedToSentMail() throws Exception {
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // The last row of the address list holds the signature entry used here; the sync and bind
        // tests also use the last row.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.signature_layout).performClick();
        SignatureSetting signature = next(setting, SignatureSetting.class);
        // Chooses the signature scope that applies to every account before the text is entered.
        signature.findViewById(R.id.all_account_layout).performClick();
        ((EditText) signature.findViewById(R.id.et_signature)).setText("Li Na\nResearch");
        // The test relies on leaving the screen with back to keep the signature; nothing else is
        // pressed.
        signature.onBackPressed();

        // A quick reply is sent afterwards, so the signature must be applied to mail sent from the
        // detail screen too.
        MailDetailActivity detail = read("Signature check");
        ((TextView) detail.findViewById(R.id.et_mail_detail_restore)).setText("Noted");
        detail.findViewById(R.id.quick_send).performClick();
        String subject = detail.getString(R.string.reply_pre) + "Signature check";
        Session.waitFor(() -> {
            try {
                return onHost(SENDER, subject) != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The two-line signature is expected with its "\n" rendered as "<br>".
        assertTrue(GreenMailUtil.getBody(onHost(SENDER, subject)).contains("Li Na<br>Research"));
    }

    @Test
    public void theChosenSyncIntervalFetchesNewMailInTheBackground() throws Exception {
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // The last row's update-setting entry opens a selection list.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.updata_setting_layout).performClick();
        CommonSelectActivity select = next(setting, CommonSelectActivity.class);
        ((ListView) select.findViewById(R.id.select_list)).performItemClick(null, 1, 1);
        assertEquals(5, MailSettingManager.UPDATE_MINUTES[MailSettingManager.getUpdateInterval()]);

        // Delivered after the interval is set, so only a background fetch can bring it into the
        // store; no inbox screen is opened.
        GreenMailUtil.sendTextEmail(USER, SENDER, "Background sync", "New", StandinServers.mailHost().getSmtp().getServerSetup());
        // Advances the main looper's clock by the chosen five minutes, so work scheduled for that
        // interval runs without real waiting.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MINUTES);
        // The fetch itself may finish after the looper step, so the store is polled until the mail
        // appears.
        Session.waitFor(() -> {
            try {
                return stored("Background sync") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull(stored("Background sync"));
    }

    @Test
    public void anAttachmentIsDownloadedAndOpensInTheReader() throws Exception {
        // The arguments are to, from, subject, text, attachment bytes, content type, file name,
        // description and SMTP setup.
        GreenMailUtil.sendAttachmentEmail(USER, SENDER, "With figures", "See attached", "Figures for March".getBytes("UTF-8"), "text/plain", "figures.txt",
                "figures", StandinServers.mailHost().getSmtp().getServerSetup());
        // `inbox`, not `inboxWith`, because the mail was already delivered with an attachment
        // above.
        MailDetailActivity detail = open(inbox("With figures"), "With figures");
        ListView attachments = detail.findViewById(R.id.lv_mail_detail_attachment);
        // The attachment list is filled asynchronously and may have no adapter at first; exactly
        // one row is expected.
        Session.waitFor(() -> attachments.getAdapter() != null && attachments.getAdapter().getCount() == 1);
        View row = attachments.getAdapter().getView(0, null, attachments);
        assertEquals("figures.txt", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the attachment starts a download screen, which in turn starts the reader, so
        // each start is awaited in turn.
        attachments.performItemClick(row, 0, 0);
        Session.waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        DownloadActivity download = next(detail, DownloadActivity.class);
        Session.waitFor(() -> Shadows.shadowOf(download).peekNextStartedActivity() != null);
        Intent reader = Shadows.shadowOf(download).getNextStartedActivity();
        assertEquals(OfficeReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The file at the reader's `FILE_PATH` must hold exactly the bytes that were sent, decoded
        // as UTF-8.
        assertEquals("Figures for March", new String(Files.readAllBytes(Paths.get(reader.getStringExtra(OfficeReaderActivity.FILE_PATH))), "UTF-8"));
        // sent on from the reader, it keeps its own name on the write screen and in the mail
        OfficeReaderActivity office = Session.open(OfficeReaderActivity.class, reader);
        // Sending from the reader opens a write screen that already carries the file.
        office.findViewById(R.id.ll_send_email).performClick();
        MailWriteActivity onward = next(office, MailWriteActivity.class);
        assertEquals("figures.txt", ((TextView) onward.findViewById(R.id.mail_write_attachments)).getText().toString());
        ((TextView) onward.findViewById(R.id.mail_write_to)).setText(SENDER);
        ((TextView) onward.findViewById(R.id.mail_write_subject)).setText("Figures onward");
        onward.findViewById(R.id.mail_write_send).performClick();
        Session.waitFor(onward::isFinishing);
        // Body part 1, the part after the first, is the attachment; its name must still be the
        // original one.
        assertEquals("figures.txt", ((javax.mail.Multipart) onHost(SENDER, "Figures onward").getContent()).getBodyPart(1).getFileName());
        // forwarded, the attachment keeps its name
        MailWriteActivity forward = replyOrForward(detail, 2);
        ((TextView) forward.findViewById(R.id.mail_write_to)).setText(SENDER);
        forward.findViewById(R.id.mail_write_send).performClick();
        Session.waitFor(forward::isFinishing);
        // The subject is read back from the write screen, because the app filled it in for the
        // forward.
        MimeMessage sent = onHost(SENDER, ((TextView) forward.findViewById(R.id.mail_write_subject)).getText().toString());
        assertEquals("figures.txt", ((javax.mail.Multipart) sent.getContent()).getBodyPart(1).getFileName());
    }

    @Test
    public void loadMoreFetchesTheMailBelowTheNewestFifty() {
        // Sixty mails, "Bulk 1" to "Bulk 60", so ten fall outside a first page of fifty.
        for (int i = 1; i <= 60; i++) {
            GreenMailUtil.sendTextEmail(USER, SENDER, "Bulk " + i, "Mail " + i, StandinServers.mailHost().getSmtp().getServerSetup());
        }
        // Waits for the newest one only; the other checks assume the whole first page is listed by
        // then.
        MailListActivity inbox = inbox("Bulk 60");
        // The first page ends at "Bulk 11" (60 - 11 + 1 = 50 mails), so "Bulk 10" must be absent.
        assertTrue(position(inbox, "Bulk 11") >= 0);
        assertEquals(-1, position(inbox, "Bulk 10"));
        ListView list = inbox.findViewById(R.id.mail_list_view);
        // The last row of the list is the load-more row; clicking it fetches older mail.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // `waitFor`'s boolean is asserted, so a timeout fails here.
        assertTrue(Session.waitFor(() -> position(inbox, "Bulk 1") >= 0));
    }

    private static MailWriteActivity replyOrForward(MailDetailActivity detail, int item) {
        // The reply-or-forward dialog's items, as used here: 0 gives a reply whose subject has the
        // `reply_pre` prefix, 1 gives a write screen whose quote follows the account setting, and
        // 2 forwards.
        detail.findViewById(R.id.reply_or_forward).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_list)).performItemClick(null, item, item);
        return next(detail, MailWriteActivity.class);
    }

    private static String quoted(MailWriteActivity write) {
        // Returns the quoted-original area of the write screen as plain text.
        return ((TextView) write.findViewById(R.id.mail_write_quoted)).getText().toString();
    }

    @Test
    public void repliesQuoteTheOriginalOnlyWhenTheAccountSaysSo() throws Exception {
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // Row 0's `item_layout` opens the account's own settings.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_layout).performClick();
        // The switch view is kept so it can be clicked again later, after other screens were
        // opened.
        View quoteSwitch = next(setting, AccountSettingActivity.class).findViewById(R.id.replying_swbt);
        // The first click turns quoting off for replies, as the assertions below show.
        quoteSwitch.performClick();
        MailDetailActivity detail = read("Quote me");
        // Empty quote for item 1 while quoting is off.
        assertEquals("", quoted(replyOrForward(detail, 1)));
        // Item 2, forwarding, still carries the original while quoting is off.
        assertTrue(quoted(replyOrForward(detail, 2)).contains("Quote me"));
        MailWriteActivity reply = replyOrForward(detail, 0);
        reply.findViewById(R.id.mail_write_send).performClick();
        Session.waitFor(reply::isFinishing);
        // The sent reply must not contain "Hello", the first word of the original body, so nothing
        // was quoted.
        assertFalse(GreenMailUtil.getBody(onHost(SENDER, reply.getString(R.string.reply_pre) + "Quote me")).contains("Hello"));
        // Switching back restores quoting for the account, which the last assertion checks.
        quoteSwitch.performClick();
        assertTrue(quoted(replyOrForward(detail, 0)).contains("Quote me"));
    }

    @Test
    public void participantsListShowsSenderAndMeAndWritesToThem() {
        MailDetailActivity detail = read("Who is in");
        // Opens the participants list of the mail.
        detail.findViewById(R.id.tv_mail_detail_all_people).performClick();
        PeopleListActivity people = next(detail, PeopleListActivity.class);
        ListView list = people.findViewById(R.id.mail_simple_list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        View senderRow = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.belrebex.mail.vo.PeopleListVo vo = (com.belrebex.mail.vo.PeopleListVo) list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            // Rows whose type is 0 are left out of the count; only the remaining rows are
            // participants here.
            if (vo.getType() != 0) {
                titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
                // Remembers the row of the sender. If the sender is absent it stays null, and the
                // click below throws.
                senderRow = SENDER.equals(vo.getEmail()) ? row : senderRow;
            }
        }
        // The titles are passed as the message, so a failure shows what was listed. One title must
        // end with the `mail_myself` string.
        assertTrue(titles.toString(), titles.stream().anyMatch(t -> t.endsWith(people.getString(R.string.mail_myself))));
        // Exactly the sender and the user.
        assertEquals(2, titles.size());
        // The mail icon on the sender's row opens a write screen addressed to the sender.
        senderRow.findViewById(R.id.im_people_list_mail).performClick();
        MailWriteActivity write = next(people, MailWriteActivity.class);
        assertTrue(((TextView) write.findViewById(R.id.mail_write_to)).getText().toString().contains(SENDER));
    }

    @Test
    public void aMailTurnedIntoAMemoOpensTheEditorWithItsSubjectAndSaves() {
        MailDetailActivity detail = read("Call the supplier");
        // Turns the mail into a memo.
        detail.findViewById(R.id.schedule_mail).performClick();
        CreateOrEditMemoActivity editor = next(detail, CreateOrEditMemoActivity.class);
        // The editor's text must end with the mail's subject; anything before it is not checked.
        assertTrue(((EditText) editor.findViewById(R.id.content_et)).getText().toString().endsWith("Call the supplier"));
        editor.findViewById(R.id.right_tv).performClick();
        Session.waitFor(editor::isFinishing);
        // The saved editor returns `isComplete` true; false is the default when the extra is
        // missing.
        assertTrue(Shadows.shadowOf(editor).getResultIntent().getBooleanExtra("isComplete", false));
    }

    /** Picks the address in the mailbox picker that the app opens for an org; returns the picker. */
    private static MailSelectActivity pick(Intent picker, String email) {
        // The picker is opened from the intent the app built, so its org extras are kept.
        MailSelectActivity select = Session.open(MailSelectActivity.class, picker);
        ListView emails = select.findViewById(R.id.select_list);
        for (int i = 0; i < emails.getAdapter().getCount(); i++) {
            // Adapter items are compared to the address as strings. Every matching row is clicked;
            // with no match nothing is clicked and the picker is still returned.
            if (email.equals(emails.getAdapter().getItem(i))) {
                emails.performItemClick(emails.getAdapter().getView(i, null, emails), i, i);
            }
        }
        return select;
    }

    @Test
    public void aMailboxBoundToTheOrganizationIsKeptByTheServer() throws Exception {
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // The last row's bind entry starts the org selection screen, which is opened from that
        // started intent.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.bind_layout).performClick();
        BindOrgSelectActivity bind = Session.open(BindOrgSelectActivity.class, Shadows.shadowOf(setting).getNextStartedActivity());
        ListView orgs = bind.findViewById(R.id.select_list);
        Shadows.shadowOf(bind).clearNextStartedActivities(); // the bind screen's own start, for a result, is still listed: the wait is for the picker
        orgs.performItemClick(orgs.getAdapter().getView(0, null, orgs), 0, 0);
        // Waits for the org click to start the mailbox picker for a result.
        Session.waitFor(() -> Shadows.shadowOf(bind).peekNextStartedActivityForResult() != null);
        MailSelectActivity select = pick(Shadows.shadowOf(bind).getNextStartedActivityForResult().intent, USER);
        // Success is reported as `RESULT_OK` on the picker.
        Session.waitFor(() -> Shadows.shadowOf(select).getResultCode() == Activity.RESULT_OK);
        assertEquals(select.getString(com.belrebex.base.R.string.MAIL_BIND_SUCCESS), ShadowToast.getTextOfLatestToast());
        // The bound address comes back in the result under this extra key.
        assertEquals(USER, Shadows.shadowOf(select).getResultIntent().getStringExtra("com/fsck/k9/mail"));
        // Refreshes the org structure from the server, so the database check below reflects what
        // the server stored rather than local state.
        AppContext.getInstance().getContactManager().syncOrgStruct();
        // Reads the org id from the picker's own intent; 0 is the default if the extra is missing.
        assertEquals(USER, DatabaseManager.getInstance().getOrgManager().getMyOrgEmail(select.getIntent().getLongExtra("orgId", 0)));
    }

    @Test
    public void bindingToAnOrganizationTheServerDoesNotKnowIsRefused() {
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        // Opens the picker directly with org id 4242, skipping the org list, for an org the server
        // does not know.
        MailSelectActivity.startActivity(setting, "", 4242L);
        MailSelectActivity select = pick(Shadows.shadowOf(setting).getNextStartedActivityForResult().intent, USER);
        // The refusal comes back asynchronously, so this waits for the failure toast.
        Session.waitFor(() -> select.getString(com.belrebex.base.R.string.MAIL_BIND_FAIL).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(select.getString(com.belrebex.base.R.string.MAIL_BIND_FAIL), ShadowToast.getTextOfLatestToast());
        // A refused bind leaves the picker's result canceled.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(select).getResultCode());
    }

    @Test
    public void aMailPushFetchesTheNamedAccountsInboxAtOnce() {
        // The service is created first; the test relies on it to act on the posted event.
        Robolectric.buildService(YoubanService.class).create();
        GreenMailUtil.sendTextEmail(USER, SENDER, "Pushed mail", "New", StandinServers.mailHost().getSmtp().getServerSetup());
        EventMailPush push = new EventMailPush();
        // The push payload is JSON naming the account's address.
        push.bean = "{\"email\":\"" + USER + "\"}";
        EventBus.getDefault().post(push);
        // The store is polled until the pushed mail arrives, and `waitFor`'s result is asserted so
        // a timeout fails the test.
        assertTrue(Session.waitFor(() -> {
            try {
                return stored("Pushed mail") != null;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
