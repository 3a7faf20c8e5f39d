package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import com.belrebex.component.util.PathUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.belrebex.core.eventbus.EventNewFriend;
import com.belrebex.qoffice.biz.advert.AdDialogActivity;
import com.belrebex.uban.AppUrls;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.standin.StandinServers;

import de.greenrobot.event.EventBus;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void eachTabShowsItsFragment() {
        Session.login();
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (String tab : new String[]{MainActivity.TAB_MESSAGE, MainActivity.TAB_AGENDA, MainActivity.TAB_WORK,
                MainActivity.TAB_CONTACTS, MainActivity.TAB_SERVICE}) {
            // Each tab is switched by its tag, and the wait then looks for a fragment under that
            // same tag; all five tabs are checked in turn.
            main.mTabHost.setCurrentTabByTag(tab);
            Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tab) != null);
            assertNotNull(tab, main.getSupportFragmentManager().findFragmentByTag(tab));
            assertEquals(tab, main.mTabHost.getCurrentTabTag());
        }
    }

    @Test
    public void anAdAnnouncedToTheMainScreenOpensWithItsPicture() throws Exception {
        Session.login();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        HttpURLConnection put = (HttpURLConnection) new URL(AppUrls.filesystemUrl + "ad/main.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        picture.compress(Bitmap.CompressFormat.PNG, 100, put.getOutputStream());
        // The store must accept the upload with 200 before the ad refers to it.
        assertEquals(200, put.getResponseCode());
        // Records the ad that the servers will hand out; its imgUrl matches the upload and its
        // action is the value checked at the end.
        StandinServers.record("MultipleCustomize", "AllBy", "type", 1, "name", "Spring fair", "description", "", "imgUrl", AppUrls.filesystemUrl + "ad/main.png",
                "action", "belrebex://app?appid=5", "extra", "", "appver", "", "location", "1", "beginMs", 0L, "endMs", 0L, "tip", "", "abstractStr", "");
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A one-slot array lets the lambda keep the ad intent across checks, since a lambda cannot
        // assign a local variable.
        Intent[] shown = new Intent[1];
        assertTrue(Session.waitFor(() -> {
            // Each check drains every started intent and keeps the last one that opens
            // AdDialogActivity, so other screens started by the main screen cannot hide it.
            for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
                shown[0] = next.getComponent() != null && AdDialogActivity.class.getName().equals(next.getComponent().getClassName()) ? next : shown[0];
            }
            return shown[0] != null;
        }));
        // The ad screen receives a local path to the downloaded picture, and that file must not be
        // empty.
        assertTrue(new File(shown[0].getStringExtra("path")).length() > 0);
        assertEquals("belrebex://app?appid=5", shown[0].getStringExtra("action"));
    }

    @Test
    public void aNewFriendNotificationOpensTheNewFriendsScreen() {
        Session.login();
        // Creates the push service so that it exists before the event is posted on the default
        // EventBus.
        Robolectric.buildService(YoubanService.class).create();
        EventNewFriend friend = new EventNewFriend();
        friend.msg = "Wang Fang wants to be your friend";
        EventBus.getDefault().post(friend);
        Session.waitFor(() -> !Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
        Notification shown = Shadows.shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(friend.msg, Shadows.shadowOf(shown).getContentText().toString());

        // The notification's pending intent holds the intent a tap would start; the test opens it
        // by hand below.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // Empties the application's queue of started activities so the next read sees only what
        // the main screen starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        MainActivity main = Session.open(MainActivity.class, tap);
        // Opened with the tap intent, the main screen passes straight on to the new-friends
        // screen.
        assertEquals(NewFriendsActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupSmsFromThePlusMenuGoesToTheChosenShortNumbers() {
        Session.login();
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.mTabHost.setCurrentTabByTag(MainActivity.TAB_MESSAGE);
        // The plus button belongs to the message tab's view, which exists only once that fragment
        // is laid out.
        Session.waitFor(() -> main.findViewById(R.id.plus) != null);
        main.findViewById(R.id.plus).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's items are found by a tag equal to their title string.
        menu.getContentView().findViewWithTag(main.getString(com.belrebex.base.R.string.guide_msg)).performClick();
        // The contact picker is started for a result, so its intent comes from that queue.
        Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());

        Intent picked = new Intent();
        // The first user has a short number and the second has an empty one, so the SMS goes to
        // the first's short number and the second's mobile, joined with ';'.
        IntentObjectStore.putObject(picked, "userList", Arrays.asList(user("13800000003", "6603"), user("13800000004", "")));
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        // Runs 300 ms of the main looper's clock so that the work following the result, including
        // any delay, starts the SMS screen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent sms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:6603;13800000004", sms.getDataString());
    }

    @Test
    public void aLoginElsewhereLogsOutWithADialogThatLeadsToLogin() throws Exception {
        Session.login();
        // Built with a controller instead of Session.open so that newIntent can later be delivered
        // to the same instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        while (Shadows.shadowOf(main.get()).getNextStartedActivity() != null) {
            continue;
        }
        // A second client logs in to the same account from another device identity, which should
        // force this session out.
        Peer other = new Peer(Session.PHONE, Session.PASSWORD);
        GuardDevice device = new GuardDevice();
        device.setImei("other-imei");
        device.setModel("other");
        // Sends the packed newPasswdLogin call directly, with the password passed through
        // PathUtils.md5.
        other.call("IMLogin", "newPasswdLogin", IMLoginClient.__packNewPasswdLogin(Session.PHONE, PathUtils.md5(Session.PASSWORD), "1.0.3", device, true, 1, ""));
        // Only peeked, so the relaunch intent is still there to be taken below.
        Session.waitFor(() -> Shadows.shadowOf(main.get()).peekNextStartedActivity() != null);
        other.close();
        Intent again = Shadows.shadowOf(main.get()).getNextStartedActivity();
        // The main screen restarts itself with isLogout set, and AccountManager already reports
        // that the user is logged out.
        assertTrue(again.getBooleanExtra("isLogout", false));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // Delivering that intent to the live screen brings up the dialog; confirming it must open
        // the login screen and finish the main one.
        main.newIntent(again);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aChatMessageFromAColleagueIsNotifiedAndTheTapOpensItsChat() throws Exception {
        Session.login();
        Robolectric.buildService(YoubanService.class).create();
        // A second account sends one chat message to the logged-in user through Peer.
        Peer peer = new Peer("13800000001", "123456");
        peer.send(1, "Zhang Wei", "lunch at noon?", null);
        peer.close();
        Session.waitFor(() -> chatNotification() != null);
        Intent tap = Shadows.shadowOf(chatNotification().contentIntent).getSavedIntent();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        MainActivity main = Session.open(MainActivity.class, tap);
        // The first started intent may be an ad dialog, so the loop below keeps reading until it
        // reaches another screen.
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        while (chat.getComponent().getClassName().equals(AdDialogActivity.class.getName())) {
            chat = Shadows.shadowOf(main).getNextStartedActivity(); // the operator's ad of the ad test shows on each main screen
        }
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id from the tap intent must reach the chat screen.
        assertEquals("1000001", chat.getStringExtra("cid"));
    }

    /**
     * Returns the first notification whose tap intent carries the chat id checked in the test, or
     * null; other notifications, such as a new friend's, are passed over.
     */
    private static Notification chatNotification() {
        for (Notification shown : Shadows.shadowOf(notifications()).getAllNotifications()) {
            if (shown.contentIntent != null && "1000001".equals(Shadows.shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("cid"))) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Builds a picked contact in a fixed org with a mobile and a virtualCellPhone; an empty
     * virtualCellPhone means the contact has none.
     */
    private static UserVo user(String mobile, String shortNumber) {
        UserVo user = new UserVo();
        user.orgId = 80016;
        user.mobile = mobile;
        user.virtualCellPhone = shortNumber;
        return user;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
