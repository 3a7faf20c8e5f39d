/*
 * Lists the messages of each account's "Outbox" folder in the shared simple-list layout. A tap
 * resends that message on a background task behind a progress dialog. The list is loaded in
 * onCreate and again after each successful resend. This class does not override onEventMainThread,
 * so mail events do not refresh it.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.people.MessageListAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.uban.R;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mail of every account that could not be sent (the Outbox folders); a tap sends one again.
 */
public class MailWaitSendListActivity extends MailBaseActivity implements MessageListAdapter.SelectionListener {
    private MessageListAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MailWaitSendListActivity.class));
    }

    /**
     * From the mail row of the message tab, which may be outside an activity.
     */
    public static void startActivityForImTab(Context context) {
        Intent intent = new Intent(context, MailWaitSendListActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_simple_list);
        ((TextView) findViewById(R.id.mail_simple_title)).setText(R.string.mail_wait_send);
        findViewById(R.id.mail_simple_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.mail_simple_list);
        listView.setEmptyView(findViewById(R.id.mail_simple_empty));
        adapter = new MessageListAdapter(this, null, this, null, null);
        adapter.setShowHeader(false);
        adapter.setLoadMoreEnabled(false);
        listView.setAdapter(adapter);
        // This is the only load besides the one after a resend; there is no reload in onResume.
        load();
    }

    private void load() {
        List<MailMessage> messages = new ArrayList<>();
        for (Account account : AccountManager.getInstance().getAccounts()) {
            try {
                // The folder is named by this literal rather than by a resource, and only page 1
                // is read. An account whose Outbox fails to load is skipped.
                messages.addAll(AccountManager.getInstance().getLocalMessages(account, "Outbox", 1));
            } catch (MessagingException ignored) {
            }
        }
        adapter.setMessages(messages);
    }

    @Override
    public void onClick(MailMessage message) {
        // The dialog shown in onBeforeCall is hidden in onAfterCall; the message is captured from
        // the tapped row.
        submitTask("resend", new BackgroundTask<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog(getString(R.string.mail_write_sending));
            }

            @Override
            public Void doBackground() throws Exception {
                // Sending happens in doBackground, off the main thread.
                AccountManager.getInstance().resend(message);
                return null;
            }

            @Override
            public void onComplete(Void result) {
                toast(R.string.mail_write_sent);
                // Reloading from storage shows the Outbox as it stands after the resend.
                load();
            }

            @Override
            public void onException(Throwable throwable) {
                // On failure the list is left as it was, so the message can be tapped again.
                toast(R.string.mail_write_failed);
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onLongClick(MailMessage message, View... v) {
    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> map) {
    }

    @Override
    public void goSearch() {
    }

    @Override
    public void onLoadMore() {
    }
}
