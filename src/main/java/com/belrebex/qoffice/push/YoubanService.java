/*
 * Keeps a long-running background service alive and turns EventBus events into system
 * notifications that open MainActivity. onCreate registers the event subscription, a contacts
 * observer, a network receiver on newer platforms and a delayed step-counter receiver. onDestroy
 * undoes these and arms a five-second restart alarm, which onCreate cancels. Each start refreshes
 * the session when a login token exists and kicks a handler loop that checks the pedometer every
 * ten minutes. Chat notifications get one id per conversation, kept in a static map; other kinds
 * use fixed ids near Integer.MAX_VALUE or freshly generated ones.
 */
package com.belrebex.qoffice.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.EventBeforeCall;
import com.belrebex.core.eventbus.EventCall;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.eventbus.EventMailPush;
import com.belrebex.core.eventbus.EventNewFriend;
import com.belrebex.core.eventbus.EventPushGroupJoin;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventRolodexNotify;
import com.belrebex.mail.manager.MailAccountManager;
import com.belrebex.mail.manager.MailSyncManager;
import com.belrebex.pedometer.PedometerService;
import com.belrebex.pedometer.StepCounterReceiver;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleManager;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 保活服务
 */
public class YoubanService extends Service {
    /**
     * 600000 ms, ten minutes: the delay between runs of the periodic check driven by handler
     * message 1.
     */
    public static final int CHECK_INTERVAL = 1000 * 60 * 10;
    public static final String TAG = YoubanService.class.getName();
    /**
     * The fixed ids occupy Integer.MAX_VALUE - 8 through Integer.MAX_VALUE - 1. That is above
     * every id getNotificationId can return, so generated ids never replace these notifications.
     */
    public static final int NOTIID_CHAT = Integer.MAX_VALUE - 1;
    public static final int NOTIID_DISK = Integer.MAX_VALUE - 2;
    public static final int NOTIID_ROLODEX_FAIL = Integer.MAX_VALUE - 4;
    public static final int NOTIID_ROLODEX_SUCCESS = Integer.MAX_VALUE - 3;
    public static final int NOTIID_MAIL = Integer.MAX_VALUE - 5;
    public static final int NOTIID_UMENG = Integer.MAX_VALUE - 6;
    public static final int MailNotificatioId = Integer.MAX_VALUE - 8;
    public static final int GROUP_CALL_NOTIFICATION_ID = Integer.MAX_VALUE - 7;
    /**
     * Last id handed out by getNotificationId. It is static, so every instance in the process
     * shares it, and it starts at 0.
     */
    private static int lastNotificationId;
    /**
     * 3600000 ms, one hour.
     */
    public static final int CHECK_IS_EXISTS_INTERVAL = 1000 * 60 * 60;  //定期检查是否存在
    /**
     * Maps a conversation cid to the notification id shown for it. New messages in the same
     * conversation then replace one notification, and a clearCid event can cancel it. Being
     * static, it outlives a destroyed service within the same process.
     */
    private static Map<String, Integer> notificationIds = new HashMap<String, Integer>();

    private ServiceHandler handler = new ServiceHandler();

