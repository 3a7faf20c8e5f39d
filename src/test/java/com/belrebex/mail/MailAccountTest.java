package com.belrebex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;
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
        String email = "10002@" + StandinServers.mailDomain();
        Intent next = submit(email, Session.PASSWORD);
        assertEquals(FolderListActivity.class.getName(), next.getComponent().getClassName());
        Account account = AccountManager.getInstance().findAccount(email);
        assertNotNull(account);
        assertEquals("INBOX", account.getLocalStore().getPersonalNamespaces(false).get(0).getName());
    }

    @Test
    public void wrongPasswordIsRefusedAndOpensManualSetup() {
        String email = "10003@" + StandinServers.mailDomain();
        Intent next = submit(email, "wrong");
        assertEquals(AccountSetting.class.getName(), next.getComponent().getClassName());
        assertNull(AccountManager.getInstance().findAccount(email));
    }
}
