package com.belrebex.mail.activity.list;

import com.belrebex.mail.model.MailMessage;

import java.util.List;

public interface MailListListener {
    /**
     * What the mail list controller reports back to its screen.
     */
    interface ItemClickListener {
        void showList(List<MailMessage> mails);

        void onDelMsg(List<MailMessage> messages);

        void showError(Throwable error);

        void onSetAllRead();

        void showLoading();

        void hideLoading();

        void showError(String error);
    }
}
