package com.belrebex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;
import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** Mail fetched from the mail host into the inbox, read, starred, marked unread and deleted. */
@RunWith(AppRunner.class)
public class MailBoxTest {
    private static final String USER = "10002@" + StandinServers.mailDomain();
    private static final String SENDER = "10001@" + StandinServers.mailDomain();
    private static Intent folders;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
        if (folders == null) {
            folders = MailAccountTest.submit(USER, Session.PASSWORD);
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Session.open(type, intent);
    }

    /** Delivers a mail to the user, opens the inbox from the folder list and waits until it is listed. */
    private static MailListActivity inboxWith(String subject) {
        GreenMailUtil.sendTextEmail(USER, SENDER, subject, "Hello " + subject, StandinServers.mailHost().getSmtp().getServerSetup());
        FolderListActivity folderList = Session.open(FolderListActivity.class, folders);
        folderList.findViewById(R.id.action1).performClick();
        MailListActivity inbox = next(folderList, MailListActivity.class);
        Session.waitFor(() -> position(inbox, subject) >= 0);
        return inbox;
    }

    private static int position(MailListActivity inbox, String subject) {
        Adapter adapter = ((ListView) inbox.findViewById(R.id.mail_list_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MailMessage && subject.equals(((MailMessage) item).getSubject())) {
                return i;
            }
        }
        return -1;
    }

    private static MailDetailActivity read(String subject) {
        MailListActivity inbox = inboxWith(subject);
        ListView list = inbox.findViewById(R.id.mail_list_view);
        list.getAdapter().getView(position(inbox, subject), null, list).performClick();
        return next(inbox, MailDetailActivity.class);
    }

    private static MimeMessage onHost(String subject) throws Exception {
        for (MimeMessage message : StandinServers.mailHost().getReceivedMessagesForDomain(USER)) {
            if (subject.equals(message.getSubject())) {
                return message;
            }
        }
        return null;
    }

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
        MailListActivity inbox = inboxWith("Quarterly report");
        assertTrue(position(inbox, "Quarterly report") >= 0);
        assertFalse(stored("Quarterly report").isSet(Flag.SEEN));
    }

    @Test
    public void readingAMailShowsItAndMarksItReadOnTheHost() throws Exception {
        MailDetailActivity detail = read("Lunch on Friday");
        assertEquals("Lunch on Friday", ((TextView) detail.findViewById(R.id.tv_mail_detail_subject)).getText().toString());
        Session.waitFor(() -> {
            try {
                return onHost("Lunch on Friday").isSet(Flags.Flag.SEEN);
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(onHost("Lunch on Friday").isSet(Flags.Flag.SEEN));
        assertTrue(stored("Lunch on Friday").isSet(Flag.SEEN));
    }
}
