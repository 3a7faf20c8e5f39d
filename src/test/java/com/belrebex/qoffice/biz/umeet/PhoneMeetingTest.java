package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.Agenda;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** U-1: a group phone call with a colleague is created on the server and its meeting id kept. */
@RunWith(AppRunner.class)
public class PhoneMeetingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static UserVo user(long uid, String name, String mobile) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        user.mobile = mobile;
        return user;
    }

    @Test
    public void groupCallIsCreated() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the voice hint
        Session.login();
        MainActivity main = Agenda.main();
        ArrayList<UserVo> people = new ArrayList<>();
        people.add(user(1000002, "Li Na", "13800000002"));
        people.add(user(1000003, "Wang Fang", "13800000003"));
        GroupPhoneCallActivity.startCallForUserVo(main, people);
        Session.open(GroupPhoneCallActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the call goes out 3 s after the screen opens
        assertTrue(Session.waitFor(() -> !TextUtils.isEmpty(PhoneMeetingCache.getPhoneMeetId())));
    }
}
