package com.belrebex.mail.manager;

import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.mail.Account;
import com.belrebex.mail.protocol.MailConfClient;
import com.belrebex.protocol.Emailshare.EmailShareReq;

import java.util.List;

/**
 * Mail as the rest of the app sees it: the accounts, and links for sharing a mail into a chat.
 */
public class MailManager {
    private static final MailManager INSTANCE = new MailManager();

    public static MailManager getInstance() {
        return INSTANCE;
    }

    public List<Account> getAccounts() {
        return AccountManager.getInstance().getAccounts();
    }

    public String createShareUrl(EmailShareReq req) throws Exception {
        KfUrlResult url = new KfUrlResult();
        int result = MailConfClient.get().shareEmail(req, url);
        if (result != 0) {
            throw new IllegalStateException(ErrorMessages.getMessage(result));
        }
        return url.getValue();
    }
}
