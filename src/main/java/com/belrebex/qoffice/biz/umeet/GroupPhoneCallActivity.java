/*
 * Runs the screen for a group phone meeting. It gathers members, asks PhoneMeetingManager to
 * create the meeting, then shows live status for each member and for oneself, and lets the user
 * mute, assign a host, hang up, re-invite and end the call. UI actions and server requests go
 * through CallHandler messages on the main thread. Each request carries a callback object from
 * this package that reports back to package-private methods here, such as onMeetingCreated,
 * removeMembers, updateHost and endCall. Progress is kept in callState, which setCallState only
 * moves forward, from 1, where the create request is scheduled, to 5, where the call is wound
 * down. The meeting id, the active flag and the last status event live in PhoneMeetingCache, so
 * the floating window and a renewed screen can pick the call up again.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ActionDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.NetworkDialog;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.permission.FloatWindowPermission;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingManager;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.file.EventTracker;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupPhoneCallActivity extends SwipeBackActivity {


    /**
     * TYPE_MODE values: MODE_CREATE starts a new meeting from CALL_MEMBERS, and MODE_RENEW
     * reattaches to the meeting held in PhoneMeetingCache. handleIntent also accepts the literal
     * finishAll, which relaunchToFinish sends.
     */
    public static final String MODE_CREATE = "createCall";
    public static final String MODE_RENEW = "renewCall";
    public static final String TYPE_MODE = "typeMode";
    public static final String CALL_MEMBERS = "callMembers";
    /**
     * onCreate reads this with a default of 2 and passes it to createMeeting. Only
     * startCallForMemberVoFromOrder sets it, to 1.
     */
    public static final String CALL_SYNC_ORDER = "callSyncOrder";
    /**
     * When true in a MODE_RENEW intent, handleIntent restarts the chronometer and either resumes
     * or winds down the call.
     */
    public static final String IS_UNDER_CALLING = "underCalling";
    public static final int SHOW_SCROLL_TEXT = 0;
    /**
     * Id of the ongoing-call notification. onMeetingCreated posts it, and state 5 and
     * endCallLocally cancel it.
     */
    private static final int NOTIFICATION_ID = 2147483640;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.image_dot_view)
    ImageDotView imageDotView;

    @BindView(R.id.connecting_tip_tv)
    TextView connectingTipTv;

    @BindView(R.id.ringProgressView)
    RingProgressView ringProgressView;

    @BindView(R.id.host_phone_state_tv)
    TextView hostPhoneStateTv;

    @BindView(R.id.chronometer)
    Chronometer chronometer;

    @BindView(R.id.minimize_iv)
    ImageView minimizeIv;

    @BindView(R.id.close_iv)
    ImageView closeIv;

    @BindView(R.id.prompt_tv)
    TextView promptTv;

    @BindView(R.id.host_avatar_view)
    AvatarImageView hostAvatarView;

    @BindView(R.id.host_name_tv)
    TextView hostNameTv;

    @BindView(R.id.host_role_iv)
    ImageView hostRoleIv;

    @BindView(R.id.org_name_tv)
    TextView orgNameTv;

    /**
     * Live member list, shared by reference with GridPagerAdapter, so every change must be
     * followed by notifyDataSetChanged. In MODE_CREATE the entry for the own account is removed.
     */
    private final List<PhoneMemberVo> members = new ArrayList<>();
    /**
     * People picked before the server returned a meeting id. onMeetingCreated sends them as one
     * call request.
     */
    private final List<PhoneMemberVo> pendingMembers = new ArrayList<>();
    /**
     * Meeting id as this screen knows it. It stays empty until onMeetingCreated, a MODE_RENEW read
     * from the cache, or the first status event sets it. CallHandler keeps its own copy for
     * requests.
     */
    private String meetingId;
    /**
     * Changed through setCallState, which refuses to go backwards. It is package-visible because
     * SyncMembersCallback reads it.
     */
    int callState = 0;
    /**
     * While true, the back key is swallowed in onKeyDown.
     */
    private boolean meetingStarted;
    private GridPagerAdapter pagerAdapter;
    /**
     * Member that this screen last made host through SetRoleCallback. It is cleared when the role
     * is removed or when that member is hung up.
     */
    private PhoneMemberVo hostMember;
    /**
     * Own latest UserMeetingStatus, matched by phone. It is null until the first status arrives,
     * and buildSelfMember and the header depend on it.
     */
    private UserMeetingStatus hostStatus;
    private MediaPlayer mediaPlayer;
    private Unbinder unbinder;
    private ActionDialog actionDialog;
    private TextView hangupOrInviteTv;
    private TextView hostTv;
    private TextView muteTv;
    private TextView closeDialogTv;
    private PhoneStateReceiver phoneStateReceiver;
    private CallHandler callHandler;
    private NetworkDialog networkDialog;

    /**
     * Converts the UserVo list to PhoneMemberVo entries, then follows the member-based path with
     * sync order 1.
     */
    public static void startCallForUserVoFromOrder(Context context, ArrayList<UserVo> userVoList) {
        startCallForMemberVoFromOrder(context, PhoneMeetingUtils.toPhoneMembers(userVoList));
    }

    /**
     * Same as startCallForMemberVo, except it puts CALL_SYNC_ORDER 1 and passes 15 instead of 6 to
     * SelectPersonActivity when nobody is left to call. While FloatService runs it only shows a
     * toast.
     */
    public static void startCallForMemberVoFromOrder(Context context, List<PhoneMemberVo> phoneMemberVoList) {
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
            return;
        }
        // Entries without a phone are dropped before checking whether anyone is left to call, so a
        // list of only blank phones leads to the picker.
        filter(phoneMemberVoList);
        if (!PhoneMeetingUtils.hasOtherMembers(phoneMemberVoList)) {
            SelectPersonActivity.startCommonActivity(context, 15, 2, 20, 2,
                    PhoneMeetingUtils.getCallMode());
            return;
        }
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GroupPhoneCallActivity.CALL_MEMBERS, (Serializable) phoneMemberVoList);
        bundle.putString(GroupPhoneCallActivity.TYPE_MODE, GroupPhoneCallActivity.MODE_CREATE);
        bundle.putInt(GroupPhoneCallActivity.CALL_SYNC_ORDER, 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startCallForUserVo(Context context, ArrayList<UserVo> userVoList) {
        startCallForMemberVo(context, PhoneMeetingUtils.toPhoneMembers(userVoList));
    }

    /**
     * Removes null entries and entries with an empty phone in place through the iterator, so the
     * list must be modifiable. The same list is returned, and a null or empty list comes back
     * untouched. Example: [A with a phone, null, B with ""] becomes [A].
     */
    public static List<PhoneMemberVo> filter(List<PhoneMemberVo> phoneMemberVoList) {
        if (CollectionUtils.isEmpty(phoneMemberVoList)) {
            return phoneMemberVoList;
        }
        for (Iterator<PhoneMemberVo> it = phoneMemberVoList.iterator(); it.hasNext(); ) {
            PhoneMemberVo p = it.next();
            if (p == null || TextUtils.isEmpty(p.getPhone())) {
                it.remove();
            }
        }
        return phoneMemberVoList;
    }

    /**
     * Opens a new screen in MODE_CREATE with the filtered members. No CALL_SYNC_ORDER is put, so
     * onCreate falls back to 2.
     */
    public static void startCallForMemberVo(Context context, List<PhoneMemberVo> phoneMemberVoList) {
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
            return;
        }
        filter(phoneMemberVoList);
        if (!PhoneMeetingUtils.hasOtherMembers(phoneMemberVoList)) {
            SelectPersonActivity.startCommonActivity(context, 6, 2, 20, 2,
                    PhoneMeetingUtils.getCallMode());
            return;
        }
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GroupPhoneCallActivity.CALL_MEMBERS, (Serializable) phoneMemberVoList);
        bundle.putString(GroupPhoneCallActivity.TYPE_MODE, GroupPhoneCallActivity.MODE_CREATE);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Intent that reopens the running call in MODE_RENEW with IS_UNDER_CALLING set. NEW_TASK lets
     * it be started from outside an activity, as from the notification's PendingIntent.
     */
    public static Intent getGroupCallIntent(Context context) {
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        intent.putExtra(IS_UNDER_CALLING, true);
        intent.putExtra(GroupPhoneCallActivity.TYPE_MODE, GroupPhoneCallActivity.MODE_RENEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogFacade.logVerbose("Float-oncreat", "" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // Only a fresh call is refused while offline; a renewed screen still opens so the current
        // call can be shown. getExtras is assumed non-null here and in handleIntent.
        if (!NetworkUtils.isConnected(this)
                && MODE_CREATE.equals(getIntent().getExtras().getString(TYPE_MODE))) {
            ToastUtils.show(this, com.belrebex.uban.R.string.net_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_groupcalling);
        initReceiver();
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // callHandler must exist before initViews, which hands it to GridPagerAdapter, and before
        // handleIntent, which may post messages through setCallState.
        int syncOrder = getIntent().getIntExtra(CALL_SYNC_ORDER, 2);
        callHandler = new CallHandler(this, syncOrder);
        initViews();
        handleIntent(getIntent());

        // Asks for the floating-window permission unless FloatWindowPermission.isPermissionFree
        // reports it is not needed, because leaving the screen moves the call into FloatService.
        if (!FloatWindowPermission.isPermissionFree()) {
            if (!FloatWindowPermission.hasPermission(GroupPhoneCallActivity.this)) {
                FloatWindowPermission.showPermissionDialog(GroupPhoneCallActivity.this, () -> {
                    FloatWindowPermission.openPermissionSettings(GroupPhoneCallActivity.this);
                });
            }
        }
        LogFacade.logVerbose("Float-oncreat-end", "" + System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window and this screen take turns: the window is stopped here and started
        // again in onStop while the call is not ending.
        stopFloatIfRunning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Caches the members under the meeting id so that a later MODE_RENEW launch can restore
        // them.
        if (!TextUtils.isEmpty(meetingId) && !CollectionUtils.isEmpty(members)) {
            PhoneMeetingCache.saveGroupPhoneMembers(meetingId, members);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogFacade.logVerbose("Float-onNewIntent", "" + System.currentTimeMillis());
        super.onNewIntent(intent);
        // An existing instance reached by the notification, the phone-state receiver or
        // relaunchToFinish treats the new intent the same way onCreate does.
        handleIntent(intent);
        LogFacade.logVerbose("Float-onNewIntent-end", "" + System.currentTimeMillis());
    }

    private void initReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Highest priority, so this receiver is among the first to see phone-state broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, filter);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String type = bundle.getString(TYPE_MODE);

        // New call: record the org and start time in the cache, load the members with their roles
        // reset, and drop the entry whose user id is the current account's.
        if (MODE_CREATE.equals(type)) {
            PhoneMeetingCache.setPhoneSelectedOrg(
                    AccountManager.getInstance().getCurrentOrgName());
            PhoneMeetingCache.setPhoneStartTime("" + System.currentTimeMillis());
            orgNameTv.setText(getString(R.string.phone_org_pay,
                    AccountManager.getInstance().getCurrentOrgName()));

            List phones = (ArrayList) bundle.getSerializable(CALL_MEMBERS);
            if (phones != null && !phones.isEmpty()) {
                members.addAll(PhoneMeetingUtils.resetMemberRoles(phones));
                for (int i = 0; i < members.size(); i++) {
                    PhoneMemberVo member = members.get(i);
                    if (!TextUtils.isEmpty(member.getUserId())
                            && AccountManager.getInstance().getUid().equals(member.getUserId())) {
                        members.remove(i);
                    }
                }
            }
            // State 1 posts the create request with a three-second delay.
            setCallState(1);
        } else if (MODE_RENEW.equals(type)) {
            orgNameTv.setText(
                    getString(R.string.phone_org_pay, PhoneMeetingCache.getPhoneSelectedOrg()));
            // Members are reloaded only when the list is empty, so onNewIntent on a live screen
            // keeps its current list. Otherwise the cache for this meeting id is used, or the
            // manager's recent members when there is no id.
            meetingId = PhoneMeetingCache.getPhoneMeetId();
            if (members.isEmpty()) {
                if (!TextUtils.isEmpty(meetingId)) {
                    members.addAll(PhoneMeetingUtils.resetMemberRoles(
                            PhoneMeetingCache.getGroupPhoneMembers(meetingId)));
                } else {
                    List<PhoneMemberVo> list = AppContext.getInstance().getPhoneMeetingManager().getRecentMembers();
                    members.addAll(PhoneMeetingUtils.resetMemberRoles(list));
                }
            }

            // The timer resumes from PhoneMeetingUtils.getCallElapsedTime. With a known meeting id
            // the screen goes to state 3 and queries the server status (message 7). Without one,
            // and unless creation is still pending in state 1, the call is wound down.
            if (bundle.getBoolean(IS_UNDER_CALLING, false)) {
                chronometer.setBase(PhoneMeetingUtils.getCallElapsedTime());
                chronometer.start();

                if (!TextUtils.isEmpty(meetingId)) {
                    setCallState(3);
                    callHandler.sendMessage(callHandler.obtainMessage(7));
                } else if (callState != 1) {
                    setCallState(5);
                }
            }
        } else if ("finishAll".equals(type)) {
            finish();
        }
    }

    private void initViews() {
        hostAvatarView.setAvatar(AccountManager.getInstance().getUserName(),
                AccountManager.getInstance().getUid());
        hostAvatarView.setRadius(0);

        promptTv.setVisibility(View.INVISIBLE);
        // The adapter draws from the same members list and receives callHandler.
        pagerAdapter = new GridPagerAdapter(this, callHandler, members);
        pagerAdapter.setListener(new GridPagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int page, int position) {
                // Cell 0 of page 0 is the add button. Every other cell maps to a member through
                // getMemberAtPosition.
                if (page == 0 && position == 0) {
                    EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_MEMBER);
                    // With 19 or more members, no picker opens.
                    if (members.size() >= 19) {
                        return;
                    }
                    ArrayList<UserVo> listAdd = PhoneMeetingUtils.toUserVos(members);
                    // The current members are passed as the preselected list, and the result comes
                    // back in onActivityResult with request code 80.
                    SelectPersonActivity.startCommonActivityForResult(GroupPhoneCallActivity.this,
                            7, 2, 20, 2,
                            PhoneMeetingUtils.getCallMode(), listAdd, 0, 80);
                } else {
                    showMemberActions(PhoneMeetingUtils.getMemberAtPosition(members, page, position));
                }
            }
        });
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the visible page.
                imageDotView.setSelection(position);
            }
        });
        imageDotView.setSelectBitmap(R.drawable.group_call_selected_dot);
        imageDotView.setmNormalBitmap(R.drawable.group_call_unselected_dot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker opened from the add cell uses request code 80. The chosen users come
        // through IntentObjectStore under the key userList.
        if (requestCode == 80 && data != null) {
            List<PhoneMemberVo> membersAdd = PhoneMeetingUtils
                    .toPhoneMembers((ArrayList) IntentObjectStore.getObject(data, "userList"));
            if (membersAdd == null) {
                return;
            }
            if (membersAdd.isEmpty()) {
                return;
            }

            // People already present are dropped using PhoneMemberVo.equals, so only new ones are
            // added and called.
            membersAdd.removeAll(members);
            // The size is tested before the new entries go in. They are inserted at the front so
            // they show first, and the dot count is rebuilt because the page count may change.
            if (members.size() <= 19) {
                members.addAll(0, membersAdd);
                pagerAdapter.notifyDataSetChanged();
                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());

                // Without a meeting id the create request has not answered yet, so the new people
                // wait in pendingMembers. Otherwise they are called at once with arg1 1, which
                // resetPendingMembers later reads as the sync order.
                if (TextUtils.isEmpty(meetingId)) {
                    pendingMembers.addAll(membersAdd);
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(8, 1, 0, membersAdd));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the action dialog for one member, or for oneself through buildSelfMember. Members in
     * state 3 get no dialog. The dialog is built once and reused, so every listener is set again
     * here to capture the current member, and the button texts set at the end decide what a later
     * click does.
     */
    private void showMemberActions(final PhoneMemberVo member) {
        EventTracker.onEvent(AnalyticsEvents.CLICK_MEMBER);
        if (member == null) {
            showToast(getString(R.string.RET_UNKNOWN));
            return;
        }
        if (member.getState() == 3) {
            return;
        }
        if (actionDialog == null) {
            initActionDialog();
        }

        actionDialog.findViewById(R.id.dialog_background)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
        closeDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
        muteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_MUTE);
                // The text chosen below selects mute (message 3) or unmute (message 4).
                if (getString(R.string.call_action_slient).equals(muteTv.getText().toString())) {
                    callHandler.sendMessage(callHandler.obtainMessage(3, member));
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(4, member));
                }
                actionDialog.dismiss();
            }
        });
        hostTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_HOST);
                // The set-host text sends role 2 unless a host already exists, in which case only
                // a prompt is shown. The cancel text sends role 0.
                if (getString(R.string.call_action_sethost).equals(hostTv.getText().toString())) {
                    if (hostMember != null) {

                        callHandler.sendMessage(callHandler.obtainMessage(0,
                                getString(R.string.call_action_already_havehost)));
                    } else {
                        callHandler.sendMessage(callHandler.obtainMessage(5,
                                2, 0, member));
                    }
                } else {
                    callHandler.sendMessage(
                            callHandler.obtainMessage(5, 0, 0,
                                    member));
                }
                actionDialog.dismiss();
            }
        });
        hangupOrInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_HANGUP_OR_INVITE);
                // The invite text is shown for members in state 0 or 1. The tile is marked state 3
                // at once, or the own header if the member is oneself, and a call request goes out
                // with arg1 2. Otherwise the member is hung up through message 6.
                if (getString(R.string.umeeting_phone_tip)
                        .equals(hangupOrInviteTv.getText().toString())) {
                    if (!PhoneMeetingUtils.isSamePhone(member.getPhone(),
                            AccountManager.getInstance().getPhone())) {
                        member.setState(3);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        hostStatus.setConnectStatus(3);
                        updateHostStatus(hostStatus);
                    }

                    List<PhoneMemberVo> list = new ArrayList<>(1);
                    list.add(member);
                    callHandler.sendMessage(callHandler
                            .obtainMessage(8, 2, 0,
                                    list));
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(6, member));
                }
                actionDialog.dismiss();
            }
        });

        // The blocks below run in order, and later ones override earlier ones: first the mute text
        // from isForbidden, then the host state, then the member's call state.
        if (!member.isForbidden()) {
            muteTv.setText(R.string.call_action_slient);
        } else {
            muteTv.setText(R.string.call_action_slient_cancel);
        }

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.uslient_btn_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        muteTv.setCompoundDrawables(null, drawable, null, null);
        muteTv.setClickable(true);

        drawable = ContextCompat.getDrawable(this, R.drawable.uhost_btn_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        hostTv.setCompoundDrawables(null, drawable, null, null);
        hostTv.setClickable(true);
        // For a member who is neither role 2 nor hostMember (compared by phone), set-host is
        // offered, greyed out and unclickable while someone else is host. Otherwise cancel-host is
        // offered and mute is disabled.
        if (member.getRole() != 2 &&
                (hostMember == null || !hostMember.getPhone().equals(member.getPhone()))) {
            hostTv.setText(getString(R.string.call_action_sethost));
            if (hostMember != null) {
                drawable = ContextCompat
                        .getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hostTv.setCompoundDrawables(null, drawable, null, null);
                hostTv.setClickable(false);
            }
        } else {
            hostTv.setText(getString(R.string.call_action_canclehost));

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);
        }

        // States 0 and 1 show invite instead of hang-up and disable both mute and host, whatever
        // was set above.
        if (member.getState() == 1
                || member.getState() == 0) {
            hangupOrInviteTv.setText(getString(R.string.umeeting_phone_tip));
            drawable = ContextCompat.getDrawable(this, R.drawable.call_bg_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawable, null, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hostTv.setCompoundDrawables(null, drawable, null, null);
            hostTv.setText(getString(R.string.call_action_sethost));
            hostTv.setClickable(false);
        } else {
            hangupOrInviteTv.setText(getString(R.string.call_action_finish));
            drawable = ContextCompat.getDrawable(this, R.drawable.uclose_phone_btn_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawable, null, null);
        }

        actionDialog.show();
    }

    /**
     * Looks up the dialog's four buttons once. showMemberActions relies on these fields being set.
     */
    private void initActionDialog() {
        actionDialog = new ActionDialog(this, R.style.PedometerMore);
        actionDialog.setContentView(R.layout.dialog_view_group_call_action);
        hangupOrInviteTv = (TextView) actionDialog.findViewById(R.id.hangup_or_invite_tv);
        hostTv = (TextView) actionDialog.findViewById(R.id.host_tv);
        muteTv = (TextView) actionDialog.findViewById(R.id.mute_tv);
        closeDialogTv = (TextView) actionDialog.findViewById(R.id.close_dialog_tv);
    }

    /**
     * Shows a short floating message. It rises 80 px, fades, and shrinks from 1.2 to 0.6 over 800
     * ms. Afterwards the text falls back to the click_head_more_operation hint. Empty text or an
     * unbound view is ignored.
     */
    private void showPrompt(String prompt) {
        if (TextUtils.isEmpty(prompt)) {
            return;
        }
        if (promptTv == null) {
            return;
        }
        promptTv.setText(prompt);

        TranslateAnimation translateAnimation = new TranslateAnimation
                (Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
                        Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -80.0F);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(800);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Taps are blocked until the animation ends.
                promptTv.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                promptTv.setClickable(true);
                promptTv.setText(getString(R.string.click_head_more_operation));
            }
        });
        promptTv.startAnimation(animationSet);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Below state 4 the call carries on in the floating window once this screen is hidden.
        if (callState < 4) {
            FloatService.startService(this);
        }
        // The completion listener in playHintSound already releases the player, and MediaPlayer
        // throws IllegalStateException when used after release; this catch absorbs that.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Plays the start cue once when state 1 is entered. The player releases itself on completion.
     */
    private void playHintSound() {
        mediaPlayer = MediaPlayer.create(this, R.raw.group_meet_voice_hint);//重新设置要播放的音频
        mediaPlayer.start();// 开始播放
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    private void stopFloatIfRunning() {
        try {
            if (FloatService.isFloatServiceRunning(this)) {
                stopService(new Intent(this, FloatService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.host_avatar_layout, R.id.minimize_iv, R.id.close_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                EventTracker.onEvent(AnalyticsEvents.CLICK_CLOSE);
                // States 2 and 3 need confirmation before ending. Earlier than that, the create
                // request (message 1, posted with a three-second delay) is removed first, so
                // closing within those three seconds sends no create request.
                if (callState == 2 || callState == 3) {
                    showCloseDialog();
                } else {
                    if (callState <= 1) {
                        callHandler.removeMessages(1);
                    }
                    setCallState(5);
                }
                break;
            case R.id.minimize_iv:
                EventTracker.onEvent(AnalyticsEvents.CLICK_MINIMIZE);
                // The call moves into the floating window and this screen closes.
                FloatService.startService(this);
                finish();
                break;
            case R.id.host_avatar_layout:
                // The own avatar opens the same dialog, using a member built from hostStatus.
                PhoneMemberVo host = buildSelfMember();
                showMemberActions(host);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a member for the current account. Before any status arrives it gets state 3, so
     * showMemberActions ignores a tap on the own avatar until then. Afterwards state, role and
     * mute flag come from hostStatus.
     */
    private PhoneMemberVo buildSelfMember() {
        PhoneMemberVo host = new PhoneMemberVo(AccountManager.getInstance().getPhone());
        host.setUserId(AccountManager.getInstance().getUid());
        host.setName(AccountManager.getInstance().getUserName());
        boolean forbidden;
        if (hostStatus == null) {
            host.setState(3);
            host.setRole(1);
            forbidden = false;
        } else {
            host.setState(hostStatus.getConnectStatus());
            host.setRole(hostStatus.getRole());
            forbidden = hostStatus.getIsForbidden();
        }
        host.setisForbidden(forbidden);
        return host;
    }

    private void showCloseDialog() {
        ConfirmDialog dialog = new ConfirmDialog(GroupPhoneCallActivity.this,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // State 4 sends the end request. EndMeetingCallback then moves the screen
                        // on to 5.
                        setCallState(4);
                    }
                });
        dialog.setTitleText(getString(R.string.close_meeting_tips));
        TextView tv = (TextView) LayoutInflater.from(this)
                .inflate(com.belrebex.uban.R.layout.dialog_text_view, null);
        tv.setText(getString(R.string.close_meeting_details));
        dialog.setConfirmText(getString(R.string.close_meeting_dialog));
        dialog.setCustomView(tv);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does nothing while meetingStarted is set; otherwise the screen finishes.
            if (meetingStarted) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover onCreate returning early while offline, when neither the
        // receiver nor the binder was set up.
        if (phoneStateReceiver != null) {
            try {
                unregisterReceiver(phoneStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Moves the call forward only. A value not above the current one is ignored; for example, at 3
     * a call with 2 does nothing. Each step's side effects therefore run once, on entry.
     */
    private void setCallState(int newState) {
        if (callState >= newState) {
            return;
        }
        callState = newState;
        switch (callState) {
            // Reset the shared cache for a new call, hide member states, start the timer and the
            // cue, and post the create request with the live members list after 3000 ms.
            case 1:
                PhoneMeetingCache.setPhoneActive(false);
                PhoneMeetingCache.setPhoneInProgress(true);
                PhoneMeetingCache.setPhoneMeetId("");
                PhoneMeetingCache.setPhoneStatusEvent(null);
                meetingStarted = true;
                promptTv.setVisibility(View.INVISIBLE);
                minimizeIv.setVisibility(View.GONE);

                pagerAdapter.setStateHidden(true);
                pagerAdapter.notifyDataSetChanged();

                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                chronometer.start();
                playHintSound();

                callHandler.sendMessageDelayed(
                        callHandler.obtainMessage(1, members),
                        3000L);
                break;
            case 2:
                break;
            // Reached from MODE_RENEW. The header and tiles are redrawn from the last cached
            // status event.
            case 3:
                meetingStarted = true;
                refreshHostStatus();

                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                break;
            // Asks the server to end the meeting. EndMeetingCallback then calls endCall, which
            // moves the screen to 5.
            case 4:
                chronometer.stop();
                minimizeIv.setVisibility(View.GONE);
                callHandler.sendMessage(callHandler.obtainMessage(2));
                break;
            // Wind down: clear the id and cache flags, show every tile as state 1, drop the
            // notification, and after one second relaunch this screen with finishAll so that it
            // finishes.
            case 5:
                meetingId = "";
                PhoneMeetingCache.setPhoneInProgress(false);
                PhoneMeetingCache.setPhoneActive(false);

                callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_end)));
                for (PhoneMemberVo member : members) {
                    member.setState(1);
                }
                pagerAdapter.notifyDataSetChanged();

                meetingStarted = false;
                NotificationHelper.getNotificationManager().cancel(NOTIFICATION_ID);
                ThreadUtils.postDelayed(() -> {
                    relaunchToFinish();
                }, 1000L);
                break;
            default:
                break;
        }
    }

    /**
     * Brings this screen back with CLEAR_TOP and the finishAll mode, which handleIntent turns into
     * finish.
     */
    private void relaunchToFinish() {
        Intent intent = new Intent(getBaseContext(), GroupPhoneCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeMode", "finishAll");
        startActivity(intent);
    }

    /**
     * Used by the callbacks' error prompts. It does the same clean-up as state 5 but sets
     * callState directly, bypassing the forward-only check, and finishes at once without the
     * delayed relaunch.
     */
    final void endCallLocally() {
        callState = 5;
        meetingId = "";
        PhoneMeetingCache.setPhoneInProgress(false);
        PhoneMeetingCache.setPhoneActive(false);

        callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_end)));
        for (PhoneMemberVo member : members) {
            member.setState(1);
        }
        pagerAdapter.notifyDataSetChanged();

        meetingStarted = false;
        NotificationHelper.getNotificationManager().cancel(NOTIFICATION_ID);
        finish();
    }

    /**
     * Rebuilds the header from the event cached by onMeetingStatus. With no event, or one for
     * another meeting, only the tiles are redrawn. Otherwise it finds the entry whose mobile
     * matches the account phone, stores it as hostStatus and, when the call is active, shows its
     * connect state. Every path that finds the meeting ends by handing all statuses to the
     * adapter.
     */
    private void refreshHostStatus() {
        PhoneStatusVoEvent event = PhoneMeetingCache.getPhoneStatusEvent();
        if (event != null && event.statusList != null) {
            if (!TextUtils.equals(event.meetId, meetingId)) {
                pagerAdapter.notifyDataSetChanged();
            } else {
                ArrayList<UserMeetingStatus> statuses = event.statusList;
                for (UserMeetingStatus status : statuses) {
                    if (!PhoneMeetingUtils.isSamePhone(
                            AccountManager.getInstance().getPhone(), status.getMobile())) {
                        continue;
                    }

                    hostStatus = status;
                    if (PhoneMeetingCache.isPhoneActive()) {
                        pagerAdapter.setStateHidden(false);
                        promptTv.setVisibility(View.VISIBLE);
                        connectingTipTv.setVisibility(View.GONE);
                        minimizeIv.setVisibility(View.VISIBLE);
                        ringProgressView.setAlpha(1.0f);

                        // Connect status 0 and 1 show the call_over text, 2 shows the ring at 0.8
                        // alpha, and 3 shows the ringing text. Any other value updates the tiles
                        // and returns.
                        switch (hostStatus.getConnectStatus()) {
                            case 0:
                            case 1:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.call_over);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                break;
                            case 2:
                                ringProgressView.setAlpha(0.8f);
                                ringProgressView.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setVisibility(View.GONE);
                                hostNameTv.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_cc));
                                break;
                            case 3:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.ringing);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                break;
                            default:
                                pagerAdapter.updateMemberStatus(statuses, true);
                                return;
                        }
                    }

                    break;
                }
                pagerAdapter.updateMemberStatus(statuses, true);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reply to the status query. 0 shows the umeet_has_finished toast and ends the call; any other
     * value leaves the call running.
     */
    void onFinishResult(int result) {
        if (result == 0) {
            showToast(getString(R.string.umeet_has_finished));
            setCallState(5);
        }
    }

    /**
     * Clears pendingMembers after a call request sent with sync order 1, which is how
     * onMeetingCreated and onActivityResult send them. The members argument is not read.
     */
    void resetPendingMembers(ArrayList<PhoneMemberVo> members, int syncOrder) {
        if (syncOrder == 1 &&
                !pendingMembers.isEmpty()) {
            pendingMembers.clear();
        }
    }

    /**
     * Drops the people the server did not report as joined and tells the user. Null or empty input
     * does nothing.
     */
    void removeMembers(List<PhoneMemberVo> unjoined) {
        if (CollectionUtils.isEmpty(unjoined)) {
            return;
        }
        members.removeAll(unjoined);

        showToast(getString(R.string.call_not_join_phone_meet_3));
        pagerAdapter.notifyDataSetChanged();
        imageDotView.setImageCount(pagerAdapter.getCount());
        imageDotView.setSelection(viewpager.getCurrentItem());
    }

    /**
     * After a hang-up succeeds, the host record is forgotten if it belonged to that member.
     */
    void clearHostIfSame(PhoneMemberVo member) {
        if (hostMember != null && member.equals(hostMember)) {
            hostMember = null;
        }
    }

    /**
     * Role 2 makes the member host, and any other role clears the host. Either way a prompt naming
     * the member follows.
     */
    void updateHost(PhoneMemberVo member, int role) {
        String hostAction;
        if (role == 2) {
            hostAction = member.getDisplayName()
                    + getString(R.string.call_action_sethost_success);
            hostMember = member;
        } else {
            hostAction = member.getDisplayName()
                    + getString(R.string.call_action_cancelhost_success);
            hostMember = null;
        }
        callHandler.sendMessage(callHandler.obtainMessage(0, hostAction));
    }

    void announceMuted(PhoneMemberVo member) {
        String muteAction = member.getDisplayName() + getString(R.string.call_action_mute);
        callHandler.sendMessage(callHandler.obtainMessage(0, muteAction));
    }

    final void announceUnmuted(PhoneMemberVo member) {
        String unmuteAction = member.getDisplayName() + getString(R.string.call_action_unmute);
        callHandler.sendMessage(callHandler.obtainMessage(0, unmuteAction));
    }

    final void endCall() {
        setCallState(5);
    }

    /**
     * Tapping the notification reopens the call through getGroupCallIntent. FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing PendingIntent with request code 1.
     */
    private void showCallNotification() {
        PendingIntent contentIntent = PendingIntent
                .getActivity(this, 1, getGroupCallIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper
                .buildNotification(contentIntent, R.mipmap.logo, null,
                        getString(com.belrebex.uban.R.string.app_name), getString(com.belrebex.uban.R.string.app_name),
                        getString(R.string.call_notify_tip), true);

        NotificationHelper.showNotification(NOTIFICATION_ID, notification);
    }

    /**
     * Accepted only in state 1. If the user has already moved on, the new meeting is ended with
     * message 2. Otherwise the id is stored, the state goes to 2, the notification is shown, and
     * any pending members are called with arg1 1.
     */
    void onMeetingCreated(String meetingId) {
        if (callState == 1) {
            this.meetingId = meetingId;
            setCallState(2);
            showCallNotification();
            if (pendingMembers.isEmpty()) {
                return;
            }
            callHandler.sendMessage(callHandler.obtainMessage(8,
                    1, 0, pendingMembers));
        } else {
            callHandler.sendMessage(callHandler.obtainMessage(2));
        }
    }

    /**
     * Only 1 (end the call) and 2 (failure dialog) act. The other values the callbacks pass fall
     * to default and do nothing.
     */
    void onFailureAction(int action) {
        switch (action) {
            case 1:
                setCallState(5);
                break;
            case 2:
                showCallFailureDialog();
                break;
            default:
                break;
        }
    }

    private void showCallFailureDialog() {
        if (isFinished()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(GroupPhoneCallActivity.this,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        setCallState(5);
                    }
                });
        dialog.setTitleText(getString(R.string.wifi_notice));
        TextView tv = (TextView) LayoutInflater.from(this)
                .inflate(com.belrebex.uban.R.layout.dialog_text_view, null);
        tv.setText(getString(R.string.close_umeet_failure_content));
        dialog.setConfirmText(getString(R.string.close_note_title));
        dialog.setCustomView(tv);
        dialog.show();
    }


    /**
     * Called through EventBus on the main thread for connectivity changes.
     */
    public void onEventMainThread(EventNetworkChanged event) {
        checkNetwork();
    }

    /**
     * Ignored in state 1. When offline, one non-cancelable dialog is shown; its button re-queries
     * the status if the network is back, or else moves to the floating window and closes. When the
     * network returns while the dialog shows, the dialog is dismissed and the status is queried
     * (message 7).
     */
    private void checkNetwork() {
        if (callState == 1) {
            return;
        }
        if (!DensityUtil.isNetworkAvailable()) {
            if (networkDialog != null && networkDialog.isShowing()) {
                return;
            }
            networkDialog = new NetworkDialog(this,
                    () -> {
                        networkDialog.dismiss();
                        if (NetworkUtils.isConnected(GroupPhoneCallActivity.this)) {
                            callHandler.sendMessage(callHandler.obtainMessage(7));
                        } else {
                            FloatService.startService(GroupPhoneCallActivity.this);
                            finish();
                        }
                    });
            networkDialog.setCancelable(false);
            TextView tv = (TextView) View.inflate(this, com.belrebex.uban.R.layout.dialog_text_view, null);
            tv.setText(getString(R.string.umeet_no_network_long_text));
            networkDialog.setContent(tv);
            networkDialog.show();
        } else {
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
                callHandler.sendMessage(callHandler.obtainMessage(7));
            }
        }
    }

    public void onEventMainThread(final PhoneStatusVoEvent event) {
        onMeetingStatus(event);
    }

    /**
     * Handles server status pushes only in states 2 to 4. The first event fixes the meeting id if
     * none is known, and events for other meetings are dropped. meetingStatus 0 ends the call.
     * Otherwise the event is cached for refreshHostStatus, the own entry (exact phone string
     * match) updates the header, and all entries go to the adapter.
     */
    private void onMeetingStatus(PhoneStatusVoEvent event) {
        if (event == null) {
            return;
        }
        if (callState >= 5 ||
                callState <= 1) {
            return;
        }
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = event.meetId;
        } else if (!meetingId.equals(event.meetId)) {
            return;
        }

        if (event.meetingStatus == 0) {
            setCallState(5);
            showToast(getString(R.string.umeet_has_finished));
        } else if (event.statusList != null && !event.statusList.isEmpty()) {
            PhoneMeetingCache.setPhoneStatusEvent(event);
            for (UserMeetingStatus status : event.statusList) {
                if (status.getMobile().equals(AccountManager.getInstance().getPhone())) {
                    updateHostStatus(status);
                    break;
                }
            }
            pagerAdapter.updateStatus(event.statusList);
        }
    }

    /**
     * The phone becomes active the first time it is not yet active and either this status is 2 or
     * an earlier one exists that is not 2. The connected flag is true on the first status if it is
     * 2, and later only on a change from another value to 2. For example, 3 then 2 gives true and
     * runs the fade; 2 then 2 gives false. A join or exit prompt is queued on the first status and
     * on each change.
     */
    private void updateHostStatus(UserMeetingStatus status) {
        boolean connected = false;
        if (!PhoneMeetingCache.isPhoneActive() &&
                (status.getConnectStatus() == 2 ||
                        (hostStatus != null && hostStatus.getConnectStatus() !=
                                2))) {
            PhoneMeetingCache.setPhoneActive(true);
            pagerAdapter.setStateHidden(false);
            promptTv.setVisibility(View.VISIBLE);
            connectingTipTv.setVisibility(View.GONE);
            minimizeIv.setVisibility(View.VISIBLE);
        }

        if (hostStatus == null) {
            hostStatus = status;
            connected = hostStatus.getConnectStatus() == 2;
            showJoinPrompt();
        } else {
            connected = status.getConnectStatus() == 2 &&
                    hostStatus.getConnectStatus() != 2;
            if (hostStatus.getConnectStatus() != status.getConnectStatus()) {
                hostStatus = status;
                showJoinPrompt();
            } else {
                hostStatus = status;
            }
        }

        ringProgressView.setAlpha(1.0f);
        if (connected) {
            PhoneMeetingUtils.animateProgressFade(ringProgressView, hostPhoneStateTv);
            hostNameTv.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_cc));
        } else if (PhoneMeetingCache.isPhoneActive()) {
            switch (hostStatus.getConnectStatus()) {
                case 0:
                case 1:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.call_over);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                case 2:
                    ringProgressView.setAlpha(0.8f);
                    ringProgressView.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setVisibility(View.GONE);
                    hostNameTv.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_cc));
                    break;
                case 3:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.ringing);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                default:
                    break;
            }
        }

        // The host icon shows for role 2 while in connect status 2, and the mute icon for a muted
        // member in status 2. Otherwise neither shows.
        if (hostStatus.getRole() == 2 &&
                hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_zcr);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else if (hostStatus.getIsForbidden() &&
                hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_yjy);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else {
            hostRoleIv.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a prompt one second later from the own state: 0 or 1 gives the exit text, 2 gives the
     * join text, and anything else gives nothing.
     */
    private void showJoinPrompt() {
        PhoneMemberVo host = buildSelfMember();
        StringBuilder prompt = new StringBuilder();
        switch (host.getState()) {
            case 0:
            case 1:
                prompt.append(host.getDisplayName())
                        .append(getString(R.string.call_action_exit_metting));
                break;
            case 2:
                prompt.append(host.getDisplayName())
                        .append(getString(R.string.call_action_join_in_metting));
                break;
            default:
                break;
        }

        if (!prompt.toString().isEmpty()) {
            callHandler.sendMessageDelayed(
                    callHandler.obtainMessage(0, prompt.toString()),
                    1000L);
        }
    }

    /**
     * Handler built in onCreate, so it runs on the main thread's looper. It turns message codes
     * into actions: 0 prompt, 1 create, 2 end, 3 mute, 4 unmute, 5 set role from arg1, 6 hang up,
     * 7 query status, 8 call members with arg1 as the sync order. It holds the activity only
     * through a WeakReference, so every step checks for null and stops if the screen is gone.
     */
    public static class CallHandler extends Handler {

        private PhoneMeetingManager dataManager;
        long orgId;
        /**
         * Meeting id used for requests. It is read from the cache when the handler is built and
         * overwritten by SyncMembersCallback, separately from the activity's field.
         */
        String meetingId;
        /**
         * From CALL_SYNC_ORDER and used only for createMeeting. Message 8 carries its own value in
         * arg1.
         */
        private int syncOrder;

        WeakReference<GroupPhoneCallActivity> activityRef;

        private CallHandler(GroupPhoneCallActivity activity, int syncOrder) {
            super();
            activityRef = new WeakReference<>(activity);
            dataManager = AppContext.getInstance().getPhoneMeetingManager();
            orgId = AccountManager.getInstance().getCurrentOrgId();
            meetingId = PhoneMeetingCache.getPhoneMeetId();
            this.syncOrder = syncOrder;
        }

        private void createMeeting(List<PhoneMemberVo> list) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataManager.createMeeting(orgId, syncOrder, list, new SyncMembersCallback(this, list));
        }

        private void endMeeting() {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Manager state is reset before the end request goes out.
            dataManager.reset();
            dataManager.endMeeting(orgId, meetingId, new EndMeetingCallback(this));
        }

        private void callMembers(ArrayList<PhoneMemberVo> addMembers, int syncOrder) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            dataManager.callMembers(orgId, meetingId, addMembers,
                    new QueryMembersCallback(this, addMembers, syncOrder));
        }

        private void mute(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ArrayList<String> phones = new ArrayList<>(1);
            phones.add(member.getPhone());
            ArrayList<String> userIds = new ArrayList<>(1);
            userIds.add(member.getUserId());
            dataManager
                    .muteMembers(orgId, meetingId, phones, userIds, new InviteMemberCallback(this, member));
        }

        private void unmute(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ArrayList<String> phones = new ArrayList<>(1);
            phones.add(member.getPhone());
            ArrayList<String> userIds = new ArrayList<>(1);
            userIds.add(member.getUserId());
            dataManager
                    .unmuteMembers(orgId, meetingId, phones, userIds, new UnmuteMemberCallback(this, member));
        }

        private void changeRole(PhoneMemberVo member, int role) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataManager.setMemberRole(orgId, meetingId, member.getPhone(), role,
                    member.getUserId(), new SetRoleCallback(this, member, role));
        }

        private void hangUp(PhoneMemberVo member) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            dataManager.hangUpMember(orgId, meetingId, member.getPhone(), member.getUserId(),
                    new ClearHostCallback(this, member));
        }

        private void queryMeetingStatus() {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataManager.queryMeetingStatus(meetingId, new MeetingQueryCallback(this));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activity.showPrompt((String) msg.obj);
                    break;
                case 1:
                    createMeeting((List<PhoneMemberVo>) msg.obj);
                    break;
                case 2:
                    endMeeting();
                    break;
                case 3:
                    mute(((PhoneMemberVo) msg.obj));
                    break;
                case 4:
                    unmute(((PhoneMemberVo) msg.obj));
                    break;
                case 5:
                    changeRole((PhoneMemberVo) msg.obj, msg.arg1);
                    break;
                case 6:
                    hangUp((PhoneMemberVo) msg.obj);
                    break;
                case 7:
                    queryMeetingStatus();
                    break;
                case 8:
                    callMembers((ArrayList<PhoneMemberVo>) msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Brings this screen forward with the renew intent whenever the phone goes off-hook. Idle and
     * ringing are ignored.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                handleCallState(context, intent);
            }
        }

        public void handleCallState(Context context, Intent intent) {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager, not from the intent extras.
            switch (manager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    startActivity(getGroupCallIntent(GroupPhoneCallActivity.this));
                    break;
                default:
                    break;
            }
        }
    }
}
