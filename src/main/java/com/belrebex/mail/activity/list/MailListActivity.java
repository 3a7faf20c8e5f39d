package com.belrebex.mail.activity.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.utils.MailUtils;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tabs (all, unread, with attachment) over one folder. Loaded mail is kept in one list and
 * pushed to whichever tab is current.
 */
public class MailListActivity extends MBaseActivity implements MailListListener.ItemClickListener, ViewPager.OnPageChangeListener, AccountManager.LoadListener {

    /**
     * These values double as search types in MailSearchFragment; type 4 there has no constant
     * here.
     */
    public static final int type_all = 1;
    public static final int type_un_read = 2;
    public static final int type_have_attchment = 3;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.tv_select_size)
    TextView selectSize;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.topBar)
    View topBar;
    @BindView(R.id.editBar)
    View editBar;
    @BindView(R.id.edit_menu)
    LinearLayout editMenu;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_set_all_read)
    TextView tvSetAllRead;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewPager;

    private List<MailMessage> mailList;
    private String folderName;
    private Account account;
    private ListDialog actionDialog;
    private ArrayList<MailListFragment> fragments;
    private HashMap<String, MailMessage> selectedMails;
    private TabPagerAdapter pagerAdapter;
    private MailListController presenter;
    private MailListFragment currentFragment;
    private Unbinder unbinder;

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<MailListFragment> fragments;
        private FragmentManager fragmentManager;
        private Context context;

        public final int[] titleResIds = new int[]{
                R.string.mail_more_action_all,
                R.string.mail_more_action_unread,
                R.string.mail_more_action_have_attchment
        };

        public TabPagerAdapter(FragmentManager fm, Context context, ArrayList<MailListFragment> fragments) {
            super(fm);
            this.context = context;
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        public MailListFragment getFragment(int index) {
            return fragments.get(index);
        }

        /**
         * Returns the index while the fragment is still in the list and POSITION_NONE otherwise,
         * so the pager destroys and rebuilds fragments that are no longer present.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object != null) {
                if (!fragments.contains(object)) {
                    return PagerAdapter.POSITION_NONE;
                } else {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i).equals(object)) {
                            return i;
                        }
                    }
                }
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int pos) {
            return getFragment(pos);
        }

        /**
         * The count comes from the titles, so fragments must hold at least three entries in the
         * same order as titleResIds.
         */
        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the title array.
            return context.getString(titleResIds[position % titleResIds.length]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        unbinder = ButterKnife.bind(this);
        presenter = new MailListController(this);
        // The Account extra must be present, because initViews dereferences it. A missing folder
        // name ends the activity before any view is built.
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        if (TextUtils.isEmpty(folderName)) {
            finish();
            return;
        }
        // Local mail is shown first, then a fetch runs with cleanCache set to true.
        initViews();
        loadLocalMails();
        getMails(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every tab, whichever one started the request.
        for (Fragment fragment : fragments) {
            invokeOnActivityResult(fragment, requestCode, resultCode, data);
        }
    }

    @Override
    public void onGetMsgCount(int count) {
        currentFragment.setMsgCount(count);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first and only closes the screen when not editing.
        if (currentFragment.isEditMode()) {
            setEditMode(false, null);
            return;
        }
        super.onBackPressed();
    }

    private void initViews() {
        fragments = new ArrayList<>();
        // The first tab starts as current; the order added here must match titleResIds.
        currentFragment = MailListFragment.newInstance(account, folderName, type_all);
        fragments.add(currentFragment);
        fragments.add(MailListFragment.newInstance(account, folderName, type_un_read));
        fragments.add(MailListFragment.newInstance(account, folderName, type_have_attchment));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Delete and settings stay disabled until onitemClickChange sees a non-empty selection.
        tvDel.setClickable(false);
        tvSet.setClickable(false);
        // The settings action is hidden when viewing the drafts folder.
        if (!TextUtils.isEmpty(account.getDraftsFolderName()) && folderName.equals(account.getDraftsFolderName())) {
            tvSet.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.back, R.id.tv_set, R.id.tv_del, R.id.action_new_email, R.id.tv_set_all_read})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_set:               //设置
                showActionMenu();
                break;
            case R.id.tv_del:
                // selectedMails is null until the first selection change; a copy of its values is
                // sent.
                if (selectedMails != null) {
                    presenter.deleteMessages(new ArrayList<>(selectedMails.values()));
                }
                break;
            case R.id.action_new_email:
                EventTracker.onEvent(AnalyticsEvents.MAIL_WRITE_NEW);
                MailWriteActivity.startActivity(this, account);
                break;
            case R.id.tv_set_all_read:
                EventTracker.onEvent(AnalyticsEvents.MAIL_SET_ALL_READ);
                setAllRead();
                break;
            default:
                break;
        }
    }

    public void setAllRead() {
        presenter.setAllRead(account, folderName);
    }

    @OnClick(2131689832)
    void cacleSelect() {
        setEditMode(false, null);
    }

    @OnClick(R.id.tv_select)
    void selectAll() {
        // Passes the current all-selected state so the fragment can flip it.
        currentFragment.toggleSelectAll(currentFragment.isAllSelected());
    }

    public void setEditMode(boolean isEditMode, MailMessage message) {
        currentFragment.setEditMode(isEditMode, message);
        // The selection counter resets to 0 on every switch in either direction.
        selectSize.setText(getString(com.belrebex.base.R.string.mail_select_size, 0));
        if (isEditMode) {
            topBar.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);
            editMenu.setVisibility(View.VISIBLE);
            // Mark all read is enabled only if the current tab has unread mail.
            if (currentFragment.hasUnread()) {
                tvSetAllRead.setTextColor(getResources().getColor(R.color.c_33));
                tvSetAllRead.setClickable(true);
            } else {
                tvSetAllRead.setTextColor(Color.parseColor("#8B8B8B"));
                tvSetAllRead.setClickable(false);
            }
        } else {
            // Leaving edit mode goes through the same path as an empty selection. This clears
            // selectedMails and disables delete and settings.
            onitemClickChange(new HashMap<String, MailMessage>());
            topBar.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            editMenu.setVisibility(View.GONE);
            tvSelect.setText(getString(com.belrebex.base.R.string.select_all));
        }
    }

    public void onitemClickChange(HashMap<String, MailMessage> map) {
        tvSelect.setText(currentFragment.isAllSelected() ? getString(com.belrebex.base.R.string.mail_cancel_all_select) : getString(com.belrebex.base.R.string.select_all));
        selectSize.setText(getString(com.belrebex.base.R.string.mail_select_size, map.size()));
        selectedMails = map;
        if (map.size() > 0) {
            tvDel.setTextColor(Color.parseColor("#F52D1E"));
            tvDel.setClickable(true);
            tvSet.setTextColor(getResources().getColor(R.color.c_33));
            tvSet.setClickable(true);
        } else {
            tvDel.setTextColor(Color.parseColor("#8B8B8B"));
            tvDel.setClickable(false);
            tvSet.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            tvSet.setClickable(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs leaves edit mode and clears the selection. It then gives the new tab the
        // shared list, which is still null if nothing has loaded.
        setEditMode(false, null);
        selectedMails = new HashMap<>();
        currentFragment = pagerAdapter.getFragment(position);
        currentFragment.setMails(mailList);
    }

    @Override
    public void onLoad(MailMessage mailMessage) {
        // Each streamed message goes only to the tab current at that moment; mailList is not
        // updated here.
        currentFragment.addMail(mailMessage);
    }

    @Override
    public void onLoadCompleted() {
        currentFragment.onLoadFinished();
    }

    @Override
    public void showList(List<MailMessage> mails) {
        // Kept so that tabs selected later receive the same list.
        mailList = mails;
        currentFragment.setMails(mails);
    }

    private void showActionMenu() {
        actionDialog = new ListDialog(this, new String[]{getString(R.string.mail_list_set_read),
                getString(R.string.mail_list_set_un_read),
                getString(R.string.mail_list_set_flag)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the three strings above.
                switch (position) {
                    case 0:
                        markSelectedRead();
                        break;
                    case 1:
                        markSelectedUnread();
                        break;

                    case 2:
                        flagSelected();
                        break;
                }
                // Runs after the action loop because it replaces selectedMails with an empty map.
                setEditMode(false, null);
                actionDialog.dismiss();
            }
        });
        actionDialog.show();
    }

    /**
     * Only messages whose SEEN flag differs are sent, so no request repeats the current state.
     */
    private void markSelectedRead() {
        for (MailMessage localMessage : selectedMails.values()) {
            if (!localMessage.isSet(Flag.SEEN)) {
                setReadOnView(localMessage);
            }
        }
    }

    private void markSelectedUnread() {
        for (MailMessage localMessage : selectedMails.values()) {
            if (localMessage.isSet(Flag.SEEN)) {
                setUnReadOnView(localMessage);
            }
        }
    }

    private void flagSelected() {
        for (MailMessage localMessage : selectedMails.values()) {
            if (!localMessage.isSet(Flag.FLAGGED)) {
                setFlag(localMessage, Flag.FLAGGED);
            }
        }
    }

    @Override
    public void onDelMsg(List<MailMessage> messages) {
        currentFragment.removeMails(messages);
        setEditMode(false, null);
    }

    @Override
    public void showError(Throwable error) {
        MailUtils.handleError(MailIconHelper.fromThrowable(error), account.getEmail(), this);
        if (currentFragment != null) {
            currentFragment.onLoadFailed();
        }
    }

    @Override
    public void onSetAllRead() {
        setEditMode(false, null);
        if (currentFragment != null) {
            currentFragment.onAllRead();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {

    }

    public void onEventMainThread(EventMail event) {

    }

    public void setFlag(MailMessage message, Flag flag) {
        presenter.setFlag(account, message, folderName, flag);
    }

    public void delMessages(List<MailMessage> messages) {
        presenter.deleteMessages(messages);
    }

    /**
     * The request is issued before the local flag changes. A MessagingException from the local
     * flag is only logged, and the request has already gone out.
     */
    public void setReadOnView(MailMessage message) {
        presenter.setRead(account, folderName, message.getUid());
        try {
            message.setFlag(Flag.SEEN, true);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public void setUnReadOnView(MailMessage message) {
        presenter.setUnread(account, message, folderName);
        try {
            message.setFlag(Flag.SEEN, false);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public void loadLocalMails() {
        presenter.loadLocalMails(account, folderName);
    }

    public void getMails(boolean cleanCache) {
        currentFragment.startRefreshing();
        presenter.getMails(account, folderName, cleanCache, this);

    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void startActivity(Context context, Account account, String folderName) {
        Intent intent = new Intent(context, MailListActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("FolderName", folderName);
        context.startActivity(intent);
    }

}
