package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrebex.core.eventbus.EventNewFriend;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.push.YoubanService;

import de.greenrobot.event.EventBus;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
            main.mTabHost.setCurrentTabByTag(tab);
            Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tab) != null);
            assertNotNull(tab, main.getSupportFragmentManager().findFragmentByTag(tab));
            assertEquals(tab, main.mTabHost.getCurrentTabTag());
        }
    }

    @Test
    public void aNewFriendNotificationOpensTheNewFriendsScreen() {
        Session.login();
        Robolectric.buildService(YoubanService.class).create();
        EventNewFriend friend = new EventNewFriend();
        friend.msg = "Wang Fang wants to be your friend";
        EventBus.getDefault().post(friend);
        Session.waitFor(() -> !Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
        Notification shown = Shadows.shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(friend.msg, Shadows.shadowOf(shown).getContentText().toString());

        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        MainActivity main = Session.open(MainActivity.class, tap);
        assertEquals(NewFriendsActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
