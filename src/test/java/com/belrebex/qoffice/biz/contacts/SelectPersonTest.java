/*
 * Tests the person pickers: SelectPersonActivity choosing from the org tree with a search on the
 * way, SelectReceiverActivity editing a given receiver list, and the picker's latest-receivers
 * list built from earlier confirmed picks. Each test logs in itself, and the people chosen are
 * read back with IntentObjectStore from the activity's result intent. pick() selects people by
 * posting EventSelectPerson on the default EventBus instead of tapping rows.
 */
package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** L4 pick people from the org tree (a search opened and cleared on the way), as the create-team form asks for its members; L5 edit a receiver list. */
@RunWith(AppRunner.class)
public class SelectPersonTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Unlike ContactsTest's version, no '|' is appended, so any text containing the key matches.
     */
    private static boolean shows(Activity screen, String text) {
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void picksMembersFromTheOrgTree() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPersonActivity.startCommonActivityForResult(host, 2, 19, 1, 37, 103);
        SelectPersonActivity select = Session.open(SelectPersonActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(shows(select, "Research"));
        // department_next must have a click listener, and the department it opens then lists its
        // members.
        assertTrue(select.findViewById(R.id.department_next).performClick());
        assertTrue(shows(select, "Wang Fang") && shows(select, "Li Na"));
        assertTrue(tap(select.getWindow().getDecorView(), "Wang Fang"));
        select.findViewById(com.belrebex.base.R.id.search).performClick(); // opens the search page empty
        EditText key = select.findViewById(com.belrebex.base.R.id.et_search);
        key.setText("Liu");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shows(select, "Liu Yang"));
        // The key is cleared and the search left; the member found there is never tapped, so only
        // the earlier tree pick counts.
        key.setText("");
        select.onBackPressed();
        select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        assertTrue(Session.waitFor(select::isFinishing));
        List<UserVo> picked = IntentObjectStore.getObject(Shadows.shadowOf(select).getResultIntent(), SelectPersonActivity.RET_KEY);
        // A single pick comes back, uid 1000003, because the search result was only shown, never
        // tapped.
        assertEquals(1, picked.size());
        assertEquals(1000003L, picked.get(0).uid);
    }

    /**
     * Members come from the local contacts store, so login must run before this is called.
     */
    private static UserVo user(long uid) {
        return DatabaseManager.getInstance().getContactsStore().getUserByUid(uid);
    }

    @Test
    public void receiverListDropsAnUncheckedOneAndAddsThePickedOnes() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list starts with 1000003 and 1000004, so the confirm button shows confirm2 with
        // their count, 2.
        SelectReceiverActivity.startCommonActivityForResult(host, 1, 2000, 1, 163, new ArrayList<>(Arrays.asList(user(1000003L), user(1000004L))), 30000);
        SelectReceiverActivity receivers = Session.open(SelectReceiverActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        Button confirm = receivers.findViewById(com.belrebex.base.R.id.btn_confirm);
        assertTrue(shows(receivers, "Wang Fang") && shows(receivers, "Liu Yang"));
        assertEquals(receivers.getString(com.belrebex.base.R.string.confirm2, "2"), confirm.getText().toString());
        // Tapping a listed member unchecks it, and the count falls to 1.
        assertTrue(tap(receivers.getWindow().getDecorView(), "Wang Fang"));
        assertEquals(receivers.getString(com.belrebex.base.R.string.confirm2, "1"), confirm.getText().toString());

        receivers.findViewById(R.id.select_new_receiver).performClick();
        Intent pick = Shadows.shadowOf(receivers).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Arrays.asList(user(1000001L))));
        // The picker's result is handed back by hand, with 1000001 under userList; the receiver
        // screen then merges it, sets its own result and finishes.
        Shadows.shadowOf(receivers).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent result = Shadows.shadowOf(receivers).getResultIntent();
        List<UserVo> list = IntentObjectStore.getObject(result, "userList");
        assertEquals(2, list.size());
        // The order shows the merge: the still-checked 1000004 first, the new 1000001 appended,
        // and the unchecked 1000003 gone.
        assertEquals(1000004L, list.get(0).uid);
        assertEquals(1000001L, list.get(1).uid);
        // isBack defaults to true here, so the check needs the screen to have set it to false
        // itself.
        assertTrue(!result.getBooleanExtra("isBack", true) && receivers.isFinishing());
    }

    /** Opens the meeting's picker (its 最近接收人 row shows), picks the people and confirms. */
    private static SelectPersonActivity pick(Activity host, UserVo... people) {
        SelectPersonActivity.startCommonActivityForResult(host, 1, 2000, 1, 163, 30000);
        SelectPersonActivity select = Session.open(SelectPersonActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        for (UserVo person : people) {
            // Posting on the default bus selects each person without finding rows on screen.
            EventBus.getDefault().post(new EventSelectPerson(person));
        }
        // With no people the picker stays open, which the last test uses to read its
        // latest-receivers list.
        if (people.length > 0) {
            select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
            assertTrue(Session.waitFor(select::isFinishing));
        }
        return select;
    }

    @Test
    public void confirmedPicksAreListedUnderLatestReceiversNewestFirst() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pick(host, user(1000003L));
        // 1000003 is now picked a second time, yet the list below must show it only once and after
        // 1000004.
        pick(host, user(1000004L), user(1000003L));
        SelectPersonActivity select = pick(host);
        // Tapping the last_receiver row opens the list of earlier receivers.
        assertTrue(tap(select.getWindow().getDecorView(), select.getString(com.belrebex.base.R.string.last_receiver)));
        assertTrue(shows(select, "Wang Fang|"));
        String rows = texts(select.getWindow().getDecorView());
        // indexOf > 0 also needs some text before the first row of 1000004; equal first and last
        // indexes rule out a second row for 1000003.
        assertTrue(rows, rows.indexOf("Liu Yang|") > 0 && rows.indexOf("Liu Yang|") < rows.indexOf("Wang Fang|") && rows.indexOf("Wang Fang|") == rows.lastIndexOf("Wang Fang|"));
    }
}
