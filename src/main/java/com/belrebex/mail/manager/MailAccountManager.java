package com.belrebex.mail.manager;

/**
 * Refreshes the mail accounts and their inboxes when the mail conversation asks for it.
 */
public class MailAccountManager {
    private static final MailAccountManager INSTANCE = new MailAccountManager();

    public static MailAccountManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AccountManager.getInstance().refreshCurrentAccount();
        MailSyncManager.getInstance().sync();
    }
}
