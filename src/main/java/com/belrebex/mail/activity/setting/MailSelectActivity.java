/*
 * Shows a single-choice list of mail addresses and, when an organization id was passed in, binds
 * the tapped address to that organization in the background. startActivity packs the current
 * address and org id into the intent. onCreate builds the list from every account AccountManager
 * returns, adds the passed address if it is missing, and marks that address as selected.
 * onItemClick moves the adapter's selection at once and then submits a task. On success the task
 * sets a RESULT_OK result carrying the chosen address and org id; on failure it restores the
 * original selection.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.task.base.BackgroundTask;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.EmailSelectAdapter;
import com.belrebex.mail.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class MailSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.select_list)
    ListView     select_list;
    @BindView(com.belrebex.uban.R.id.title)
    TextView     title;
    private String                    email;
    private long                      orgId;
    private AccountManager            accountManager;
    private ArrayList<String>         emailList     = new ArrayList<>();
    private EmailSelectAdapter        emailAdapter;
    private String                    selectedEmail = "";

    /**
     * The caller gets request code 10000 in onActivityResult. onComplete sets the result but never
     * calls finish, so the caller only receives it once the user leaves this screen.
     */
    public static void startActivity(Activity context, String email, long orgId) {
        Intent intent = new Intent(context, MailSelectActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_updata_setting);
        ButterKnife.bind(this);
        initBack();
        title.setText(R.string.mail_select_org);
        accountManager = AccountManager.getInstance();
        email = getIntent().getStringExtra("email");
        // -1 means no org id was given; with it, taps only move the selection, and nothing is
        // submitted or returned.
        orgId = getIntent().getLongExtra("orgId", -1);
        List<Account> list = accountManager.getAccounts();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                emailList.add(list.get(i).getEmail());
            }
        }
        // The passed address is added only when no account already has it and it is neither null
        // nor empty, so it can still be shown as selected. For example, accounts a@x and b@x with
        // email c@x give the list [a@x, b@x, c@x].
        if (!emailList.contains(email) && !TextUtils.isEmpty(email))
            emailList.add(email);

        emailAdapter = new EmailSelectAdapter(this, emailList);
        emailAdapter.setSelectedEmail(email);
        select_list.setAdapter(emailAdapter);
        select_list.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        EmailSelectAdapter adapter =  (EmailSelectAdapter)parent.getAdapter();
        // The field, not a local, is what the background task reads when it runs and what
        // onComplete puts into the result.
        selectedEmail =  adapter.getEmail(position);
        // The selection changes before the server call is made; onException puts it back.
        adapter.setSelectedEmail(selectedEmail);

        if (orgId != -1) {
            submitTask("modifyUserEmail", new BackgroundTask<Void>() {
                @Override
                public Void doBackground() throws Exception {
                    accountManager.modifyUserEmail(orgId, selectedEmail);
                    return super.doBackground();
                }

                @Override
                public void onComplete(Void result) {
                    hideProgressDialog();
                    toast(R.string.MAIL_BIND_SUCCESS);
                    Intent intent = new Intent();
                    // The address goes under the key "com/fsck/k9/mail", so the caller must read
                    // that same key; SelectOrgForLoginActivity uses the same key for its address
                    // extra.
                    intent.putExtra("com/fsck/k9/mail", selectedEmail);
                    intent.putExtra("orgId", orgId);
                    setResult(RESULT_OK, intent);
                }

                @Override
                public void onBeforeCall() {
                    // The dialog shown here is hidden in both onComplete and onAfterCall.
                    showProgressDialog();
                    super.onBeforeCall();
                }

                @Override
                public void onAfterCall() {
                    hideProgressDialog();
                    super.onAfterCall();
                }

                @Override
                public void onProgress(long progress, long count, Object... extra) {
                    super.onProgress(progress, count, extra);
                }

                @Override
                public void onException(Throwable error) {
                    toast(R.string.MAIL_BIND_FAIL);
                    // Reverts to the address the screen was opened with, not to any address tapped
                    // earlier.
                    emailAdapter.setSelectedEmail(email);
                }
            });
        }
    }
}