    /**
     * Created with the service, so it runs on the main thread. Message 0 reloads the contact
     * cache; message 1 is the self-rescheduling periodic check.
     */
    @SuppressLint("HandlerLeak")
    private class ServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshCache();
                    break;
                case 1:
                    startPedometerIfNeeded();
                    saveCheckTime();
                    // Removing any queued message 1 before scheduling the next keeps a single
                    // pending run, even when onStartCommand has sent extra immediate ones.
                    // Example: a start at minute 4 runs now and pushes the next check to minute
                    // 14.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, CHECK_INTERVAL);
                    break;
            }
        }

        private void refreshCache() {
            AppContext.getComponent().getCacheManager().reload();
        }

    }

    /**
     * 加载缓存数据
     */
    public ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Each contact change restarts a 10 s delay, so a burst of changes reloads the cache
            // only once, 10 s after the last change.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10000);
        }
    };

    private NetWorkReciver networkReceiver;

    /**
     * Removes a pending restart alarm. The PendingIntent is rebuilt from the same explicit service
     * intent and request code 0, which AlarmManager matches against the one set by
     * startServiceAutomaticAfterClosed.
     */
    public static void cancelAutoStartService(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getServicePendingIntent(context));
    }

    /**
     * Arms a wall-clock wakeup alarm that starts this service tick seconds from now; onDestroy
     * passes a tick of 5.
     */
    public static void startServiceAutomaticAfterClosed(Context context, int tick) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, tick);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getServicePendingIntent(context));
    }

    private static PendingIntent getServicePendingIntent(Context context) {
        Intent intent = new Intent(context, YoubanService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Any Throwable from startService is swallowed, so callers in receivers and push handlers
     * never fail here.
     */
    public static void startService(Context context) {
        try {
            context.startService(new Intent(context, YoubanService.class));
        } catch (Throwable e) {
        }
    }

    /**
     * Returns ids counting up from 1. Once the last id reaches Integer.MAX_VALUE - 100, it
     * restarts at 100, so the next id is 101. The largest id ever returned is Integer.MAX_VALUE -
     * 100, which keeps generated ids clear of the fixed ids above.
     */
    public static int getNotificationId() {
        if (lastNotificationId >= Integer.MAX_VALUE - 100) //至少预留100个，可以容纳各种通知id。
            lastNotificationId = 100;
        lastNotificationId++;
        return lastNotificationId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
        // The service is running again, so any restart alarm left by an earlier onDestroy is no
        // longer needed.
        YoubanService.cancelAutoStartService(this);

        // Watches contacts and their descendant URIs; changes feed the debounced cache reload in
        // mObserver.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);

        //注册网络变化通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Registered at runtime only on API 24 and later, where manifest-declared receivers no
            // longer get CONNECTIVITY_ACTION. onDestroy unregisters it only when it was created.
            networkReceiver = new NetWorkReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }

        ScheduleManager.getInstance().init(this);


        // The step-counter receiver is registered 2 s later, and only when step_sensor_type is 2.
        // If the service is destroyed first, onDestroy's removal of all handler callbacks drops
        // this registration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceStore.getFallbackStore().getInt("step_sensor_type", -1) == 2) {
                    stepCounterReceiver = new StepCounterReceiver();
                    registerReceiver(stepCounterReceiver, new IntentFilter("com.belrebex.qoffice.biz.step.counter"));
                }
            }
        }, 2000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session refresh needs a login token, so it is skipped while logged out; tracking and
        // the periodic check run on every start.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginToken())) {
            refreshSession();
        }
        EventTracker.track();

        // Triggers the periodic check at once; after that it reschedules itself every
        // CHECK_INTERVAL.
        handler.sendEmptyMessage(1);

        return super.onStartCommand(intent, 2, startId);
    }

    private void refreshSession() {
        AccountManager.getInstance().sendPackageNode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Schedules a restart five seconds after destruction; the next onCreate cancels this alarm
        // again.
        YoubanService.startServiceAutomaticAfterClosed(this, 5);
        getContentResolver().unregisterContentObserver(mObserver);
        // Drops pending cache reloads, periodic checks and the delayed step-counter registration,
        // so none of them run on a destroyed service.
        handler.removeCallbacksAndMessages(null);

        if (stepCounterReceiver != null) {
            unregisterReceiver(stepCounterReceiver);
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * A call event cancels any pending contact-cache reload (message 0); a later contact change
     * schedules it again.
     */
    public void onEvent(EventCall event) {
        handler.removeMessages(0);
    }

    /**
     * Builds or clears a chat notification. Filters run in order: clear request, null message, the
     * type 9 status rule, cid 19999, the NewMsgAlert switch, do-not-disturb, then per-conversation
     * mute. Muted chats still notify for bida messages and, for type 2, for senders the user
     * manager marks especially.
     */
    public void onEventMainThread(EventPushMessage event) {
        PreferenceStore prefsStore = PreferenceStore.getInstance();

        // A clearCid event only cancels the notification tracked for that cid and forgets its id;
        // nothing new is shown.
        if (!TextUtils.isEmpty(event.clearCid)) {
            int id = 0;
            if (notificationIds.containsKey(event.clearCid)) {
                id = notificationIds.get(event.clearCid);
                NotificationHelper.getNotificationManager().cancel(id);
                notificationIds.remove(event.clearCid);
            }
            return;
        }

        MessageVo message = event.messageVo;
        if (message == null) {
            return;
        }

        // 类型为9的消息仅在状态为91时提醒
        if (message.type == 9 && message.getStatus() != 91) {
            return;
        }

        if (message.cid.equals("19999")) {
            return;
        }

        // A missing NewMsgAlert preference counts as enabled; only an explicit false suppresses
        // chat notifications.
        if (prefsStore.contains("NewMsgAlert")) {
            if (!prefsStore.getBoolean("NewMsgAlert")) {
                return;
            }
        }

        // 免打扰开启且处于免打扰时段时不提醒
        if (AppContext.getComponent().getNotifySettings().isAllMuted() && AppContext.getComponent().getNotifySettings().isQuietHours()) {
            return;
        }

        Conversation conversation = AppContext.getComponent().getConversationManager().getConversation(message.cid);
        if (conversation != null) {
            // In a loaded, muted type 2 conversation, only bida messages or messages from an
            // especially marked sender get through. A muted type 1 conversation lets only bida
            // messages through.
            if (event.conversationType == 2 && conversation.isNotification()) {
                if (!message.isBida && !AppContext.getComponent().getUserManager().isEspecially(message.sendId)) {
                    return;
                }
            }
            if (event.conversationType == 1 && conversation.isNotification()) {
                if (!message.isBida) {
                    return;
                }
            }
        } else {
            // Without a loaded conversation, mute state comes from the stored config (type 1) or
            // the group's flag (type 2). For type 2, cid must be numeric, or Long.parseLong throws.
            if (event.conversationType == 1) {
                ConversationConfig config = AppContext.getComponent().getConversationManager().getConversationConfig(message.cid);
                if (config != null && config.isMuted() != null && config.isMuted()) {
                    if (!message.isBida) {
                        return;
                    }
                }
            } else if (event.conversationType == 2) {
                GroupVo group = AppContext.getComponent().getGroupManager().getGroup(Long.parseLong(message.cid));
                if (group != null && group.isNotification) {
                    if (!message.isBida && !AppContext.getComponent().getUserManager().isEspecially(message.sendId)) {
                        return;
                    }
                }
            }
        }

        Intent i = createMainIntent();
        String name = event.title;

        int id;
        String text;
        // When NewMsgDetail is explicitly false, a single summary notification replaces the
        // per-conversation ones. A missing preference takes the detailed path in the outer else.
        if (prefsStore.contains("NewMsgDetail")) {
            if (!prefsStore.getBoolean("NewMsgDetail")) {
                int unreadMsgConvCount = 0;
                int unreadMsgCount = 0;
                // The fixed NOTIID_CHAT id makes each new summary replace the previous one.
                id = NOTIID_CHAT;
                // Counts only unmuted conversations with unread messages. Example: unmuted A with
                // 3 unread, unmuted B with 2 and muted C with 5 give 2 conversations and 5
                // messages for the notification_text format.
                List<Conversation> conversations = AppContext.getComponent().getConversationManager().getAllConversations();
                if (conversations != null && conversations.size() > 0) {
                    for (Conversation conv : conversations) {
                        if (!conv.isNotification() && conv.getUnreadCount() > 0) {
                            unreadMsgConvCount++;
                            unreadMsgCount += conv.getUnreadCount();
                        }
                    }
                    event.title = getString(R.string.app_name);
                    name = event.title;
                }

                // With no unread messages in unmuted conversations there is nothing to summarize,
                // so no notification is shown.
                if (unreadMsgCount == 0) {
                    return;
                }

                if (unreadMsgConvCount == 0) {
                    return;
                }

                text = getString(com.belrebex.base.R.string.notification_text, unreadMsgConvCount, unreadMsgCount);
                i.putExtra("launch_type", 3);
            } else {
                // Reuses the id already assigned to this cid, or allocates one, so messages in one
                // conversation update a single notification.
                Integer notificationId = notificationIds.get(message.cid);
                if (notificationId == null) {
                    notificationId = getNotificationId();
                    notificationIds.put(message.cid, notificationId);
                }
                id = notificationId;
                // Secure messages hide their content behind a generic text and add the security
                // prefix to the title.
                if (event.isSecurity) {
                    name = getString(com.belrebex.base.R.string.security_pre) + name;
                    text = getString(com.belrebex.base.R.string.notification_new_one);
                } else {
                    // Prefixes stack from the inside out: bida marker, then the sender name for
                    // type 2, then the at or reply marker. Example: a type 2 at-message hi from
                    // Tom becomes at_you + Tom: hi.
                    if (message.isBida) {
                        text = getString(com.belrebex.base.R.string.message_bida) + AppUtils.getPushContent(message);
                    } else {
                        text = AppUtils.getPushContent(message);
                    }
                    if (event.conversationType == 2) {
                        text = message.name + ": " + text;
                    }
                    if (event.isAt) {
                        text = getString(com.belrebex.base.R.string.at_you) + text;
                    } else if (event.isReply) {
                        text = getString(com.belrebex.base.R.string.reply_you) + text;
                    }
                }
                // The title shows the unread count only for two or more. The chatname extra below
                // still carries the undecorated event.title.
                if (event.unreadCount > 1) {
                    name = name + "(" + getString(com.belrebex.base.R.string.chat_new_count, String.valueOf(event.unreadCount)) + ")";
                }

                i.putExtra("cid", message.cid);
                i.putExtra("type", event.conversationType);
                i.putExtra("chatname", event.title);

                // Assistant messages flagged for jumping pass a non-empty action with jump=true,
                // so MainActivity receives the action to follow.
                if (message instanceof AssistantMessageVo && message.isJump) {
                    AssistantVo assistantVo = ((AssistantMessageVo) message).assistantVo;
                    if (assistantVo != null && !TextUtils.isEmpty(assistantVo.getAction())) {
                        i.putExtra("jump", true);
                        i.putExtra("action", assistantVo.getAction());
                    }
                }

                // 该助手会话的消息把跳转动作传给主界面
                if (message.cid.equals("10107") && message instanceof AssistantMessageVo) {
                    // For cid 10107, the action is copied whenever an assistantVo exists, without
                    // the isJump or empty-action checks above.
                    AssistantVo assistantVo = ((AssistantMessageVo) message).assistantVo;
                    if (assistantVo != null) {
                        i.putExtra("action", assistantVo.getAction());
                    }
                }

                i.putExtra("launch_type", 1);

            }

        } else {
            // Same steps as the detailed branch above; this is the path taken when NewMsgDetail
            // was never stored.
            Integer notificationId = notificationIds.get(message.cid);
            if (notificationId == null) {
                notificationId = getNotificationId();
                notificationIds.put(message.cid, notificationId);
            }
            id = notificationId;
            if (event.isSecurity) {
                name = getString(com.belrebex.base.R.string.security_pre) + name;
                text = getString(com.belrebex.base.R.string.notification_new_one);
            } else {
                if (message.isBida) {
                    text = getString(com.belrebex.base.R.string.message_bida) + AppUtils.getPushContent(message);
                } else {
                    text = AppUtils.getPushContent(message);
                }
                if (event.conversationType == 2) {
                    text = message.name + ": " + text;
                }
                if (event.isAt) {
                    text = getString(com.belrebex.base.R.string.at_you) + text;
                } else if (event.isReply) {
                    text = getString(com.belrebex.base.R.string.reply_you) + text;
                }
            }
            if (event.unreadCount > 1) {
                name = name + "(" + getString(com.belrebex.base.R.string.chat_new_count, String.valueOf(event.unreadCount)) + ")";
            }

            i.putExtra("cid", message.cid);
            i.putExtra("type", event.conversationType);
            i.putExtra("chatname", event.title);

            if (message instanceof AssistantMessageVo && message.isJump) {
                AssistantVo assistantVo = ((AssistantMessageVo) message).assistantVo;
                if (assistantVo != null && !TextUtils.isEmpty(assistantVo.getAction())) {
                    i.putExtra("jump", true);
                    i.putExtra("action", assistantVo.getAction());
                }
            }

            // 该助手会话的消息把跳转动作传给主界面
            if (message.cid.equals("10107") && message instanceof AssistantMessageVo) {
                AssistantVo assistantVo = ((AssistantMessageVo) message).assistantVo;
                if (assistantVo != null) {
                    i.putExtra("action", assistantVo.getAction());
                }
            }

            i.putExtra("launch_type", 1);

        }
        // Posts under id, so a later message that resolves to the same id replaces this
        // notification.
        showNotification(i, id, name, text);
    }

    /**
     * Only push type 10005 has a text; any other type leaves message null and is dropped. The
     * fixed NOTIID_DISK id keeps at most one disk notification at a time.
     */
    public void onEventMainThread(EventDiskPush push) {
        String message = null;
        switch (push.type) {
            case 10005:
                message = getString(com.belrebex.base.R.string.disk_file_share_push2);
                break;
        }
        if (message == null) {
            return;
        }
        Intent i = createMainIntent();
        i.putExtra("file_share", true);
        i.putExtra("launch_type", 8);
        showNotification(i, NOTIID_DISK, message);
    }

    /**
     * Type 4 gives a clearable notification and types 7, 8 and 9 non-clearable ones. Types 8 and
     * 10 also refresh mail, and type 10 or any unlisted type shows nothing. The empty message name
     * makes the title the app name.
     */
    public void onEventMainThread(EventMail event) {
        String message = "";
        String content = null;
        Intent i = createMainIntent();
        boolean clearable = true;
        i.putExtra("launch_type", 12);
        switch (event.type) {
            case 4:
                content = getString(com.belrebex.base.R.string.send_failure_subject);
                break;
            case 9:
                content = getString(com.belrebex.base.R.string.notification_bg_send_title);
                clearable = false;
                break;
            case 7:
                content = getString(com.belrebex.base.R.string.mail_send_success);
                clearable = false;
                break;
            case 8:
                content = getString(com.belrebex.base.R.string.mail_send_success);
                clearable = false;
                refreshMail();
                break;
            case 10:
                refreshMail();
                return;
        }
        if (content == null) {
            return;
        }
        showNotification(i, NOTIID_MAIL, message, content, clearable);
    }

    /**
     * Refreshes mail accounts only while the conversation with cid 3 exists.
     */
    private void refreshMail() {
        if (AppContext.getComponent().getConversationManager().getConversation("3") != null) {
            MailAccountManager.getInstance().refresh();
        }
    }

    /**
     * Does nothing unless the rolodex manager reports feature 8. Code 200 is shown as success and
     * any other code as failure. The two use separate fixed ids, so both can be visible at once.
     */
    public void onEventMainThread(EventRolodexNotify rolodexEvent) {
        if (!AppContext.getComponent().getRolodexManager().hasFeature("8")){
            return;
        }
        String code = rolodexEvent.code;
        String cardId = rolodexEvent.cardId;

        Intent i = createMainIntent();

        String content = "";
        int id = 0;
        if (code.equals("200")) {
            i.putExtra("launch_type", 9);
            content = getString(com.belrebex.base.R.string.identification_succeed);
            id = NOTIID_ROLODEX_SUCCESS;
        } else {
            i.putExtra("launch_type", 10);
            content = getString(com.belrebex.base.R.string.identification_failure);
            id = NOTIID_ROLODEX_FAIL;
        }
        showNotification(i, id, content);
    }

    public void onEventMainThread(EventMailPush event) {
        LogFacade.logDebug("EventMailPush", "event.bean:" + event.bean);
        MailSyncManager.getInstance().handlePush(event.bean);
        MailSyncManager.getInstance().sync();
    }

    /**
     * Friend requests, group joins and pre-call alerts each take a fresh id from
     * getNotificationId. Every such event adds a separate notification instead of replacing an
     * earlier one.
     */
    public void onEventMainThread(EventNewFriend friend) {
        String message = friend.msg;
        Intent i = createMainIntent();
        i.putExtra("launch_type", 13);
        showNotification(i, getNotificationId(), getString(com.belrebex.base.R.string.my_new_friend), message);
    }

    public void onEventMainThread(EventPushGroupJoin joinGroup) {
        String content;
        Intent i = createMainIntent();
        i.putExtra("launch_type", 14);
        content = AppUtils.buildJoinGroupMessage(joinGroup.entity);
        showNotification(i, getNotificationId(), getString(com.belrebex.base.R.string.group_join_msg), content);
    }


    public void onEventMainThread(EventBeforeCall beforeCall) {
        String content = beforeCall.content;
        Intent i = createMainIntent();
        i.putExtra("launch_type", 5);
        showNotification(i, getNotificationId(), content);
    }

    /**
     * Short form with an empty name, which the five-argument overload turns into the app name.
     */
    private void showNotification(Intent intent, int notificationId, String message) {
        showNotification(intent, notificationId, "", message);
    }

    /**
     * The name serves as both ticker and title. Every overload ends here with request code 1 and
     * FLAG_UPDATE_CURRENT.
     */
    private void showNotification(Intent intent, int notificationId, String name, String message, boolean clearable) {
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.app_name);
        }
        PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification(notificationId, NotificationHelper.buildNotification(pi, com.belrebex.base.R.mipmap.logo, null, name, name, message, clearable));
    }

    private void showNotification(Intent intent, int notificationId, String name, String message) {
        showNotification(intent, notificationId, name, message, true);
    }

    /**
     * The random UUID action makes each intent unique under Intent.filterEquals.
     * FLAG_UPDATE_CURRENT with the shared request code 1 therefore creates a new PendingIntent per
     * notification instead of overwriting older extras. NEW_TASK is required to start an activity
     * from a service context.
     */
    private Intent createMainIntent() {
        Intent i = new Intent(this, MainActivity.class);
        i.setAction(UUID.randomUUID().toString());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Starts PedometerService only when step_sensor_type is 1, pedometerpause is explicitly false
     * and the service is not already running. An unset pedometerpause counts as paused, and start
     * failures are swallowed.
     */
    private void startPedometerIfNeeded() {
        int sensorType = PreferenceStore.getFallbackStore().getInt("step_sensor_type", -1);
        if (sensorType == 1) {
            if (!PreferenceStore.getInstance().getBoolean("pedometerpause", true)) {
                if (!DensityUtil.isServiceRunning(this, PedometerService.class.getName())) {
                    try {
                        startService(new Intent(this, PedometerService.class));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Stores the elapsed-realtime clock, which counts time since boot including sleep, under
     * check_isExists at each periodic check.
     */
    private void saveCheckTime() {
        PreferenceStore.getInstance().putLong2("check_isExists", SystemClock.elapsedRealtime());
    }

    /**
     * Set only by the delayed registration in onCreate. It stays null when step_sensor_type is not
     * 2, which onDestroy checks before unregistering.
     */
    private StepCounterReceiver stepCounterReceiver;
}
