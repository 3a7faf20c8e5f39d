/*
 * Exercises the mail account flows against local mail servers under Robolectric: automatic login,
 * a refused login that leads to manual POP3 setup, unread counts in the account list, account
 * deletion and view recycling in the settings list. The submit helper fills and sends the login
 * form and returns the intent the screen starts next; manualPop3 and ensureAccount build on it.
 * Accounts live in the AccountManager singleton, and ensureAccount only logs in when the address
 * is not there yet. Servers start once per class and the app session logs in before each test.
 */
package com.belrebex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.activity.setting.AccountSettingActivity;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.store.Folder;
import com.belrebex.mail.store.LocalStore;
import com.fsck.k9.mail.MessagingException;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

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
public class MailAccountTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
    }

    /**
     * Builds a fresh login screen, fills in both fields and submits, then waits until an activity
     * start is queued; peek leaves the intent queued so it can be consumed and returned
     * afterwards.
     */
    static Intent submit(String email, String password) {
        LoginForMailActivity login = Robolectric.buildActivity(LoginForMailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginForMailActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(email);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.ib_submit).performClick();
        Session.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void addAccountChecksTheServersAndOpensItsFolders() throws Exception {
        String email = "1000002@" + StandinServers.mailDomain();
        Intent next = submit(email, Session.PASSWORD);
        // One account opens its folders, several the account list.
        Class<?> expected = AccountManager.getInstance().getAccounts().size() == 1 ? FolderListActivity.class : AccountList.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Account account = AccountManager.getInstance().findAccount(email);
        assertNotNull(account);
        // A checked account gets a local store whose first personal namespace is the inbox.
        assertEquals("INBOX", account.getLocalStore().getPersonalNamespaces(false).get(0).getName());
    }

    @Test
    public void wrongPasswordIsRefusedAndOpensManualSetup() {
        String email = "1000003@" + StandinServers.mailDomain();
        // A refused password routes to the manual setup screen and saves no account.
        Intent next = submit(email, "wrong");
        assertEquals(AccountSetting.class.getName(), next.getComponent().getClassName());
        assertNull(AccountManager.getInstance().findAccount(email));
    }

    /** After a refused login the user fills the POP3 tab of the manual setup by hand and goes on. */
    private static AccountSetting manualPop3(String email, String password, int smtpPort) {
        // Submitting a wrong password is the way to reach the manual setup screen for this
        // address.
        AccountSetting setting = Session.open(AccountSetting.class, submit(email, "wrong"));
        ((ViewPager) setting.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(1);
        // Fragment index 1 is assumed to be the POP3 page just selected in the pager.
        View pop3 = setting.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) pop3.findViewById(R.id.mail_setting_password)).setText(password);
        ((EditText) pop3.findViewById(R.id.mail_setting_incoming_host)).setText("127.0.0.1");
        ((EditText) pop3.findViewById(R.id.mail_setting_incoming_port)).setText(String.valueOf(StandinServers.mailHost().getPop3().getPort()));
        ((CheckBox) pop3.findViewById(R.id.mail_setting_incoming_ssl)).setChecked(false);
        ((EditText) pop3.findViewById(R.id.mail_setting_outgoing_host)).setText("127.0.0.1");
        ((EditText) pop3.findViewById(R.id.mail_setting_outgoing_port)).setText(String.valueOf(smtpPort));
        ((CheckBox) pop3.findViewById(R.id.mail_setting_outgoing_ssl)).setChecked(false);
        // Saving runs the server checks; the screen finishes once they are done, whatever the
        // outcome.
        setting.findViewById(R.id.btnRight).performClick();
        Session.waitFor(setting::isFinishing);
        return setting;
    }

    @Test
    public void manualPop3SetupChecksBothServersAndSavesTheAccount() throws Exception {
        String email = "1000001@" + StandinServers.mailDomain();
        AccountSetting setting = manualPop3(email, Session.PASSWORD, StandinServers.mailHost().getSmtp().getPort());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setting).getResultCode());
        Account account = AccountManager.getInstance().findAccount(email);
        assertFalse(account.isImap());
        assertTrue(account.isHaveLoginSMTP());
        assertEquals("INBOX", account.getLocalStore().getPersonalNamespaces(false).get(0).getName());
    }

    @Test
    public void manualSetupWithARefusedOutgoingServerKeepsTheAccountWithoutSmtp() {
        String email = "1000004@" + StandinServers.mailDomain();
        // Passing the POP3 port as the outgoing port makes the SMTP check fail, while the incoming
        // check still passes.
        AccountSetting setting = manualPop3(email, "abc123", StandinServers.mailHost().getPop3().getPort());
        assertEquals(setting.getString(com.belrebex.base.R.string.mail_setting_outgoing_error), ShadowToast.getTextOfLatestToast());
        Account account = AccountManager.getInstance().findAccount(email);
        assertFalse(account.isHaveLoginSMTP());
        // a mail written meanwhile waits to be sent; once the port is mended, sending it again uses the new port
        MailWriteActivity write = Session.open(MailWriteActivity.class, new Intent(setting, MailWriteActivity.class).putExtra("Account", account));
        ((TextView) write.findViewById(R.id.mail_write_to)).setText("1000002@" + StandinServers.mailDomain());
        ((TextView) write.findViewById(R.id.mail_write_subject)).setText("Waiting mail");
        write.findViewById(R.id.mail_write_send).performClick();
        // The send queues the mail in the local Outbox because the account has no working SMTP
        // login.
        Session.waitFor(() -> !account.getLocalStore().getFolder("Outbox").getUids().isEmpty());
        AccountSettingActivity settings = Session.open(AccountSettingActivity.class, new Intent(setting, AccountSettingActivity.class).putExtra("Account", account));
        settings.findViewById(R.id.service_setting_layout).performClick();
        // From the account settings, the server entry opens the same setup screen for the existing
        // account; here the form is fragment 0.
        AccountSetting server = Session.open(AccountSetting.class, Shadows.shadowOf(settings).getNextStartedActivity());
        View form = server.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.mail_setting_password)).setText("abc123");
        ((EditText) form.findViewById(R.id.mail_setting_outgoing_port)).setText(String.valueOf(StandinServers.mailHost().getSmtp().getPort()));
        server.findViewById(R.id.btnRight).performClick();
        Session.waitFor(server::isFinishing);
        MailWaitSendListActivity pending = Session.open(MailWaitSendListActivity.class, new Intent(setting, MailWaitSendListActivity.class));
        ListView rows = pending.findViewById(R.id.mail_simple_list);
        // The received count is taken before the resend so that only a newly arrived message
        // counts.
        int arrived = StandinServers.mailHost().getReceivedMessages().length;
        // Clicking the first waiting mail resends it; success shows both as a new message at the
        // server and as an empty Outbox.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertTrue(Session.waitFor(() -> StandinServers.mailHost().getReceivedMessages().length > arrived));
        assertTrue(Session.waitFor(() -> account.getLocalStore().getFolder("Outbox").getUids().isEmpty()));
    }

    /**
     * Logs in only when the address has no account yet, so tests can run in any order and share
     * accounts.
     */
    private static void ensureAccount(String email, String password) {
        if (AccountManager.getInstance().findAccount(email) == null) {
            submit(email, password);
        }
    }

    /**
     * Returns the adapter position of the Account row with the given email, or -1 when no row
     * holds that account.
     */
    private static int row(ListView list, String email) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Account && ((Account) item).getEmail().equals(email)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void accountListShowsEachAccountWithItsUnreadMailAfterSync() throws Exception {
        String email = "1000002@" + StandinServers.mailDomain();
        ensureAccount(email, Session.PASSWORD);
        ensureAccount("1000001@" + StandinServers.mailDomain(), Session.PASSWORD);
        // Sends a message to the account from another address through the SMTP server, so the
        // inbox gains mail to count.
        GreenMailUtil.sendTextEmail(email, "1000004@" + StandinServers.mailDomain(), "Welcome", "Welcome aboard", StandinServers.mailHost().getSmtp().getServerSetup());
        AccountList list = Session.open(AccountList.class, new Intent(RuntimeEnvironment.getApplication(), AccountList.class));
        ListView rows = list.findViewById(R.id.address_list);
        Folder inbox = AccountManager.getInstance().findAccount(email).getLocalStore().getFolder("INBOX");
        // Waits until the Welcome message has been synced into the local inbox and can be found by
        // search.
        Session.waitFor(() -> AccountManager.getInstance().searchMessages(inbox.getStore().getAccount(), "Welcome", 4, "INBOX").size() == 1);
        // other mail to this account may still be stored: the row shows the inbox's unread count once it settles
        assertTrue(Session.waitFor(() -> {
            try {
                // The row is rebuilt on every poll so its count reflects the latest adapter state.
                TextView count = rows.getAdapter().getView(row(rows, email), null, rows).findViewById(R.id.mail_item_count);
                return inbox.getUnreadMessageCount() > 0 && String.valueOf(inbox.getUnreadMessageCount()).equals(count.getText().toString());
            } catch (MessagingException e) {
                // A store error fails the test at once instead of being treated as a false poll
                // result.
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void deletingAnAccountFromTheSettingsRemovesItAndItsMail() {
        String email = "1000003@" + StandinServers.mailDomain();
        ensureAccount(email, "654321");
        Account account = AccountManager.getInstance().findAccount(email);
        // The account's mail database path is resolved up front so its removal can be checked
        // after deletion.
        java.io.File mailFile = com.belrebex.component.ContextHolder.getContext().getDatabasePath(LocalStore.databaseName(account));
        assertTrue(mailFile.exists());
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // The settings list is assumed to show accounts in the same order as the account manager.
        int position = AccountManager.getInstance().getAccounts().indexOf(account);
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_layout).performClick();
        AccountSettingActivity accountSetting = Session.open(AccountSettingActivity.class, Shadows.shadowOf(setting).getNextStartedActivity());
        accountSetting.findViewById(R.id.del_layout).performClick();
        // Deletion happens only after the confirm button of the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
        assertTrue(accountSetting.isFinishing());
        assertNull(AccountManager.getInstance().findAccount(email));
        assertFalse(mailFile.exists());
    }

    @Test
    public void settingsRowGivenTheRecycledFooterViewShowsItsAccount() {
        String email = "1000002@" + StandinServers.mailDomain();
        ensureAccount(email, Session.PASSWORD);
        MailSetting setting = Session.open(MailSetting.class, new Intent(RuntimeEnvironment.getApplication(), MailSetting.class));
        ListView rows = setting.findViewById(R.id.address_list);
        // The last adapter position is the footer; its view is then handed in as the convertView
        // for an account row.
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        int position = AccountManager.getInstance().getAccounts().indexOf(AccountManager.getInstance().findAccount(email));
        View row = rows.getAdapter().getView(position, footer, rows); // the list hands a scrapped view back, e.g. after its accounts change
        // The row must show this account's email even though it was given the footer's view to
        // reuse.
        assertEquals(email, ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
