package com.belrebex.qoffice.biz.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.ContextHolder;
import com.belrebex.component.api.callback.BackgroundTask;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.share.WeChatShare.ImageLoadTask;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventAutoSign;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.eventbus.EventMatchedFriends;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.widget.FragmentTabHost;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.BannerDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.HintDialog;
import com.belrebex.core.widget.dialog.NetworkDialog;
import com.belrebex.core.widget.dialog.RemindTimeUtil;
import com.belrebex.core.widget.intro.IntroView;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.service.MailPullService;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.SkinBaseActivity;
import com.belrebex.qoffice.biz.admin.data.OrgAdminService;
import com.belrebex.qoffice.biz.advert.AdDialogActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconManager;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.fragment.ContactsTab;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.rolodex.ActUploadList;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.trail.manager.TrailRecordManager;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatServiceRestart;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.work.WorkContainerFragment;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.skinlibrary.loader.SkinLoaderManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 主界面
 */
public class MainActivity extends SkinBaseActivity implements View.OnClickListener {
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @BindView(R.id.tab_message)
    View mMessageView;
    @BindView(R.id.tab_agenda)
    View mAgendaView;
    @BindView(R.id.tab_work)
    View mWorkView;
    @BindView(R.id.tab_contacts)
    View mContactsView;
    @BindView(R.id.tab_service)
    View mServiceView;
    @BindView(R.id.tab_message_icon)
    ImageView tabMessageIcon;
    @BindView(R.id.tab_agenda_icon)
    ImageView tabAgendaIcon;
    @BindView(R.id.tab_work_icon)
    ImageView tabWorkIcon;
    @BindView(R.id.tab_contacts_icon)
    ImageView tabContactsIcon;
    @BindView(R.id.tab_contacts_dot)
    TextView tabContactsDot;
    @BindView(R.id.tab_service_icon)
    ImageView tabServiceIcon;
    @BindView(R.id.iv_main)
    IntroView mIntroView;
    @BindView(R.id.sdv_intro)
    ImageView mSdvIntro;

    @BindView(R.id.tab_message_dot)
    TextView mMessageDotView;
    @BindView(R.id.tab_message_dot_none)
    ImageView mMessageDotNoneView;

    @BindView(R.id.tab_agenda_dot)
    ImageView mAgendaDotImg;

    @BindView(R.id.tab_agenda_dot_tv)
    TextView mAgendaDotView;

    @BindView(R.id.tab_service_dot)
    ImageView mServiceDotView;

    @BindView(R.id.txt_work)
    TextView txtWork;

    private int backPressCount;
    private int messageClickCount;

    public final static int LAUNCH_TYPE_CHAT = 1;
    public final static int LAUNCH_TYPE_SCHEDULE = 4;
    public final static int LAUNCH_TYPE_NEWFRIEND = 13;
    public final static int LAUNCH_TYPE_CHAT_SINGLE = 3;
    public final static int LAUNCH_TYPE_MAIN = 5;  // 打开首页
    public final static int LAUNCH_TYPE_DISK = 8;
    public final static int LAUNCH_TYPE_ROLODEX_SUCCESS = 9;  // 成功上传名片
    public final static int LAUNCH_TYPE_ROLODEX_FAIL= 10;  // 名片上传失败
    public final static int LAUNCH_TYPE_MAIL = 12;
    public final static int LAUNCH_TYPE_GROUPJOIN = 14;
    public final static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public static final String USER_TAB = "current_tab_new";
    public static final String USER_BANNER_UUID = "user_banner_";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_AGENDA = "agenda";
    public static final String TAB_CONTACTS = "contacts";
    public static final String TAB_SERVICE = "service";
    public static final String TAB_WORK = "work";

    private String currentTab = "";
    BannerDialog bannerDialog;

    public static final String KEY_LAUNCH = "launch_type";

