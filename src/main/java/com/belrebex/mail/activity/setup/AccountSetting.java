/*
 * Collects and verifies the server settings of a mail account, either for a new address or for an
 * existing Account passed in the intent. A new address gets two tabbed MailSettingFragment pages,
 * IMAP then POP3, while an existing account gets one fragment matching the protocol in its store
 * URI. The right-hand button takes the Account built by the shown fragment, checks the incoming
 * server in a background task, then chains verifyOutgoing to check the outgoing server. Both tasks
 * share the "login" group, so cancelling the progress dialog stops them. The account is saved with
 * RESULT_OK whether or not the outgoing check passes.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.async.task.BackgroundTask;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setup.adapter.MailTabLaoutPagerAdapter;
import com.belrebex.mail.activity.setup.fragment.MailSettingFragment;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * @description: 添加账号设置页面
 */

public class AccountSetting extends MailBaseActivity implements ViewPager.OnPageChangeListener, AppBaseActivity.LoadView, MailSettingFragment.MailSettingFragmentCallback {

    /**
     * Protocol modes: type_pop and type_imap fix the protocol of an existing account, while
     * type_all lets a new account use either tab. accountType stays -1 when an existing account's
     * store URI names neither pop3 nor imap.
     */
    public static final int type_pop = 1;
    public static final int type_imap = 2;
    public static final int type_all = 3;
    /**
     * Index of the selected tab: 0 for IMAP and 1 for POP3, in the order setupTabs adds them.
     */
    private int currentPage = 0;
    private int accountType = -1;
    private AccountManager accountManager;
    private String address;
    private String password;
    /**
     * Set only when editing an existing account, and copied onto the verified account so it keeps
     * that identity.
     */
    private String uuid;
    private Account account;
    private MailConfig mailConfig;
    @BindView(com.belrebex.base.R.id.tab_content)
    LinearLayout tabContent;
    @BindView(R.id.back)
    View back;
    private TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.btnRight)
    TextView btnRight;
    @BindView(R.id.content)
    LinearLayout contentLayout;
    private ArrayList<MailSettingFragment> fragments;
    private ViewPager viewPager;
    private ArrayList<Long> bindOrgIds;
    private MailTabLaoutPagerAdapter pagerAdapter;
    private MailSettingFragment currentFragment;
    public static final int SETTING_REQUEST_CODE = 10002;



    /**
     * Entry point for a new address; the result returns to the caller under SETTING_REQUEST_CODE.
     * A null account puts no Account extra in effect, which selects tab mode.
     */
    public static void startActivity(Activity activity, Account account, String address, String password, MailConfig mailConfig, ArrayList<Long> bindOrgId) {
        Intent intent = new Intent(activity, AccountSetting.class);
        intent.putExtra("address", address);
        intent.putExtra("passWord", password);
        intent.putExtra("Account", account);
        intent.putExtra("bindOrgIds", bindOrgId);
        intent.putExtra("mailConfig", mailConfig);
        activity.startActivityForResult(intent, SETTING_REQUEST_CODE);
    }

    public static void startActivity(Activity activity, Account account) {
        Intent intent = new Intent(activity, AccountSetting.class);
        intent.putExtra("Account", account);
        activity.startActivityForResult(intent, SETTING_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.base.R.layout.account_setup_incoming);
        ButterKnife.bind(this);
        initBack();

        accountManager = AccountManager.getInstance();

        Intent intent = getIntent();
        bindOrgIds = (ArrayList<Long>) intent.getSerializableExtra("bindOrgIds");
        mailConfig = (MailConfig) intent.getSerializableExtra("mailConfig");
        // Whether the Account extra is present decides between tab mode for a new address and
        // single-fragment mode for editing.
        if (intent.getSerializableExtra("Account") == null) {
            accountType = type_all;
            address = intent.getStringExtra("address");
            password = intent.getStringExtra("passWord");
            setupTabs();
        } else {
            Account acct = (Account) intent.getSerializableExtra("Account");
            // pop3 is tested before imap, so a URI containing both words is treated as POP3.
            String uri = acct.getStoreUri().toLowerCase();
            if (uri.contains("pop3"))
                accountType = type_pop;
            else if (uri.contains("imap"))
                accountType = type_imap;
            uuid = acct.getUuid();
            address = acct.getEmail();
            password = acct.getStoreUri().split(":")[2].split("@")[0];
            showSingleFragment(acct);
        }
    }

    private void setupTabs() {
        tabContent.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        fragments = new ArrayList<>();

        if (mailConfig == null) {
            fragments.add(MailSettingFragment.newInstance(address, password, type_imap, null, null, this));
            fragments.add(MailSettingFragment.newInstance(address, password, type_pop, null, null, this));
        } else {
            // The fetched configuration goes only to the tab whose protocol matches its incoming
            // string; the other tab starts empty.
            boolean isImap = mailConfig.getIncoming().contains("imap");
            fragments.add(MailSettingFragment.newInstance(address, password, type_imap, null, isImap ? mailConfig : null, this));
            fragments.add(MailSettingFragment.newInstance(address, password, type_pop, null, isImap ? null : mailConfig, this));
        }

        pagerAdapter = new MailTabLaoutPagerAdapter(AccountSetting.this,
                getSupportFragmentManager(),
                fragments,
                com.belrebex.base.R.array.mail_setting_port);
        viewPager = (ViewPager) findViewById(com.belrebex.base.R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Page changes update currentPage, which getConfing uses to pick the fragment.
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) findViewById(com.belrebex.base.R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void showSingleFragment(Account account) {
        tabContent.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        // Any store URI without "imap" gets the POP3 fragment.
        int type = account.getStoreUri().toLowerCase().contains("imap") ? type_imap : type_pop;
        currentFragment = MailSettingFragment.newInstance(address, password, type, account, null, this);
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment replaces whatever the content container holds, so repeated calls leave one
        // fragment.
        ft.replace(R.id.content, currentFragment);
        ft.commit();
    }

    @OnClick(R.id.btnRight)
    void getConfing() {
        // Without a network connection nothing is submitted, and a toast explains why.
        if (!DensityUtil.isNetworkAvailable()) {
            toast(R.string.mail_net_work_error);
            return;
        }
        // In tab mode the fragment of the selected tab supplies the account; otherwise the single
        // editing fragment does.
        MailSettingFragment fragment = accountType == type_all ? fragments.get(currentPage) : currentFragment;
        account = fragment.getAccount();
        String uri = account.getStoreUri().toLowerCase();
        // An existing account may not change protocol. For example, an IMAP account whose edited
        // URI now contains pop is refused with a toast, and no task runs.
        if (uri.contains("pop") && accountType == type_imap) {
            toast(getString(com.belrebex.base.R.string.mail_can_not_change, "IMAP", "POP3"));
            return;
        }
        if (uri.contains("imap") && accountType == type_pop) {
            toast(getString(com.belrebex.base.R.string.mail_can_not_change, "POP3", "IMAP"));
            return;
        }
        if (!TextUtils.isEmpty(uuid))
            account.setUuid(uuid);
        // First stage is the incoming check: its success starts verifyOutgoing, and its failure
        // stops here.
        submitTask("login", "login", new BackgroundTask<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                super.onComplete(aVoid);
                onLoginComplete(aVoid);

            }

            public void onLoginComplete(Void result) {
                verifyOutgoing();
            }

            // The progress dialog's cancel callback is this activity, whose onCancel cancels the
            // "login" group.
            public void onBeforeCall() {
                showProgressDialog(getString(com.belrebex.base.R.string.mail_config_checking));
                setProgressDialogCallBack(AccountSetting.this);
            }

            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public Void doBackground() throws Exception {
                accountManager.checkIncoming(account);
                // Organizations are bound only for new accounts, and only after the incoming check
                // has not thrown.
                if (accountType == type_all)
                    bindOrganizations();
                return super.doBackground();
            }

            @Override
            public void onException(Throwable e) {
                // A failed incoming check removes the account's database file and keeps this
                // screen open for another attempt.
                account.delDBFile(AccountSetting.this);
                toast(com.belrebex.base.R.string.mail_setting_error);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    private void verifyOutgoing() {
        // The second stage uses the same "login" group, so the progress dialog can still cancel
        // it.
        submitTask("login", "login", new BackgroundTask<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                super.onComplete(aVoid);
                onOutgoingComplete(aVoid);

            }

            @Override
            public void onException(Throwable e) {
                // An outgoing failure is not fatal: the account is still saved, with SMTP login
                // marked as not done.
                toast(com.belrebex.base.R.string.mail_setting_outgoing_error);
                account.setHaveLoginSMTP(false);
                saveAndFinish();
            }

            public void onOutgoingComplete(Void result) {
                toast(com.belrebex.base.R.string.mail_setting_success);
                account.setHaveLoginSMTP(true);
                // The upload runs in its own "upload" group, so it is not cancelled with the login
                // tasks. It is started before the activity finishes.
                uploadAccountConfig(account);
                saveAndFinish();
            }

            @Override
            public void onProgress(long current, long total, Object... params) {
                super.onProgress(current, total, params);
            }

            @Override
            public Void doBackground() throws Exception {
                accountManager.checkOutgoing(account);
                return super.doBackground();
            }

            public void onBeforeCall() {
                showProgressDialog(getString(com.belrebex.base.R.string.mail_config_checking));
                setProgressDialogCallBack(AccountSetting.this);
            }

            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    /**
     * Persists the verified account, returns RESULT_OK to the caller, then closes.
     */
    private void saveAndFinish() {
        accountManager.saveAccount(account);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void bindOrganizations() {
        // A null or empty organization list binds nothing, and the success callback does no
        // further work.
        if (bindOrgIds != null) {
            if (bindOrgIds.size() == 0)
                return;
            accountManager.bindOrgs(bindOrgIds, address, new DataCallback2<Void>(AccountSetting.this) {
                @Override
                protected void onDataSuccess(Void aVoid) {
                    onOrgBound(aVoid);
                }

                protected void onOrgBound(Void result) {
                }
            });
        }
    }

    private void uploadAccountConfig(final Account account) {
        submitTask("upload", "uploadConfig", new BackgroundTask<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                onUploadComplete(aVoid);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }

            public void onUploadComplete(Void result) {
                super.onComplete(result);
            }

            @Override
            public Void doBackground() throws Exception {
                accountManager.uploadConfig(account.getEmail().split("@")[1] + "_" + (account.isImap() ? "imap" : "pop3"), account.config);
                return super.doBackground();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onCancel() {
        cancelTaskByGroupName("login");
    }

    /**
     * Called by the fragments to enable or disable the right-hand button, greying its text when it
     * is disabled.
     */
    @Override
    public void btnCanClick(boolean can) {
        if (can) {
            btnRight.setClickable(true);
            btnRight.setTextColor(getResources().getColor(R.color.s_text_main_color));
        } else {
            btnRight.setClickable(false);
            btnRight.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
