/*
 * Shows every configured mail account in a pull-to-refresh list and routes taps to the inbox,
 * folder, flagged or pending-send screens. onCreate builds the adapter from AccountManager, reads
 * an optional launch type and push account from the intent, and starts an inbox sync for each
 * account; each sync completion redraws the list. onResume reloads the accounts, sends the user to
 * the login screen when fewer than two exist, and performs the requested jump once before clearing
 * launchType. startActivityForImTab is the static entry point that chooses between login, the
 * pending-send list, a single inbox or this list.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.async.task.BackgroundTask;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailFlagListActivity;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.mail.activity.setup.adapter.AccountListAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.List;

public class AccountList extends MailBaseActivity implements SwipeRefreshLayout.OnRefreshListener,AccountListAdapter.OnAccountItemClickListener
{

        @BindView(R.id.address_list)
        ListView addressList;
        @BindView(com.belrebex.base.R.id.topBar)
        RelativeLayout topBar;
        @BindView(R.id.refreshable_view)
        SwipeRefreshLayout refreshableView;

        /**
         * Values of the "type" intent extra that onResume acts on; any other value, including the
         * default 0, means the screen stays put.
         */
        public static final int gotoMailListActivity = 1;
        public static final int gotoMailWaitSendActivity = 2;

        /**
         * 附带跳转的时候的类型，0:不跳转，1:进入某一个账户的邮件列表，2:进入待发送列表
         */
        private int launchType = 0;
        /**
         * 附带跳转类型为1的时候需要跳转的邮箱
         */
        private Account pushAccount = null;
        private List<Account> accounts;
        private AccountListAdapter accountAdapter;
        private AccountManager accountManager;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Opening the account list clears the pending mail notification.
            NotificationHelper.getNotificationManager().cancel(YoubanService.MailNotificatioId);
            setContentView(R.layout.activity_mail_account_list);
            ButterKnife.bind(this);
            initBack();

            refreshableView.setOnRefreshListener(this);
            refreshableView.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            accountManager = AccountManager.getInstance();
            // The same list instance is handed to the adapter and iterated by syncAccountFolders.
            accounts = AccountManager.getInstance().getAccounts();
            accountAdapter = new AccountListAdapter(this, accounts, this, accountManager);
            // The footer is added before setAdapter because platform versions before API 19 reject
            // addFooterView once an adapter is set.
            addressList.addFooterView(createFooterView());
            addressList.setAdapter(accountAdapter);
            launchType = this.getIntent().getIntExtra("type",0);
            // The push account is only used when launchType is 1.
            Serializable account = this.getIntent().getSerializableExtra("pushAccount");
            if (account != null)
            {
                pushAccount = (Account)account;
            }
            syncAccountFolders();
        }

        private View createFooterView()
        {
            View footerView = LayoutInflater.from(this).inflate(R.layout.mail_account_list_foot, null);
            footerView.findViewById(com.belrebex.base.R.id.add_layout).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When AccountManager reports that the limit is reached, a toast shows the
                    // maximum account count instead of opening the login screen.
                    if(accountManager.canAddAccount())
                        LoginForMailActivity.startActivity(AccountList.this, false, false);
                    else
                        Toast.makeText(AccountList.this, getString(com.belrebex.base.R.string.mail_max_count, accountManager.getMaxAccountCount()+""),Toast.LENGTH_LONG).show();
                }
            });
            return footerView;
        }

        @Override
        protected void onResume()
        {
            accounts = AccountManager.getInstance().getAccounts();
            // With zero or one account, the login screen opens with both flags true and this
            // activity finishes. finish() does not end this method, so the launch-type switch
            // below still executes.
            if(accounts.size() == 1 || accounts.size() == 0)
            {
                LoginForMailActivity.startActivity(AccountList.this, true, true);
                finish();
            }
            else
                accountAdapter.setAccounts(accounts);


            switch (launchType)
            {
                // A push for a specific account opens that account's inbox; if no account arrived
                // with the intent, nothing happens.
                case gotoMailListActivity:
                    if (pushAccount != null)
                        MailListActivity.startActivity(this, pushAccount, pushAccount.getInboxFolderName());
                    break;
                case gotoMailWaitSendActivity:
                    MailWaitSendListActivity.startActivityForImTab(this);
                    break;
                default:
                    break;
            }
            // Resetting stops the jump from repeating when the user comes back and onResume runs
            // again.
            launchType = 0;
            super.onResume();
        }

        public static void startActivity(Context context){
            Intent intent = new Intent(context, AccountList.class);
            context.startActivity(intent);
        }

        /**
         * 处理im上面邮箱点击跳转
         * 首先判断有没有配置，其次判断是登录还是发送以及入口
         *
         * @param context
         */
        public static void startActivityForImTab(Context context, MessageVo data)
        {
            // With no accounts or no message, the login screen opens. A message with status 2
            // always goes to the pending-send list. Otherwise, one account opens its inbox and two
            // or more open this list.
            List<Account> accounts = AccountManager.getInstance().getAccounts();
            if(accounts == null || accounts.size() == 0 || data == null){
                LoginForMailActivity.startActivity(context, true, true);
            }
            else{
                if(2 == data.getStatus()){
                    MailWaitSendListActivity.startActivityForImTab(context);
                }
                else if(accounts.size() == 1){
                    MailListActivity.startActivity(context, accounts.get(0), accounts.get(0).getInboxFolderName());
                }
                else if(accounts.size() > 1){
                    AccountList.startActivity(context);
                }
            }
        }

        @Override
        public void OnItemClick(Account account, int type)
        {
            switch (type)
            {
                case 4:
                    MailFlagListActivity.startActivity(AccountList.this,getString(com.belrebex.base.R.string.mail_all_flag));
                    break;
                case 1:
                    MailWaitSendListActivity.startActivity(AccountList.this);
                    break;
                case 2:
                    FolderListActivity.startActivity(AccountList.this, account, false);
                    break;
                case 3:
                    MailListActivity.startActivity(AccountList.this, account, account.getInboxFolderName());
                    break;
            }

        }

        @OnClick(R.id.action_setting)
        void setting(){
            MailSetting.startActivity(this);
        }

        /**
         * Mail events of types 4, 7 and 9 redraw the rows from the current data; other event types
         * are ignored.
         */
        public void onEventMainThread(EventMail event)
        {
            switch (event.type)
            {
                case 4:
                case 7:
                case 9:
                    accountAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        protected void onStop()
        {
            super.onStop();
        }

        /**
         * Starts one inbox sync per account without waiting for any of them. Each sync that
         * completes redraws the list, so rows update as each result arrives.
         */
        private void syncAccountFolders(){
          for(int i = 0;i<accounts.size();i++)
            {
                Account account=accounts.get(i);
                accountManager.syncFolder(account,account.getInboxFolderName(), false, new BackgroundTask<Void>()
                {
                            @Override
                            public void onComplete(Void aVoid) {
                                onSyncComplete(aVoid);
                            }

                            public void onSyncComplete(Void result) {
                                if(accountAdapter!=null)
                                {
                                    accountAdapter.notifyDataSetChanged();
                                }
                            }
                },null);
            }
        }

            @Override
            public void onRefresh()
            {
                // After a 400 ms delay the spinner is stopped and a fresh sync begins, so the
                // spinner does not wait for the sync itself to finish.
                refreshableView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (refreshableView.isRefreshing())
                        {
                            refreshableView.setRefreshing(false);
                        }
                        syncAccountFolders();
                    }
                }, 400);

            }

}
