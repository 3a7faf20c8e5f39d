/*
 * Gathers the messages of each account's flag folder into one list and shows it in the shared
 * simple-list layout. The folder name comes from a string resource, and the title comes from the
 * "title" extra. The list is reloaded on every resume and on every mail event. Tapping a row opens
 * the detail screen with the uids of all shown messages.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.people.MessageListAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.utils.MailUtils;
import com.belrebex.uban.R;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The flagged mail of every account.
 */
public class MailFlagListActivity extends MailBaseActivity implements MessageListAdapter.SelectionListener {
    private MessageListAdapter adapter;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, MailFlagListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_simple_list);
        ((TextView) findViewById(R.id.mail_simple_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.mail_simple_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.mail_simple_list);
        listView.setEmptyView(findViewById(R.id.mail_simple_empty));
        // Header and load-more are turned off because load supplies the whole list at once rather
        // than page by page.
        adapter = new MessageListAdapter(this, null, this, null, null);
        adapter.setShowHeader(false);
        adapter.setLoadMoreEnabled(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, makes changes made on other screens show
        // when this one returns.
        load();
    }

    private void load() {
        List<MailMessage> messages = new ArrayList<>();
        String flagBox = getString(R.string.mail_flag_box);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            try {
                // Only page 1 is read for each account. An account whose folder fails to load is
                // skipped, so the others still show.
                messages.addAll(AccountManager.getInstance().getLocalMessages(account, flagBox, 1));
            } catch (MessagingException ignored) {
            }
        }
        adapter.setMessages(messages);
    }

    @Override
    public void onEventMainThread(EventMail event) {
        // Any mail event rebuilds the whole list from storage.
        load();
    }

    @Override
    public void onClick(MailMessage message) {
        // Passes the uids of the whole current list along with the tapped message, not just the
        // tapped one.
        MailDetailActivity.startActivity(this, message.getAccount(), message.getUid(), message.getFolder().getName(),
                MailUtils.getUids(adapter.getMessages()));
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
