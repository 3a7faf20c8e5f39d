/*
 * Shows the settings screen for one mail account. startActivity puts the Account into the intent
 * under "Account", and onCreate reads it back from there. onCreate then builds a
 * MailSettingManager for the account, shows its email address as the title and wires the reply
 * switch to that manager. Clicks open the server settings, open the image-loading choice in
 * CommonSelectActivity, or show a delete confirmation. Confirming removes the account and its
 * database file, then either refreshes the current account or tells the mail service that no
 * accounts remain.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.qoffice.analytics.AppContext;

import java.util.List;

/**
 * 账户设置界面
 */
public class AccountSettingActivity extends MailBaseActivity{
    @BindView(R.id.uc_setting_layout)
    LinearLayout ucSettingLayout; //uc 绑定setting
    @BindView(R.id.bind_setting_layout)
    LinearLayout bindSettingLayout; //绑定setting
    @BindView(R.id.service_setting_layout)
    LinearLayout serviceSettingLayout; //服务端设置
    @BindView(R.id.del_layout)
    LinearLayout delLayout; //删除账户
    @BindView(R.id.replying_setting_layout)
    LinearLayout replyingSettingLayout;
    @BindView(R.id.replying_swbt)
    SwitchButton replyingSwbt;
    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    private Account account;
    private MailSettingManager settingManager;
    private AccountManager accountManager;
    private ConfirmDialog deleteDialog;

    /**
     * The "Account" key must match the key that onCreate reads back.
     */
    public static void startActivity(Activity activity,Account account){
        Intent intent = new Intent(activity,AccountSettingActivity.class);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = AccountManager.getInstance();
        // Without an account nothing below can work, so the screen closes at once; by this point
        // the views are already bound and accountManager is already set.
        if(getIntent().getSerializableExtra("Account") == null ){
            finish();
            return;
        }
        account = (Account)getIntent().getSerializableExtra("Account");
        settingManager = new MailSettingManager(account);
        title.setText(account.getEmail() );
        // The switch gets the stored value before its listener is attached, so this first
        // setChecked does not write the value back through setReplyingEnabled.
        replyingSwbt.setChecked(settingManager.isReplyingEnabled());
        replyingSwbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setReplyingEnabled(isChecked);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.service_setting_layout)
    void goServiceSetting(){
        // Opens the server settings with the account's email address; the other arguments are
        // passed as an empty string or null.
        AccountSetting.startActivity(this,account,account.getEmail(),"",null,null);

    }
    @OnClick(R.id.load_img_setting_layout)
    void goLoadImgSetting(){

        CommonSelectActivity.startActivity(this,account,CommonSelectActivity.LOAD_MAIL_IMG_SELECT);

    }
    @OnClick(R.id.del_layout)
    void delAccount(){
        showDeleteDialog();
    }
    /**
     * Runs after a deletion. If the remaining list is non-empty, AccountManager picks a current
     * account again. A null or empty list means the last account was removed, so the mail service
     * is told through onAccountsCleared.
     */
    private void refreshAccountState(){
        List<Account> accountList = AccountManager.getInstance().getAccounts();
        if (accountList != null && accountList.size() != 0){
            AccountManager.getInstance().refreshCurrentAccount();
        }
        else {
            AppContext.getInstance().getMailService().onAccountsCleared();
        }
    }



    /**
     * Returns early while a dialog is still showing, so repeated taps do not stack dialogs.
     */
    private void showDeleteDialog(){
        if (deleteDialog != null && deleteDialog.isShowing())
            return;

        deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The account is removed from the manager and its database file deleted before
                // refreshAccountState reads the account list, so that list no longer holds it; the
                // activity then finishes and the dialog is dismissed.
                accountManager.deleteAccount(account);
                account.delDBFile(AccountSettingActivity.this);
                refreshAccountState();
                AccountSettingActivity.this.finish();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setConfirmText(getString(com.belrebex.uban.R.string.mail_del_account_confirm));
        deleteDialog.setCancelText(getString(com.belrebex.uban.R.string.mail_del_account_cancel));
        // The title is empty, so only the message shows.
        deleteDialog.setTitleAndContent("",getString(com.belrebex.uban.R.string.mail_del_account_dialog));
        deleteDialog.show();
    }

}
