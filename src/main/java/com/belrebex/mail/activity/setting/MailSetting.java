/*
 * Runs the mail settings screen, which lists the configured accounts and sends each adapter
 * callback to another screen. onCreate binds the views and caches the AccountManager. onResume
 * builds a fresh adapter from the current account list every time, so accounts added or edited on
 * the screens opened from here appear when the user returns. Adding an account is gated by
 * canAddAccount; when that check fails, a toast reports the maximum account count.
 */
package com.belrebex.mail.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.setting.adapter.MailSettingAccountAdapter;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.uban.R;

public class MailSetting extends SwipeBackActivity implements MailSettingAccountAdapter.OnAccountActionListener {
    private AccountManager            accountManager;
    private MailSettingAccountAdapter adapter;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar; // 顶部栏目条

    @BindView(R.id.title)
    TextView       title;

    @BindView(R.id.address_list)
    ListView       addressListView;

    /**
     * 启动邮件设置页面
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MailSetting.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_mail_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = com.belrebex.mail.manager.AccountManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built here rather than in onCreate so the list reflects changes made on
        // child screens.
        adapter = new MailSettingAccountAdapter(this, this, com.belrebex.mail.manager.AccountManager.getInstance().getAccounts());
        addressListView.setAdapter(adapter);
    }

    @Override
    public void onLayoutClick(Account account) {
        AccountSettingActivity.startActivity(this,account);
    }

    @Override
    public void onAddClick() {
        if(accountManager.canAddAccount()){
            LoginForMailActivity.startActivity(this ,false ,false);
        }else {
            // The message is formatted with getMaxAccountCount; for example, a limit of 5 puts 5
            // into the mail_max_count text.
            Toast.makeText(this,getString(com.belrebex.base.R.string.mail_max_count,accountManager.getMaxAccountCount()),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSignatureClick() {
        SignatureSetting.startActivity(this);
    }

    @Override
    public void onBindClick() {
        BindOrgSelectActivity.startActivity(this);
    }

    @Override
    public void onUpdataClick() {
        // Opens CommonSelectActivity in its UPDATA_SELECT mode, passing null as the second
        // argument.
        CommonSelectActivity.startActivity(MailSetting.this,null,CommonSelectActivity.UPDATA_SELECT);
    }
}