    private Set<Fragment> attachedFragments = new HashSet<>();
    private Bitmap workbenchIntroBitmap;
    private Bitmap workbenchIntroBitmap2;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * "workbench" is read only in onNewIntent, not in onCreate.
     */
    public static void startActivity(Context context, int fragmentIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("workbench", fragmentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font-size theme is applied before super.onCreate so that every view inflated below
        // uses it. The "font" branch of onNewIntent recreates the activity to re-run this.
        UiStyleHelper.applyFontSizeTheme(this);
        super.onCreate(savedInstanceState);

        // This returns before setContentView and ButterKnife.bind, so no bound view or later setup
        // exists when the user is not logged in.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logoutWithTokens(false);
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            return;
        }

        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(new String[]{Manifest.permission.WRITE_CONTACTS})
                .subscribe(granted -> granted.booleanValue());

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupTabs();

        checkFirstLaunchDialog();

        YoubanService.startService(MainActivity.this);
        // Sticky registration also delivers events posted before this activity existed.
        // EventShowAd removes its own sticky event so it is handled only once.
        EventBus.getDefault().registerSticky(this);

        List<Account> list = MailManager.getInstance().getAccounts();
        // Mail pulling starts only when at least one mail account exists.
        if (null != list && list.size() > 0) {
            MailPullService.startService(MainActivity.this);
        }
        AppContext.get().initForUser(AccountManager.getInstance().getUserId());
        initServices();
        handleLaunchIntent(getIntent());
        startFloatService();
        updateMessageDot();

        boolean isNotAsk = PreferenceStore.getInstance().getBoolean("main_float_not_ask", false);
        // Overlay permission exists only from API 23. The prompt repeats on each launch until the
        // user picks the cancel option.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isNotAsk && !Settings.canDrawOverlays(this)) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setConfirmListener(() -> {
                    // If the overlay settings screen cannot be opened, the failure is ignored.
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    } catch (Throwable ignored) {

                    }
                });

                dialog.setTitleAndMessage("", getString(R.string.set_alert_permission));
                dialog.setCancelText(getString(R.string.no_alert));
                dialog.setCancelListener(() -> {
                    // Only the cancel choice stores "main_float_not_ask"; confirming leaves the
                    // prompt active for later launches.
                    PreferenceStore.getInstance().putBoolean2("main_float_not_ask", true);
                });
                dialog.setConfirmText(getString(R.string.go_to_setting));
                dialog.show();

            }
        }
    }

    private void checkFirstLaunchDialog() {
        // The hint is shown only when more than 3600000 ms (one hour) has passed since the stored
        // value and "show_first_dialog" has not been cleared. Otherwise the user banner is shown
        // instead. Either way, only one of the two runs here.
        final long hintCheckTime = PreferenceStore.getInstance().getLong("check_isExists");
        final long currentTime = SystemClock.elapsedRealtime();
        boolean showFirstDialog = PreferenceStore.getInstance().getBoolean("show_first_dialog", true);
        if (currentTime - hintCheckTime > 3600000L && showFirstDialog) {
            showVendorCallHint();
        } else {
            showUserBanner();
        }
    }

    private void startFloatService() {
        FloatServiceRestart.startService(this);
    }

    private void writePhoneNumber() {
        // On this brand, READ_CONTACTS must be granted before the address book can be queried. On
        // denial, no invite is sent.
        if (ClipboardUtils.isBrand("xiaomi")) {
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(new String[]{Manifest.permission.READ_CONTACTS}).subscribe(granted -> {
                if (granted) {
                    inviteServicePhone();
                }
            });
        } else {
            inviteServicePhone();
        }
    }

    private void inviteServicePhone() {
        //查询通讯录中是否存在此联系人
        if (!DatabaseManager.getInstance().getAddressBookManager()
                .isPhoneExistInAddressBook(this, "05550100000")) {
            ArrayList<String> list = new ArrayList<>();
            list.add("05550100000");
            AppContext.get().getInviteManager().sendInvite(list, R.mipmap.logo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "font" recreates the activity so applyFontSizeTheme runs again in onCreate.
        if (intent.getBooleanExtra("font", false)) {
            this.recreate();
        } else {
            if (intent.getBooleanExtra("isLogout", false)) {
                final String errorMsg = intent.getStringExtra("errorMsg");
                // With no error message, the app goes straight to login; fromWhere and phone are
                // passed only when both are non-empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    String fromWhere = intent.getStringExtra("fromWhere");
                    String phone = intent.getStringExtra("phone");
                    if (TextUtils.isEmpty(fromWhere)
                            || TextUtils.isEmpty(phone)) {
                        LoginActivity.startActivity(MainActivity.this);
                    } else {
                        LoginActivity.startActivity(MainActivity.this, fromWhere, phone);
                    }
                    finish();
                } else {
                    // With an error message, the dialog cannot be cancelled, and login opens only
                    // on confirm.
                    NetworkDialog dialog = new NetworkDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("errorMsg", errorMsg);
                            startActivity(intent);
                            finish();
                        }
                    });
                    TextView textView = (TextView) View.inflate(this, com.belrebex.uban.R.layout.dialog_text_view, null);
                    String errorMsgIn = intent.getStringExtra("errorMsg");
                    // An error that mentions another device is replaced by a message naming this
                    // device's model.
                    if (errorMsgIn.contains(this.getResources().getString(R.string.other_device))) {
                        errorMsgIn = this.getResources().getString(R.string.your_device_in) +
                                "\n" + TimeUtils.getDeviceModel() +
                                this.getResources().getString(R.string.advice_relogin);
                    }

                    textView.setText(errorMsgIn);

                    dialog.setCustomView(textView);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                // -1 means no workbench index was given. A given index only selects the agenda tab
                // and skips handleLaunchIntent.
                int selectWorkBench = intent.getIntExtra("workbench", -1);
                if (selectWorkBench > -1) {
                    selectAgendaTab(selectWorkBench);
                    return;
                }
                handleLaunchIntent(intent);
            }
        }
    }

    private void handleLaunchIntent(Intent intent) {
        // An absent extra or an unknown value falls to default and does nothing.
        switch (intent.getIntExtra(KEY_LAUNCH, 0)) {
            case LAUNCH_TYPE_MAIL:
                MailWaitSendListActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_CHAT:
                String cid = intent.getStringExtra("cid");
                int type = intent.getIntExtra("type", 0);
                String chatname = intent.getStringExtra("chatname");
                // A notification "action" takes priority over opening the chat when "jump" is set.
                if (intent.getBooleanExtra("jump", false)) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        EventTracker.onEvent(AnalyticsEvents.CLICK_CHAT_NOTIFICATION_ACTION);
                        CommonRedirectActivity.startActivity(this, action);
                        intent.putExtra(KEY_LAUNCH, 0);
                        return;
                    }
                }

                if (cid.equals("10107")) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        CommonRedirectActivity.startActivity(this, action);
                        intent.putExtra(KEY_LAUNCH, 0);
                        return;
                    }
                }

                ChatDetailActivity.startActivity(MainActivity.this, cid, chatname, type);
                break;
            case LAUNCH_TYPE_MAIN:
                selectMessageTab(false);
                break;
            case LAUNCH_TYPE_DISK:
                boolean isFileShare = intent.getBooleanExtra("file_share", false);
                DiskHomeActivity.startActivity(this, isFileShare);
                break;
            case LAUNCH_TYPE_ROLODEX_SUCCESS:
                RolodexMainActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_ROLODEX_FAIL:
                ActUploadList.startActivity(this);
                break;
            case LAUNCH_TYPE_NEWFRIEND:
                NewFriendsActivity.startActivity(MainActivity.this);
                break;
            case LAUNCH_TYPE_GROUPJOIN:
                GroupEnterInfoListActivity.startactivity(MainActivity.this);
                break;
            default:
                break;
        }

        //重置 intent
        intent.putExtra(KEY_LAUNCH, 0);
    }

    private void setupTabs() {
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Tags must equal the TAB_* constants, because selectAgendaTab and onThemeUpdate look
        // fragments up by TAB_AGENDA and TAB_MESSAGE.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MESSAGE).setIndicator(TAB_MESSAGE), MessageFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_AGENDA).setIndicator(TAB_AGENDA), WorkbenchFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_WORK).setIndicator(TAB_WORK), WorkContainerFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_CONTACTS).setIndicator(TAB_CONTACTS), ContactsTab.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SERVICE).setIndicator(TAB_SERVICE), EnterpriseServiceFragment.class, null);

        // This selection is cleared at once: currentTab is still "", so selectTab(TAB_WORK) runs
        // resetTabSelection and makes work the first tab shown.
        mMessageView.setSelected(true);
        mMessageView.setOnClickListener(this);
        mAgendaView.setOnClickListener(this);
        mContactsView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mWorkView.setOnClickListener(this);
        selectTab(TAB_WORK);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateServiceDot();
        this.updateContactsDot();

        // These indices must follow the addTab order in setupTabs: 0 message, 1 agenda, 2 work, 3
        // contacts, 4 service. Because each select method returns early when its tab is already
        // current, this is normally a no-op.
        switch (this.mTabHost.getCurrentTab()) {
            case 0:
                this.selectMessageTab(false);
                break;
            case 1:
                this.selectAgendaTab(-1);
                break;
            case 2:
                this.selectWorkTab();
                break;
            case 3:
                this.selectContactsTab();
                break;
            case 4:
                this.selectServiceTab();
                break;
        }

        try {
            // On Samsung the launcher badge is reset to 0 as well. Failures in badge or
            // notification clearing are ignored.
            if(ClipboardUtils.isBrand("samsung")){
                try {
                    NotificationHelper.updateBadgeCount(ContextHolder.getContext(), 0);
                } catch (Throwable e) {

                }
            }

            // Opening the main screen clears every notification this app has posted.
            NotificationHelper.getNotificationManager().cancelAll();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void selectTab(String tab) {
        switch (tab) {
            case TAB_MESSAGE:
                this.selectMessageTab(false);
                break;
            case TAB_AGENDA:
                this.selectAgendaTab(-1);
                break;
            case TAB_CONTACTS:
                this.selectContactsTab();
                break;
            case TAB_SERVICE:
                this.selectServiceTab();
                break;
            case TAB_WORK:
                this.selectWorkTab();
                break;

            default:
                this.selectWorkTab();
                break;
        }
    }

    private void updateTabIcon() {
        if (!SkinLoaderManager.getInstance().isSkinEnabled()) {
            // Only the current tab's icon is set here. The others keep whatever resetTabSelection
            // gave them.
            if (currentTab.equals(TAB_MESSAGE)) {
                tabMessageIcon.setBackgroundResource(R.drawable.ic_message_pressed);
            } else if (currentTab.equals(TAB_AGENDA)) {
                tabAgendaIcon.setBackgroundResource(R.drawable.ic_agenda_pressed);
            } else if (currentTab.equals(TAB_WORK)) {
                tabWorkIcon.setBackgroundResource(R.drawable.ic_work_pressed);
            } else if (currentTab.equals(TAB_CONTACTS)) {
                tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_pressed);
            } else if (currentTab.equals(TAB_SERVICE)) {
                tabServiceIcon.setBackgroundResource(R.drawable.ic_service_pressed);
            }
        } else {
            if (currentTab.equals(TAB_MESSAGE)) {
                tabMessageIcon.setBackgroundDrawable(getSkinDrawable(R.drawable.ic_message_pressed));
            } else if (currentTab.equals(TAB_AGENDA)) {
                tabAgendaIcon.setBackgroundDrawable(getSkinDrawable(R.drawable.ic_agenda_pressed));
            } else if (currentTab.equals(TAB_WORK)) {
                tabWorkIcon.setBackgroundDrawable(getSkinDrawable(R.drawable.ic_work_pressed));
            } else if (currentTab.equals(TAB_CONTACTS)) {
                tabContactsIcon.setBackgroundDrawable(getSkinDrawable(R.drawable.ic_contacts_pressed));
            } else if (currentTab.equals(TAB_SERVICE)) {
                tabServiceIcon.setBackgroundDrawable(getSkinDrawable(R.drawable.ic_service_pressed));
            }
        }
    }

    private Drawable getSkinDrawable(int resId) {
        return SkinLoaderManager.getInstance().getResource(resId, "drawable")
                .getDrawable();
    }

    private void showUserBanner() {
        List<Customize> customizes = AppContext.get().getCustomizeManager().getCustomizes(2);
        Customize customize = null;
        if (CollectionUtils.isNotEmpty(customizes)) {
            for (Customize banner : customizes) {
                // Picks the first type-2 customize whose "user_banner_" + UUID flag is not yet
                // set.
                boolean isShow = PreferenceStore.getFallbackStore().getBoolean(USER_BANNER_UUID + banner.getUUid(), false);
                if (!isShow) {
                    customize = banner;
                    break;
                }
            }
        }

        if (customize != null) {
            // No banner is marked or started while another banner dialog is showing.
            if (bannerDialog == null || !bannerDialog.isShowing()) {
                // The banner is marked as shown before downloading, so each banner is offered at
                // most once, even if the download fails or the activity goes away.
                PreferenceStore.getFallbackStore().putBoolean2(USER_BANNER_UUID + customize.getUUid(), true);
                showBanner(customize.getImgUrl(), customize.getAction(), customize.getUUid());
            }
        }
    }

    private void showBanner(String imgUrl, String action, String uuid) {
        AppContext.get().getDownloadManager().downloadFile(imgUrl, FileUtils.getImageCacheDir(this),
                new DataCallback2(this) {
                    @Override
                    protected void onDataSuccess(Object result) {
                        onBannerFile((String) result);
                    }

                    @Override
                    public void onException(int code, String response) {

                    }

                    protected void onBannerFile(String file) {
                        if (!TextUtils.isEmpty(file)) {
                            File dest = new File(file);
                            if (dest.exists()) {
                                // A newer banner replaces one that is already on screen.
                                if (bannerDialog != null && bannerDialog.isShowing()) {
                                    bannerDialog.dismiss();
                                }
                                bannerDialog = new BannerDialog(MainActivity.this, file, action);
                                bannerDialog.show();
                            }
                        } else {
                            if (!TextUtils.isEmpty(uuid)) {
                                PreferenceStore.getFallbackStore().putBoolean2(USER_BANNER_UUID + uuid, true);
                            }
                        }
                    }
                });
    }

    private void selectMessageTab(boolean isClick) {
        if (currentTab.equals(TAB_MESSAGE)) {
            if (isClick) {
                // Double-tap detection only counts taps made while the message tab is already
                // current. The tap that switches to the tab is not counted.
                messageClickCount++;
                if (messageClickCount >= 2) {
                    for (Fragment fragment : attachedFragments) {
                        if (fragment instanceof MessageFragment) {
                            EventTracker.onEvent(AnalyticsEvents.DOUBLE_CLICK_MESSAGE_TAB);
                            ((MessageFragment) fragment).scrollToUnread();
                        }
                    }
                    messageClickCount = 0;
                }
                // Each tap pushes the 300 ms reset forward, so two taps less than 300 ms apart
                // scroll to unread. For example, taps at 0 and 200 ms scroll; taps at 0 and 400 ms
                // do not, because the count was reset at 300 ms.
                ComponentManager.getInstance().getMainHandler().removeCallbacks(resetMessageClickRunnable);
                ComponentManager.getInstance().getMainHandler().postDelayed(resetMessageClickRunnable, 300);
            }
        } else {
            resetTabSelection();
            EventTracker.onEvent(AnalyticsEvents.CLICK_MESSAGE_TAB);
            currentTab = TAB_MESSAGE;
            mTabHost.setCurrentTabByTag(TAB_MESSAGE);
            mMessageView.setSelected(true);
            updateTabIcon();
        }
    }

    private void selectAgendaTab(int index) {
        // Returning early when the tab is already current avoids repeating the analytics event and
        // the refresh.
        if (currentTab.equals(TAB_AGENDA)) {
            if (index > -1) {
                WorkbenchFragment currentFragment = (WorkbenchFragment) getSupportFragmentManager().findFragmentByTag(TAB_AGENDA);
                if (currentFragment != null && currentFragment.isInitialized()) {
                    currentFragment.setCalendarType(index);
                }
            }
            return;
        }
        EventTracker.onEvent(AnalyticsEvents.CLICK_AGENDA_TAB);
        resetTabSelection();
        currentTab = TAB_AGENDA;
        mTabHost.setCurrentTabByTag(TAB_AGENDA);
        mAgendaView.setSelected(true);
        updateTabIcon();

        FragmentManager fragmentManager = getSupportFragmentManager();
        WorkbenchFragment workbenchFragment = (WorkbenchFragment) fragmentManager.findFragmentByTag(TAB_AGENDA);
        // The refresh and calendar index reach the fragment only when it exists and is
        // initialized; otherwise the index is dropped.
        if (workbenchFragment != null && workbenchFragment.isInitialized()) {
            workbenchFragment.refreshData();
            if (index > -1) {
                workbenchFragment.setCalendarType(index);
            }
        }
    }

    private void selectContactsTab() {
        if (currentTab.equals(TAB_CONTACTS)) {
            return;
        }
        EventTracker.onEvent(AnalyticsEvents.CLICK_CONTACTS_TAB);
        resetTabSelection();
        currentTab = TAB_CONTACTS;
        mTabHost.setCurrentTabByTag(TAB_CONTACTS);
        mContactsView.setSelected(true);
        updateTabIcon();
    }

    private void selectWorkTab() {
        if (currentTab.equals(TAB_WORK)) {
            return;
        }
        resetTabSelection();
        EventTracker.onEvent(AnalyticsEvents.CLICK_WORK_TAB);
        currentTab = TAB_WORK;
        mTabHost.setCurrentTabByTag(TAB_WORK);
        mWorkView.setSelected(true);
        updateTabIcon();
    }

    private void selectServiceTab() {
        if (currentTab.equals(TAB_SERVICE)) {
            return;
        }
        resetTabSelection();
        EventTracker.onEvent(AnalyticsEvents.CLICK_SERVICE_TAB);
        currentTab = TAB_SERVICE;
        mTabHost.setCurrentTabByTag(TAB_SERVICE);
        mServiceView.setSelected(true);
        updateTabIcon();

        // "service_tab_click" defaults to true, so the service dot shows until the first visit to
        // the service tab and stays cleared after that.
        if (PreferenceStore.getInstance().getBoolean("service_tab_click", true)) {
            PreferenceStore.getInstance().putBoolean2("service_tab_click", false);
            mServiceDotView.setVisibility(View.GONE);
        }
    }

    private void resetTabSelection() {
        mMessageView.setSelected(false);
        mAgendaView.setSelected(false);
        mWorkView.setSelected(false);
        mContactsView.setSelected(false);
        mServiceView.setSelected(false);

        // Normal icons always come from plain resources, so updateTabIcon must follow this to set
        // the pressed icon for the new tab.
        tabMessageIcon.setBackgroundResource(R.drawable.ic_message_normal);
        tabAgendaIcon.setBackgroundResource(R.drawable.ic_agenda_normal);
        tabWorkIcon.setBackgroundResource(R.drawable.ic_work_normal);
        tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_normal);
        tabServiceIcon.setBackgroundResource(R.drawable.ic_service_normal);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_message: {
                selectMessageTab(true);
                break;
            }

            case R.id.tab_agenda: {
                selectAgendaTab(-1);
                break;
            }

            case R.id.tab_work: {
                selectWorkTab();
                break;
            }

            case R.id.tab_contacts: {
                selectContactsTab();
                break;
            }
            case R.id.tab_service: {
                selectServiceTab();
                break;
            }
            default:
                break;
        }
    }

    @OnClick(R.id.sdv_intro)
    void introClick(View v) {
        // Intro steps: tag 1 shows the second image, and tag 2 recycles both bitmaps and hides the
        // view. A view with no tag counts as 0 and does nothing.
        int tag = v.getTag() != null ? (int) v.getTag() : 0;
        if (tag == 1) {
            try {
                if (workbenchIntroBitmap2 == null) {
                    workbenchIntroBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.intro_workbench_2);
                }

                mSdvIntro.setImageBitmap(workbenchIntroBitmap2);
                v.setTag(2);
            } catch (Exception e) {
            }
        } else if (tag == 2) {
            // Nulling after recycle makes the next showWorkbenchIntro decode the bitmap again
            // instead of reusing a recycled one.
            if (workbenchIntroBitmap != null) {
                workbenchIntroBitmap.recycle();
                workbenchIntroBitmap = null;
            }
            if (workbenchIntroBitmap2 != null) {
                workbenchIntroBitmap2.recycle();
                workbenchIntroBitmap2 = null;
            }
            v.setVisibility(View.GONE);
        }
    }

    public void showWorkbenchIntro() {
        try {
            // The first intro bitmap is decoded lazily and kept until the intro ends. A failed
            // decode leaves the intro hidden.
            if (workbenchIntroBitmap == null) {
                workbenchIntroBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_workbench_1);
            }
            mSdvIntro.setImageBitmap(workbenchIntroBitmap);
            mSdvIntro.setVisibility(View.VISIBLE);
            mSdvIntro.setTag(1);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with registerSticky in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        PreferenceStore.getInstance().putBoolean2("isCurrentRunningForeground", false);
        EventTracker.release();
        // The static avatar cache is cleared with the main screen.
        AvatarImageView.bitmapCache.clear();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment is kept for double-tap scrolling and onActivityResult
        // forwarding. Nothing here removes entries except detachFragment, so fragments must call
        // it themselves.
        attachedFragments.add(fragment);
    }

    public void detachFragment(Fragment fragment) {
        attachedFragments.remove(fragment);
    }

    public void onEventMainThread(EventConversationChange event) {
        updateMessageDot();
        if (event.cid.equals("6")) {
            updateContactsDot();
        }

    }

    public void onEventMainThread(EventMatchedFriends event) {
        // Clearing the matched-friends list before recomputing keeps the message dot from counting
        // matches that have already been announced.
        event.getCount();
        AppContext.get().getConversationManager().clearMatchedFriends();

        updateMessageDot();
    }

    private void updateMessageDot() {
        // Counting rules: for cid "6", an unread count in its extra shows only the plain dot;
        // otherwise its own unread count is added to the number. Any other conversation with
        // unread messages adds to the number, unless it is not-disturb or cid "250", which shows
        // only the plain dot. A number always wins over the plain dot. For example, 3 + 120 unread
        // shows "99+".
        List<Conversation> conversations = AppContext.get().getConversationManager().getConversations();
        if (null != conversations && conversations.size() > 0) {
            boolean hasBadge = false;
            int totalCount = 0;
            for (Conversation con : conversations) {
                if (con.getConversationId().equals("6")) {
                    if (con.getExtra() != null && con.getExtra().getUnreadCount() > 0) {
                        hasBadge = true;
                    } else {
                        totalCount += con.getUnreadCount();
                    }
                } else if (con.getUnreadCount() > 0) {
                    if (con.isNotification() || con.getConversationId().equals("250")) {
                        hasBadge = true;
                    } else {
                        totalCount += con.getUnreadCount();
                    }
                }

            }

            if (totalCount > 0) {
                mMessageDotView.setVisibility(View.VISIBLE);
                mMessageDotNoneView.setVisibility(View.GONE);
                mMessageDotView.setBackgroundResource(R.drawable.tab_ic_di);
                mMessageDotView.setText(totalCount > 99 ? "99+" : String.valueOf(totalCount));
            } else if (hasBadge) {
                mMessageDotNoneView.setVisibility(View.VISIBLE);
                mMessageDotView.setVisibility(View.GONE);
                mMessageDotView.setText("");
            } else {
                mMessageDotView.setVisibility(View.GONE);
                mMessageDotNoneView.setVisibility(View.GONE);
            }
        } else {
            mMessageDotView.setVisibility(View.GONE);
            mMessageDotNoneView.setVisibility(View.GONE);
            // With no conversations at all, the agenda count text is hidden too.
            mAgendaDotView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventLogout eventLogout) {
        if (eventLogout.isFinish) {
            finish();
        } else {
            // The not-finishing case re-enters this activity with isLogout so that the logout
            // handling in onNewIntent runs.
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isLogout", true);
            if (!TextUtils.isEmpty(eventLogout.errorMsg)) {
                intent.putExtra("errorMsg", eventLogout.errorMsg);
            }
            startActivity(intent);
        }
    }

    /**
     * 显示厂商提示
     */
    private void showVendorCallHint() {
        String msg;
        String vendor;
        if (ClipboardUtils.isBrand("vivo")) {
            vendor = "vivo";
            msg = this.getString(R.string.vivo_call_hint);
        } else if (ClipboardUtils.isBrand("meizu")) {
            vendor = "meizu";
            msg = this.getString(R.string.meizu_call_hint);
        } else if (ClipboardUtils.isBrand("coolpad")) {
            vendor = "coolpad";
            msg = this.getString(R.string.coolpad_call_hint);
        } else if (ClipboardUtils.isBrand("samsung")) {
            vendor = "samsung";
            msg = this.getString(R.string.samsung_call_hint);
        } else if (ClipboardUtils.isBrand("lemobile")) {
            vendor = "lemobile";
            msg = this.getString(R.string.leshi_call_hint);
        } else if (ClipboardUtils.isBrand("oppo")) {
            vendor = "oppo";
            msg = this.getString(R.string.oppo_call_hint);
        } else if (ClipboardUtils.isBrand("huawei")) {
            vendor = "huawei";
            msg = this.getString(R.string.huawei_call_hint);
        } else {
            // On an unlisted brand, no hint exists, so the banner takes its place.
            showUserBanner();
            return;
        }
        showCallHintDialog(vendor, msg);
    }

    private void showCallHintDialog(String vendor, String msg) {
        String title = this.getString(R.string.title_call_hint);
        String subTitle = this.getString(R.string.sub_title_call_hint);

        HintDialog dialog = new HintDialog(this, vendor);
        dialog.setContentView(com.belrebex.uban.R.layout.hint_dialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        TextView tvContent = (TextView) dialog.findViewById(com.belrebex.uban.R.id.tv_content);
        CheckBox cbNotShow = (CheckBox) dialog.findViewById(com.belrebex.uban.R.id.not_show_again);
        // The checkbox stores the opt-out. Any change also moves on to the user banner.
        cbNotShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    EventTracker.onEvent(AnalyticsEvents.CHECK_NOT_SHOW_CALL_HINT);
                    PreferenceStore.getInstance().putBoolean2("show_first_dialog", false);
                } else {
                    PreferenceStore.getInstance().putBoolean2("show_first_dialog", true);
                }
                showUserBanner();
            }
        });


        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        tvContent.setText(msg);

        dialog.show();
    }

    private void initServices() {
        //通讯录同步
        AppContext.get().getContactsManager().syncContacts(false, new BackgroundTask() {
            @Override
            public void onAfterCall() {
                super.onAfterCall();
                // The invite check runs only after the contacts sync has finished, so the address
                // book lookup sees synced data.
                MainActivity.this.submitTask("writePhoneNum", () -> MainActivity.this.writePhoneNumber());
            }
        });

        AppContext.get().getInitManager().doAsync();

        mCompositeSubscription.add(PedometerManager.getInstance().startCounting(this)
                .subscribe());
        mCompositeSubscription.add(AppContext.get().getGroupManager().syncGroups()
                .subscribe());
        mCompositeSubscription.add(AppContext.get().getConversationManager().syncUnread()
                .subscribe());
        //同步公共服务电话
        mCompositeSubscription.add(AppContext.get().getPublicServiceManager().syncPublicServicePhone()
                .subscribe());
        mCompositeSubscription.add(AppContext.get().getOrgManager().syncOrgs()
                .subscribe());
        //检查版本检查
        mCompositeSubscription.add(
                AppContext.get().getUpgradeManager().checkUpgrade(false)
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<VersionUpgradeInfo>() {
                            @Override
                            public void onNext(VersionUpgradeInfo result) {
                                showUpgradeDialog(result);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            private void showUpgradeDialog(VersionUpgradeInfo upgradeInfo) {
                                if (upgradeInfo != null) {
                                    RemindTimeUtil remindTimeUtil = new RemindTimeUtil(MainActivity.this, upgradeInfo);
                                    remindTimeUtil.show();
                                }
                            }
                        })
        );
        IBeaconManager.getInstance().restoreMonitoring();


        AppContext.get().getDiscoverManager().sync();
        TrailRecordManager.getInstance().init(this);
        AppContext.get().getScreenGuardManager().restore();
        AppContext.get().getLocationManager().restore();
        //获取常用联系人
        AppContext.get().getFrequentContactsManager().syncFrequentContacts(false);
        EventTracker.loadConfig();
        AppContext.get().getUserDataManager()
                .syncBanners();
        AppContext.get().getUserDataManager().uploadContacts();
        AppContext.get().getAppConfigManager().refresh();
        new OrgAdminService().fetchAdminInfo(new ArrayList<Long>(AccountManager.getInstance().getOrgIds2()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    @Override
    public void onBackPressed() {
        // The first press shows the quit toast and arms a 2000 ms reset. A second press inside
        // that window finishes the activity. For example, presses at 0 and 1.5 s quit; presses at
        // 0 and 2.5 s only show the toast again.
        if (backPressCount >= 1) {
            finish();
        } else {
            backPressCount++;
            if (backPressCount == 1) {
                ToastUtils.show(this, getString(R.string.app_quit, getString(com.belrebex.uban.R.string.app_name)));
            }
            ComponentManager.getInstance().getMainHandler().removeCallbacks(resetBackPressRunnable);
            ComponentManager.getInstance().getMainHandler().postDelayed(resetBackPressRunnable, 2000);
        }
    }

    private Runnable resetMessageClickRunnable = new Runnable() {
        @Override
        public void run() {
            messageClickCount = 0;
        }
    };
    private Runnable resetBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 111 and 1000 are consumed here and not forwarded. 112 falls through, so
        // attached fragments also see it.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // The progress dialog stays up until onPause hides it. The SMS sender runs 300 ms
            // later.
            showProgressDialog(getString(R.string.start_message));
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<UserVo> userList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                    AppUtils.sendSmsToUsers(MainActivity.this, userList, "");
                }
            }, 300);
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 112) {
            List<UserVo> userList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
            UserVo userVo = null;
            // Only the first selected user is called. An empty or missing list does nothing.
            if (null != userList && userList.size() > 0) {
                userVo = userList.get(0);
            }
            if (null != userVo) {
                SinglePhoneCallActivity.startActivity(MainActivity.this, userVo.uid + "", userVo.name, userVo.mobile);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 1000) {
            ImVoteVo vote = data.getParcelableExtra("vote");
            ActVoteDetail.startActivity(this, Long.valueOf(vote.getVoteId()));
            return;
        }

        // Any result not consumed above, including OVERLAY_PERMISSION_REQ_CODE, goes to every
        // attached fragment.
        Iterator<Fragment> iterator = attachedFragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            invokeOnActivityResult(fragment, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so that no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(EventAutoSign event) {
    }

    public void onEventMainThread(EventAppCenterLoad event) {
        updateServiceDot();
    }

    public void onEventMainThread(EventEntryForeground event) {

    }

    public void onEventMainThread(EventShowAd event) {
        // The sticky event is removed first, so a later sticky registration does not show the same
        // ad again.
        EventBus.getDefault().removeStickyEvent(event);
        new ImageLoadTask() {
            @Override
            protected void onPostExecute(Object o) {
                onBitmapLoaded((Bitmap) o);
            }

            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                super.onBitmapLoaded(bitmap);
                if (bitmap != null) {
                    File imageFile = FileUtils.getTempFile(MainActivity.this);
                    String path = imageFile.getAbsolutePath();
                    // The ad is saved at quality 100 to a temp file. It opens only if saving
                    // worked and the activity is still running.
                    boolean ok = ImageUtil.saveBitmap(path, bitmap, 100);
                    if (ok && !isFinished()) {
                        AdDialogActivity.startActivity(MainActivity.this, path, event.action);
                    }
                }
            }
        }.execute(event.image);
    }

    public void onEventMainThread(EventCustomize event) {
        // Type -1 asks for the user banner check to run again.
        if (event.type == -1) {
            showUserBanner();
        }
    }

    private void updateServiceDot() {
        // Nothing happens while the view is unbound.
        if (mServiceDotView == null) {
            return;
        }
        if (PreferenceStore.getInstance().getBoolean("service_tab_click", true)) {
            mServiceDotView.setVisibility(View.VISIBLE);
        } else {
            mServiceDotView.setVisibility(View.GONE);
        }
    }

    private void updateContactsDot() {
        ChatConversation chatConversation = (ChatConversation) AppContext.get().getConversationManager()
                .getConversation("6");
        // The contacts count is shown as is, with no "99+" cap.
        if (chatConversation != null && chatConversation.getUnreadCount() > 0) {
            tabContactsDot.setVisibility(View.VISIBLE);
            tabContactsDot.setText(String.valueOf(chatConversation.getUnreadCount()));
        } else {
            tabContactsDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        updateTabIcon();

        // After a theme change, tab icons are reapplied and the message and workbench fragments
        // reload, if they exist.
        MessageFragment messageFragment = (MessageFragment) getSupportFragmentManager()
                .findFragmentByTag(TAB_MESSAGE);
        if (messageFragment != null) {
            messageFragment.refresh();
        }

        WorkbenchFragment workbenchFragment = (WorkbenchFragment) getSupportFragmentManager()
                .findFragmentByTag(TAB_AGENDA);

        if (workbenchFragment != null) {
            workbenchFragment.onReloadHook();
        }

    }

    public void showIntro(View view, boolean isStatusBar, String content, int gravity, IntroView.Callback callback) {
        if (mIntroView == null) {
            return;
        }

        // With isStatusBar, the status bar height offsets the intro; otherwise no offset is used.
        if(isStatusBar) {
            int statusBarHeight = cn.dreamtobe.kpswitch.util.StatusBarHeightUtil.getStatusBarHeight(this);
            mIntroView.setStatusHeight(statusBarHeight);
        } else {
            mIntroView.setStatusHeight(0);
        }
        mIntroView.show(view, content, gravity, callback);
    }

    public void showIntro(RectF rectF, String content, int gravity) {
        if (mIntroView == null) {
            return;
        }
        // This variant always applies the status bar offset.
        int statusBarHeight = cn.dreamtobe.kpswitch.util.StatusBarHeightUtil.getStatusBarHeight(this);
        mIntroView.setStatusHeight(statusBarHeight);
        mIntroView.show(rectF, content, gravity);
    }

    public void setWorkTitle(String title) {
        if (title == null) {
            return;
        }

        // Titles are cut to their first 4 UTF-16 chars; for example, "ABCDEF" becomes "ABCD". A
        // null title leaves the old text.
        if (title.length() > 4) {
            title = title.substring(0, 4);
        }

        txtWork.setText(title);
    }
}
