/*
 * Drives the group phone call, colleague selection and call history screens under Robolectric,
 * against servers set up once per class by Session.servers. Each test starts from the main screen
 * that Agenda.main returns, launches a screen through its static start method, then opens the
 * captured Intent with Session.open and polls with Session.waitFor until the asynchronous result
 * shows. The static field main is shared by all tests, and its null check makes login and the
 * permission grant happen in the first @Before only. The helper shows binds a single adapter row
 * so its text can be searched, and called drains started intents until a tel: dial appears.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.workbench.Agenda;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** U-1: a group phone call with a colleague is created on the server and its meeting id kept; U-2: two colleagues (and me, listed once) are offered a group call; U-3, U-4: the history shows the org's remaining minutes; a number dialled from the keypad (matched to its contact) is in the call history, which can be emptied. */
@RunWith(AppRunner.class)
public class PhoneMeetingTest {

    private static MainActivity main;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() throws Exception {
        if (main == null) {
            Session.login();
            // Grants both calling permissions on the application shadow, so the call and dial
            // screens find them already granted.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        }
        main = Agenda.main();
    }

    /**
     * Builds a bare UserVo with only uid, name and mobile set; every other field keeps its
     * default.
     */
    private static UserVo user(long uid, String name, String mobile) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        user.mobile = mobile;
        return user;
    }

