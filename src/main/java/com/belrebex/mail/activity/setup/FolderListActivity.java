package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.mail.activity.setup.adapter.FolderListAdapter;
import com.belrebex.mail.store.Folder;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the folders of the one account passed in the intent. The header has inbox, sent and
 * compose shortcuts, and an optional footer adds another account.
 */
public class FolderListActivity extends MailBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    FolderListAdapter.OnFolderClickListener {
  @BindView(R.id.folder_list) ListView folderList;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.refreshable_view) SwipeRefreshLayout refreshableView;

  private View headerView;

  private Account account;

  private AccountManager accountManager;

  private FolderListAdapter folderAdapter;

  private boolean addFooter;

  public static void startActivity(Context context, Account account, boolean addFooter) {
    Intent intent = new Intent(context, FolderListActivity.class);
    intent.putExtra("Account", account);
    intent.putExtra("addFooter", addFooter);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NotificationHelper.getNotificationManager().cancel(YoubanService.MailNotificatioId);
    setContentView(R.layout.activity_mail_folder_list);
    ButterKnife.bind(this);
    initBack();
    refreshableView.setOnRefreshListener(this);
    refreshableView.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    accountManager = AccountManager.getInstance();
    // Without a serialized Account the screen finishes at once and sets nothing up.
    if (getIntent().getSerializableExtra("Account") != null) {
      this.account = (Account) getIntent().getSerializableExtra("Account");
      addFooter = getIntent().getBooleanExtra("addFooter", false);
      title.setText(account.getEmail());
      // initHeaderView() must run before loadFolderList(), which sets headerView's visibility. The
      // header is also added before setAdapter, as ListView expects.
      initHeaderView();
      if (addFooter) {
        folderList.addFooterView(createFooterView());
      }
      // The adapter starts from locally stored folders. loadFoldersAsync() then reloads them in
      // the background, and the inbox is synced.
      folderAdapter = new FolderListAdapter(this, loadFolderList(), this, account);
      folderList.setAdapter(folderAdapter);

      loadFoldersAsync();
      syncInboxFolder();
    } else {
      finish();
    }
  }

  private View createFooterView() {
    View footerView = LayoutInflater.from(this).inflate(R.layout.mail_account_list_foot, null);
    footerView.findViewById(com.belrebex.base.R.id.add_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (accountManager.canAddAccount()) {
          LoginForMailActivity.startActivity(FolderListActivity.this, false, false);
        } else {
          Toast.makeText(FolderListActivity.this, getString(com.belrebex.base.R.string.mail_max_count,
              accountManager.getMaxAccountCount() + ""), Toast.LENGTH_LONG).show();
        }
      }
    });
    return footerView;
  }

  private void initHeaderView() {
    headerView =
        LayoutInflater.from(this).inflate(R.layout.activity_mail_folder_list_header, null);
    headerView.findViewById(R.id.action1).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MailListActivity.startActivity(FolderListActivity.this, FolderListActivity.this.account,
            FolderListActivity.this.account.getInboxFolderName());
      }
    });
    headerView.findViewById(R.id.action2).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MailListActivity.startActivity(FolderListActivity.this, FolderListActivity.this.account,
            FolderListActivity.this.account.getSentFolderName());
      }
    });

    headerView.findViewById(R.id.action3).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MailWriteActivity.startActivity(FolderListActivity.this, FolderListActivity.this.account);
      }
    });

    folderList.addHeaderView(headerView);
  }

  /**
   * The unread badge is hidden at 0 or on any error. Counts over 99 are capped, e.g. 150 shows
   * "99+" and 7 shows "7".
   */
  private void updateUnreadCount() {
    TextView unreadDot = (TextView) headerView.findViewById(R.id.action1_dot);
    if (account == null) return;
    try {
      int unread =
          account.getLocalStore().getFolder(account.getInboxFolderName()).getUnreadMessageCount();
      if (unread == 0) {
        unreadDot.setVisibility(View.GONE);
      } else {
        unreadDot.setVisibility(View.VISIBLE);
        unreadDot.setText(unread > 99 ? "99+" : "" + unread);
      }
    } catch (MessagingException | NullPointerException e) {
      unreadDot.setVisibility(View.GONE);
      e.printStackTrace();
    }
  }

  @Override protected void onResume() {
    // The account is re-read by email so changes made on other screens show up on resume.
    account = accountManager.getAccount(account.getEmail());
    List<Account> accounts = AccountManager.getInstance().getAccounts();
    // In footer mode exactly one account is expected. With none or several, the user goes to login
    // and this screen closes. With one, its title and folders are refreshed.
    if (addFooter && (accounts.size() == 0 || accounts.size() > 1)) {
      LoginForMailActivity.startActivity(this, true, true);
      finish();
    } else if (!CollectionUtils.isEmpty(accounts)) {
      if (accounts.size() == 1) {
        account = accounts.get(0);
        title.setText(account.getEmail());
        loadFoldersAsync();
      }
    }
    if (folderAdapter != null) {
      folderAdapter.notifyDataSetChanged();
    }
    updateUnreadCount();
    super.onResume();
  }

  /**
   * Returns local folders without Sent and Inbox, which the header already covers, with the
   * mail_flag_box folder first. Returns null if the store throws, and hides the header when the
   * result is null or empty.
   */
  private List<Folder> loadFolderList() {
    List<Folder> list = null;
    try {
      LocalStore localStore = account.getLocalStore();
      list = localStore.getPersonalNamespaces(false);
      List<Folder> sysFolders = new ArrayList<>();
      for (Folder folder : list) {
        if (folder.getName().equals(account.getSentFolderName()) || folder.getName()
            .equals(account.getInboxFolderName())) {
          sysFolders.add(folder);
        }
      }
      // Matches are collected first and removed afterwards, so the list is not changed while it is
      // being iterated.
      list.removeAll(sysFolders);
      Folder flagFolder = localStore.getFolder(getString(com.belrebex.base.R.string.mail_flag_box));
      // The flag folder is prepended only when other folders remain. An account with just Inbox
      // and Sent therefore yields an empty list.
      if (list != null && list.size() != 0) {
        list.add(0, flagFolder);
      }
    } catch (MessagingException e) {
      e.printStackTrace();
    }
    headerView.setVisibility(list != null && list.size() != 0 ? View.VISIBLE : View.GONE);
    return list;
  }

  private void loadFoldersAsync() {
    // Loads folders off the main thread, then re-reads the local store into the adapter. Failures
    // are swallowed, and the previous list stays on screen.
    submitTask("getFolders", new BackgroundTask<Void>() {
      @Override public Void doBackground() throws Exception {
        accountManager.loadFolders(account);
        return super.doBackground();
      }

      public void refreshAdapter(Void aVoid) {
        super.onComplete(aVoid);
        folderAdapter.setFolders(loadFolderList());
        updateUnreadCount();
      }

      @Override public void onException(Throwable t) {
      }

      @Override public void onProgress(long totalSize, long currentSize, Object... values) {
        super.onProgress(totalSize, currentSize, values);
      }

      @Override public void onBeforeCall() {
        super.onBeforeCall();
      }

      @Override public void onAfterCall() {
        hideProgressDialog();
        super.onAfterCall();
      }

      @Override public void onComplete(Void aVoid) {
        refreshAdapter(aVoid);
      }
    });
  }

  @Override
  public void onFolderClick(Folder folder) {
    // Only the literal name "Outbox" opens the pending-send list. Every other folder opens the
    // normal mail list.
    if (folder.getName().equals("Outbox")) {
      MailWaitSendListActivity.startActivity(this);
    } else {
      MailListActivity.startActivity(this, account, folder.getName());
    }
  }

  /**
   * Only event types 4, 7, 9 and 13 refresh the list and badge. All other types are ignored.
   */
  public void onEventMainThread(EventMail event) {
    switch (event.type) {
      case 4:
      case 7:
      case 9:
      case 13:
        if (folderAdapter != null) {
          folderAdapter.notifyDataSetChanged();
          updateUnreadCount();
        }
        break;
    }
  }

  @OnClick(R.id.action_setting) void setting() {
    MailSetting.startActivity(this);
  }

  private void syncInboxFolder() {
    accountManager.syncFolder(account, account.getInboxFolderName(), false, new BackgroundTask<Void>() {
      @Override public void onComplete(Void aVoid) {
        notifyAdapterChanged(aVoid);
      }

      @Override public void onProgress(long totalSize, long currentSize, Object... values) {
        // Sync progress is broadcast as EventMail(14) for other subscribers. This screen does not
        // react to type 14 itself.
        EventBus.getDefault().post(new EventMail(14));
      }

      public void notifyAdapterChanged(Void aVoid) {
        if (folderAdapter != null) {
          folderAdapter.notifyDataSetChanged();
        }
      }
    }, null);
  }

  @Override public void onRefresh() {
    // The spinner is stopped after a fixed 400 ms and only then is the sync started. It does not
    // track sync progress.
    refreshableView.postDelayed(() -> {
      if (refreshableView.isRefreshing()) {
        refreshableView.setRefreshing(false);
      }
      syncInboxFolder();
    }, 400);
  }
}
