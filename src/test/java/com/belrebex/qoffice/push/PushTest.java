/*
 * Robolectric tests of how pushes reach the user: Umeng and MiPush deliveries, the keep-alive
 * YoubanService and the notifications it posts for EventBus events. Most checks read a shown
 * notification's saved tap intent and replay it into MainActivity through opens, to see which
 * activity it starts next. Tests run in name order, so the first one runs before any login and the
 * later ones log in. @Before cancels all notifications and empties the queues of started
 * activities and services, so each test reads only what it caused.
 */
package com.belrebex.qoffice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.eventbus.EventBeforeCall;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.core.eventbus.EventPushGroupJoin;
import com.belrebex.core.eventbus.EventRolodexNotify;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.rolodex.ActUploadList;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the push that comes before any login first
public class PushTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void clear() {
        notifications().cancelAll();
        drain();
        // Pops started services until none are left.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
    }

    private static void drain() {
        // Pops started activities until none are left, so a later getNextStartedActivity returns
        // only new starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What MainActivity opens for the intent a push tap starts. */
    private static String opens(Intent tap) {
        // MainActivity routes the tap intent, and the first activity it starts is what the tap
        // opens.
        MainActivity main = Session.open(MainActivity.class, tap);
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String custom(int type, String from, String extra) throws Exception {
        // The custom payload the push code parses: type selects the target, from the sender id,
        // extra any further JSON text.
        return new JSONObject().put("type", type).put("from", from).put("name", "Zhang Wei").put("extra", extra).toString();
    }

    /** Delivers an Umeng message to the app's push service as the Umeng SDK does. */
    private static void umeng(String custom) throws Exception {
        // The intent's "body" extra is JSON whose "body" object carries the ticker, title, text
        // and custom payload.
        Intent message = new Intent().putExtra("body", new JSONObject().put("body", new JSONObject()
                .put("ticker", "New message").put("title", "Zhang Wei").put("text", "lunch at noon?").put("custom", custom)).toString());
        // The service is created and its onMessage called directly, without a started
        // IntentService run.
        UmengPushService service = Robolectric.buildIntentService(UmengPushService.class, message).create().get();
        service.onMessage(service, message);
    }

    @Test
    public void a_anUmengPushWhileOfflineIsNotifiedAndItsTapOpensTheGroup() throws Exception {
        // Type 3 from 20001 while logged out must notify; its tap carries cid 20001 and type 2.
        umeng(custom(3, "20001", ""));
        // The push also starts the keep-alive service.
        assertEquals(YoubanService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Notification shown = Shadows.shadowOf(notifications()).getNotification(YoubanService.NOTIID_UMENG);
        assertEquals("Zhang Wei", Shadows.shadowOf(shown).getContentTitle().toString());
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("20001", tap.getStringExtra("cid"));
        assertEquals(2, tap.getIntExtra("type", 0));
    }

    @Test
    public void b_anUmengPushIsNotShownWhenLoggedIn() throws Exception {
        Session.login();
        umeng(custom(1, "1000001", ""));
        // Once logged in, no notification is posted under the Umeng id.
        assertNull(Shadows.shadowOf(notifications()).getNotification(YoubanService.NOTIID_UMENG));
    }

    @Test
    public void c_aBroadcastStartsTheKeepAliveServiceWhichComesBackAfterItIsDestroyed() {
        Session.login();
        // The receiver starts the service for any action.
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("any"));
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(YoubanService.class.getName(), start.getComponent().getClassName());

        ServiceController<YoubanService> service = Robolectric.buildService(YoubanService.class, start).create().startCommand(0, 1);
        // Starting the service records a positive check_isExists time.
        assertTrue(PreferenceStore.getInstance().getLong("check_isExists", 0L) > 0);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Destroying the service schedules an alarm to start it again.
        service.destroy();
        ShadowAlarmManager.ScheduledAlarm restart = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(YoubanService.class.getName(), Shadows.shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        long in = restart.triggerAtTime - System.currentTimeMillis();
        // The restart must fall more than 3 and at most 5 seconds ahead.
        assertTrue(String.valueOf(in), in > 3000 && in <= 5000);

        Robolectric.buildService(YoubanService.class, start).create();
        // Creating the service again cancels the pending restart alarm.
        assertTrue(Shadows.shadowOf(restart.operation).isCanceled());
    }

    @Test
    public void d_miPushKeepsItsRegistrationAndItsTapOpensTheChat() throws Exception {
        Session.login();
        MiMessageReceiver receiver = new MiMessageReceiver();
        // A result code of 0 is success, so this registration id is stored.
        receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(), command(0, "mi-reg-1"));
        receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(), command(70000001, "mi-reg-2"));
        // The nonzero code of the second result must not replace the stored id.
        assertEquals("mi-reg-1", PreferenceStore.getFallbackStore().getString("xiao_mi_push_regid", ""));

        MiPushMessage message = new MiPushMessage();
        message.setContent(custom(1, "1000001", ""));
        // Type 1 from 1000001 opens the chat.
        receiver.onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opens(tap));
    }

    private static MiPushCommandMessage command(long code, String regId) {
        MiPushCommandMessage command = new MiPushCommandMessage();
        command.setCommand("register");
        command.setResultCode(code);
        command.setCommandArguments(Collections.singletonList(regId));
        return command;
    }

    @Test
    public void e_theUmengHandlersShowAPushAndItsTapOpensTheDiskTheCardsOrNothing() throws Exception {
        Session.login();
        PushAgent umeng = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        UMessage push = new UMessage(new JSONObject().put("body", new JSONObject().put("title", "Cloud disk").put("text", "Zhang Wei shared a file")));
        // The Umeng message handler builds the notification with the push's text.
        Notification shown = umeng.getMessageHandler().getNotification(RuntimeEnvironment.getApplication(), push);
        assertEquals("Zhang Wei shared a file", Shadows.shadowOf(shown).getContentText().toString());

        UmengNotificationClickHandler handler = umeng.getNotificationClickHandler();
        // Type 5 opens the cloud disk home.
        handler.dealWithCustomAction(RuntimeEnvironment.getApplication(), umessage(custom(5, "", "")));
        assertEquals(DiskHomeActivity.class.getName(), opens(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Type 8 with errorCode 200 in the extra opens the card list.
        handler.dealWithCustomAction(RuntimeEnvironment.getApplication(), umessage(custom(8, "", "{\"errorCode\":\"200\"}")));
        assertEquals(RolodexMainActivity.class.getName(), opens(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Empties leftover starts so the next check sees only what the unparsable payload starts.
        drain();
        // A custom text that is not JSON must start nothing.
        handler.dealWithCustomAction(RuntimeEnvironment.getApplication(), umessage("not a push"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static UMessage umessage(String custom) throws Exception {
        return new UMessage(new JSONObject().put("body", new JSONObject().put("custom", custom)));
    }

    @Test
    public void f_aChatMessageSetsTheSamsungBadgeAndVibratesUnlessTurnedOff() throws Exception {
        ShadowBuild.setBrand("samsung");
        Session.login();
        Robolectric.buildService(YoubanService.class).create();
        // 0 leaves vibration on for chat notifications; 1, set below, turns it off.
        PreferenceStore.getInstance().putInt2("NewMsgCustomVibrate", 0);
        send("lunch at noon?");
        // Only waits; the next line checks the badge count.
        Session.waitFor(() -> badges() != null);
        assertTrue(badges().getIntExtra("badge_count", 0) > 0);
        assertTrue((chat().defaults & Notification.DEFAULT_VIBRATE) != 0);

        // Removes the first chat notification so chat() finds the second one.
        notifications().cancelAll();
        PreferenceStore.getInstance().putInt2("NewMsgCustomVibrate", 1);
        send("and coffee?");
        Session.waitFor(() -> chat() != null);
        assertEquals(0, chat().defaults & Notification.DEFAULT_VIBRATE);
    }

    private static void send(String text) throws Exception {
        Peer peer = new Peer("13800000001", "123456");
        // Another account sends a type 1 message, and the logged-in app receives it.
        peer.send(1, "Zhang Wei", text, null);
        peer.close();
    }

    private static Intent badges() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searched from the end, so the latest badge update wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private static Notification chat() {
        for (Notification shown : Shadows.shadowOf(notifications()).getAllNotifications()) {
            // A chat notification is the one whose tap intent's cid is the sending account.
            if (shown.contentIntent != null && "1000001".equals(Shadows.shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("cid"))) {
                return shown;
            }
        }
        return null;
    }

    /** The notification whose tap starts MainActivity with this launch type. */
    private static Notification shown(int launchType) {
        for (Notification shown : Shadows.shadowOf(notifications()).getAllNotifications()) {
            // The launch type extra is read with default 0, so notifications without it never
            // match a positive type.
            if (shown.contentIntent != null && Shadows.shadowOf(shown.contentIntent).getSavedIntent().getIntExtra(MainActivity.KEY_LAUNCH, 0) == launchType) {
                return shown;
            }
        }
        return null;
    }

    private static String opens(int launchType) {
        // Throws if no notification of that type is shown.
        return opens(Shadows.shadowOf(shown(launchType).contentIntent).getSavedIntent());
    }

    private static void rolodex(String code) {
        EventRolodexNotify result = new EventRolodexNotify();
        result.code = code;
        // The card id follows the code, e.g. code 500 gives card-500.
        result.cardId = "card-" + code;
        EventBus.getDefault().post(result);
    }

    @Test
    public void g_aDiskShareAndACardRecognitionAreNotifiedAndOpenTheSharesAndTheCards() {
        // the seed organisation's homepage offers the card app (8), which the main screen's sync stores for the org
        ChatScreens.main();
        // The card notifications are checked only once the organisation's app list holds the card
        // app.
        assertTrue(Session.waitFor(() -> com.belrebex.qoffice.app.AppContext.getInstance().getAppDotManager().hasApp("8")));
        Robolectric.buildService(YoubanService.class).create();

        EventDiskPush other = new EventDiskPush();
        // Disk type 10004 must not post the launch-type 8 notification.
        other.type = 10004;
        EventBus.getDefault().post(other);
        assertNull(shown(8));
        EventDiskPush share = new EventDiskPush();
        // Type 10005 posts it, with file_share set on its tap intent.
        share.type = 10005;
        EventBus.getDefault().post(share);
        assertTrue(Shadows.shadowOf(shown(8).contentIntent).getSavedIntent().getBooleanExtra("file_share", false));
        assertEquals(DiskHomeActivity.class.getName(), opens(8));

        // Code 200 notifies under launch type 9, the card list; code 500 under 10, the upload
        // list.
        rolodex("200");
        assertEquals(RolodexMainActivity.class.getName(), opens(9));
        rolodex("500");
        assertEquals(ActUploadList.class.getName(), opens(10));
    }

    @Test
    public void h_aJoinRequestAndACallAboutToRingAreNotifiedAndOpenTheRequestsAndTheMessages() {
        Session.login();
        Robolectric.buildService(YoubanService.class).create();
        EventPushGroupJoin join = new EventPushGroupJoin();
        join.entity = new JoinGroupEntity();
        join.entity.setName("Zhang Wei");
        join.entity.setGroupName("Sales");
        EventBus.getDefault().post(join);
        // The join request's text is the formatted string with the requester and group names,
        // under launch type 14.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belrebex.base.R.string.join_group_msg1, "Zhang Wei", "Sales"),
                Shadows.shadowOf(shown(14)).getContentText().toString());

        EventBeforeCall call = new EventBeforeCall();
        call.content = "The meeting call will ring you now";
        EventBus.getDefault().post(call);
        // The call notice is posted under launch type 5 with the event's content.
        assertEquals("The meeting call will ring you now", Shadows.shadowOf(shown(5)).getContentText().toString());
        Intent callTap = Shadows.shadowOf(shown(5).contentIntent).getSavedIntent();
        assertNotNull("the call's notification took the request's away", shown(14));
        assertEquals(GroupEnterInfoListActivity.class.getName(), opens(14));
        MainActivity main = Session.open(MainActivity.class, callTap);
        // Tapping the call notice puts MainActivity on the message tab.
        assertEquals(MainActivity.TAB_MESSAGE, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
