/*
 * Reuses the simple-list layout but hides its own list and empty view. A MailSearchFragment goes
 * into the content container instead, and every edit of the search box is handed to the fragment's
 * search. The fragment reports back through SearchListener: a result count goes into the title,
 * and a scroll hides the keyboard. Selection changes replace the title with the number of selected
 * mails.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.fragment.MailSearchFragment;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.uban.R;

import java.util.HashMap;
import java.util.List;

/**
 * Searches one folder's stored mail as the user types.
 */
public class MailSearchActivity extends MailBaseActivity implements MailSearchFragment.SearchListener {
    private MailSearchFragment fragment;
    private TextView title;

    /**
     * If the "type" extra is missing, onCreate uses 1.
     */
    public static void startActivity(Context context, Account account, String folderName, int type) {
        Intent intent = new Intent(context, MailSearchActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("folderName", folderName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_simple_list);
        title = findViewById(R.id.mail_simple_title);
        title.setText(R.string.mail_search);
        findViewById(R.id.mail_simple_back).setOnClickListener(v -> finish());
        findViewById(R.id.mail_simple_list).setVisibility(View.GONE);
        findViewById(R.id.mail_simple_empty).setVisibility(View.GONE);
        fragment = MailSearchFragment.newInstance((Account) getIntent().getSerializableExtra("Account"),
                getIntent().getStringExtra("folderName"), getIntent().getIntExtra("type", 1));
        // commitNow attaches the fragment at once, so it already exists when the watcher below
        // first calls search.
        getSupportFragmentManager().beginTransaction().add(R.id.mail_simple_content, fragment).commitNow();
        EditText search = findViewById(R.id.mail_simple_search);
        search.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change with the full current text, including an empty string after
                // the box is cleared.
                fragment.search(s.toString());
            }
        });
    }

    @Override
    public void onSearchDataLoad(List<MailMessage> list) {
        // A null list restores the plain title; a list of 5 results gives the search title
        // followed by " (5)".
        title.setText(list == null ? getString(R.string.mail_search) : getString(R.string.mail_search) + " (" + list.size() + ")");
    }

    @Override
    public void onListOnScroll() {
        hideKeyBoard();
    }

    /**
     * The selection count is map.size() formatted into a string resource, e.g. 3 selected mails
     * give that string filled with 3.
     */
    public void onitemClickChange(HashMap<String, MailMessage> map, boolean isClickAll) {
        title.setText(getString(com.belrebex.base.R.string.mail_select_size, map.size()));
    }
}