    @Test
    public void groupCallIsCreated() {
        // Every media source gets a MediaInfo of 1000 ms duration and no preparation delay, so the
        // shadow player can prepare whatever the call screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the voice hint
        ArrayList<UserVo> people = new ArrayList<>();
        people.add(user(1000002, "Li Na", "13800000002"));
        people.add(user(1000003, "Wang Fang", "13800000003"));
        // The start method only starts an activity from main; the test takes that Intent from
        // main's shadow and opens it itself.
        GroupPhoneCallActivity.startCallForUserVo(main, people);
        Session.open(GroupPhoneCallActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the call goes out 3 s after the screen opens
        // Polls until PhoneMeetingCache holds a non-empty meeting id, which the later checks use
        // as the created meeting.
        assertTrue(Session.waitFor(() -> !TextUtils.isEmpty(PhoneMeetingCache.getPhoneMeetId())));

        // people the server refuses (a meeting it doesn't know) join neither the members nor the call's cache
        String meetingId = PhoneMeetingCache.getPhoneMeetId();
        PhoneMeetingManager calls = AppContext.getInstance().getPhoneMeetingManager();
        PhoneMemberVo zhao = new PhoneMemberVo(user(1000004, "Zhao Lei", "13800000004"));
        String[] refused = new String[1];
        // Uses the current org id with meeting id "0" and a one-element mutable list; the callback
        // keeps only the failure message.
        calls.callMembers(AccountManager.getInstance().getCurrentOrgId(), "0", new ArrayList<>(Arrays.asList(zhao)), new DataCallback<List<String>>() {
            public void onDataReceived(List<String> joined) {
            }

            public void onException(int code, String message) {
                refused[0] = message;
            }
        });
        // refused[0] stays null unless onException runs, so a successful reply would make this
        // wait fail.
        assertTrue(Session.waitFor(() -> refused[0] != null));
        assertFalse(calls.getRecentMembers().contains(zhao));
        // The manager's recent members must still equal the cached members of the meeting created
        // above, after the refused call.
        assertEquals(calls.getRecentMembers(), PhoneMeetingCache.getGroupPhoneMembers(meetingId));
    }

    @Test
    public void twoColleaguesAreOfferedAGroupCall() {
        // Three users are passed, and the third has Session.PHONE as its mobile.
        PhoneSelectActivity select = choose(user(1000003, "Wang Fang", "13800000003"), user(1000004, "Zhao Lei", "13800000004"), user(1000002, "Li Na", Session.PHONE));
        View group = select.findViewById(R.id.group_call_layout);
        // The group call entry becomes clickable asynchronously, so the test polls before reading
        // the description text.
        assertTrue(Session.waitFor(group::isClickable));
        assertEquals(select.getString(R.string.phone_select_group, 3), ((TextView) select.findViewById(R.id.choice_desc_tv)).getText().toString()); // me once
        group.performClick();
        Intent call = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(GroupPhoneCallActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void numberDialledFromTheKeypadIsInTheCallHistory() {
        PhoneRecordsActivity.startActivity(main);
        PhoneRecordsActivity records = Session.open(PhoneRecordsActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView list = records.findViewById(R.id.recycler_view); // headed by the org's remaining minutes
        assertTrue(Session.waitFor(() -> shows(list, 0, records.getString(R.string.umeet_left_time, 600))));
        records.findViewById(R.id.dail_number_layout).performClick();
        PhoneDailActivity dial = Session.open(PhoneDailActivity.class, Shadows.shadowOf(records).getNextStartedActivity());
        GridView keys = dial.findViewById(R.id.gv_dial);
        for (char digit : "13800000003".toCharArray()) {
            // Turns a digit into its GridView position: '1' to '9' give 0 to 8 and '0' gives 10,
            // so '3' gives 2.
            int key = digit == '0' ? 10 : digit - '1';
            // A null view is passed, with the same value as both position and id.
            keys.performItemClick(null, key, key);
        }
        ListView matches = dial.findViewById(R.id.lv_record);
        // Waits for exactly one matching record and for the dialled contact's name to show on the
        // dial screen.
        assertTrue(Session.waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getCount() == 1 && Agenda.shows(dial, "Wang Fang")));
        dial.findViewById(R.id.fiw_call).performClick();
        assertEquals("tel:13800000003", called(dial));
        String kept = "phoneRecords_" + AccountManager.getInstance().getUid(); // the call records the app keeps
        // String.valueOf turns a missing preference into "null", so contains cannot throw while
        // polling.
        assertTrue(Session.waitFor(() -> String.valueOf(PreferenceStore.getInstance().getString(kept)).contains("13800000003")));

        // the history behind the keypad takes the new call in
        assertTrue(Session.waitFor(() -> list.getAdapter().getItemCount() == 2 && shows(list, 1, "Wang Fang")));

        // Enters delete mode, selects all and deletes, in that order.
        for (int id : new int[]{R.id.delete_mode_fi, R.id.select_all_tv, R.id.delete_tv}) {
            records.findViewById(id).performClick();
            ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once this frame has run
        }
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(records.getString(com.belrebex.base.R.string.delete_success))));
        // Opens a fresh records screen from main, so the list is read from what was stored after
        // the deletion.
        PhoneRecordsActivity.startActivity(main);
        PhoneRecordsActivity emptied = Session.open(PhoneRecordsActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView none = emptied.findViewById(R.id.recycler_view);
        // Even when emptied, the list has two items: the heading row at 0 and the umeet_no_record
        // row at 1.
        assertTrue(Session.waitFor(() -> none.getAdapter().getItemCount() == 2 && shows(none, 1, emptied.getString(R.string.umeet_no_record))));
    }

    /**
     * Passes the users as a mutable ArrayList and opens the screen that the start method launched.
     */
    private static PhoneSelectActivity choose(UserVo... people) {
        PhoneSelectActivity.startCallForUserVo(main, new ArrayList<>(Arrays.asList(people)));
        return Session.open(PhoneSelectActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** The number the screen had the system dial. */
    private static String called(android.app.Activity screen) {
        String[] number = new String[1];
        Session.waitFor(() -> {
            // Drains every started intent on each poll and keeps the data string of the last tel:
            // one; any other intent is dropped.
            for (Intent next; (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                if ("tel".equals(next.getScheme())) {
                    number[0] = next.getDataString();
                }
            }
            return number[0] != null;
        });
        return number[0];
    }

    /**
     * Creates and binds a fresh holder for position, attaches its view to the RecyclerView so a
     * search of the activity through Agenda.shows can reach it, then removes it again. The cast
     * assumes the RecyclerView's context is an Activity.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean shows(RecyclerView recycler, int position, String text) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        recycler.addView(holder.itemView);
        boolean shown = Agenda.shows((android.app.Activity) recycler.getContext(), text);
        // Removing the view stops repeated calls from piling extra children into the list.
        recycler.removeView(holder.itemView);
        return shown;
    }
}
