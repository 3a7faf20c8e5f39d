/*
 * Edits mail signatures, either one shared signature for all accounts or one per account, and
 * saves them when the user leaves. onCreate reads the saved mode from MailSettingManager and
 * builds the editor rows; the two mode layouts switch the mode and rebuild the rows. Each row's
 * text watcher writes the trimmed text into the signatures map under the row's label. That map
 * survives rebuilds, so text typed before a mode switch reappears afterwards. saveSignatures runs
 * from onBackPressed and writes the map back to the accounts and to MailSettingManager.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailSettingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureSetting extends MailBaseActivity {
    @BindView(R.id.add_layout)
    LinearLayout addLayout;
    @BindView(R.id.all_account_layout)
    LinearLayout allAccountLayout;
    @BindView(R.id.one_account_layout)
    LinearLayout oneAccountLayout;
    @BindView(R.id.select_iv)
    FontIcon     selectIv;
    @BindView(R.id.select_iv2)
    FontIcon     selectIv2;
    private AccountManager       accountManager;
    private boolean allAccountMode = false;
    /**
     * The keys are row labels: an account's email, or the all_account string in shared mode. Rows
     * from both modes can sit in the map at the same time.
     */
    private Map<String, String> signatures = new HashMap<>();

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, SignatureSetting.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_signature_setting);
        ButterKnife.bind(this);
        accountManager = AccountManager.getInstance();
        allAccountMode = MailSettingManager.isSameSignatureForAll();
        refreshAccountList(allAccountMode);
    }

    private void refreshAccountList(boolean allAccount) {
        // Old rows are cleared first; without this, a mode switch would append new rows below the
        // previous ones.
        addLayout.removeAllViews();
        if (allAccount) {
            selectIv.setVisibility(View.VISIBLE);
            selectIv2.setVisibility(View.GONE);
            String defaultSignature = MailSettingManager.getAllAccountSignature();
            // When no shared signature has been saved, the mail_from string becomes the default
            // text.
            addSignatureItem(getString(R.string.all_account), defaultSignature == null ? getString(R.string.mail_from) : defaultSignature);
        } else {
            selectIv.setVisibility(View.GONE);
            selectIv2.setVisibility(View.VISIBLE);
            List<Account> list = accountManager.getAccounts();
            for (int i = 0; i < list.size(); i++) {
                addSignatureItem(list.get(i).getEmail(), list.get(i).getSignature(false));
            }
        }
    }

    private void addSignatureItem(String label, String signature) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_signature_setting_header, null);
        TextView title = (TextView) itemView.findViewById(com.belrebex.uban.R.id.title);
        EditText signatureEdit = (EditText) itemView.findViewById(R.id.et_signature);
        // The watcher is attached before setText, so the initial text also reaches the map. For
        // example, a row for an account whose signature is "Best" creates the entry email→"Best"
        // as soon as the row is built.
        signatureEdit.addTextChangedListener(new SignatureTextWatcher(label));
        title.setText(label);
        // Non-empty text stored earlier takes priority over the stored signature; an empty or
        // absent entry falls back to the stored signature.
        if (!TextUtils.isEmpty(signatures.get(label))) {
            signatureEdit.setText(signatures.get(label));
        } else {
            signatureEdit.setText(signature);
        }
        // Places the cursor at the end of the prefilled text.
        signatureEdit.setSelection(signatureEdit.getText().toString().length());
        addLayout.addView(itemView);
    }

    @OnClick(R.id.all_account_layout)
    void forAll() {
        allAccountMode = true;
        refreshAccountList(allAccountMode);
    }

    @OnClick(R.id.one_account_layout)
    void forone() {
        allAccountMode = false;
        refreshAccountList(allAccountMode);
    }

    @Override
    public void onBackPressed() {
        saveSignatures();
        super.onBackPressed();
    }

    private void saveSignatures() {
        List<Account> list = accountManager.getAccounts();
        for (int i = 0; i < list.size(); i++) {
            Account account = list.get(i);
            if (allAccountMode) {
                // In shared mode, each account's own signature becomes the mail_from text, and the
                // shared text is stored separately through MailSettingManager. That store call
                // repeats once per account with the same value.
                account.setSignature(getString(R.string.mail_from));
                MailSettingManager.setAllAccountSignature(signatures.get(getString(R.string.all_account)));
            } else {
                // In per-account mode, each account receives the map entry under its email, which
                // the row's setText filled when the row was built.
                account.setSignature(signatures.get(account.getEmail()));
            }
        }
        // All accounts are saved in one call after the loop, and the mode flag is stored after
        // them.
        accountManager.saveAccounts(list);
        MailSettingManager.setSameSignatureForAll(allAccountMode);
        toast(R.string.mail_save_success);
    }

    @OnClick(com.belrebex.uban.R.id.back)
    void back() {
        // The back control goes through onBackPressed so that it also saves the signatures.
        onBackPressed();
    }

    class SignatureTextWatcher implements TextWatcher {

        private String key;

        SignatureTextWatcher(String key) {
            this.key = key;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed before storing; for example, "  Thanks \n" is kept as "Thanks".
            signatures.put(key, s.toString().trim());
        }
    }
}
