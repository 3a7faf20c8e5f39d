/*
 * Exercises the team-creation form against the servers that Session.servers() starts once for the
 * class. Before each test the user logs in and the form is launched from a bare host activity. The
 * name Night Owls is then typed, an area result is fed back as if from the area picker, and
 * Software is picked in a real PickIndustryActivity whose result is handed back to the form. Tests
 * then add members through pickMembers and submit or tap the form. They check the started screen,
 * the team read back through AaceCall, the toast for too few members, or what the pickers show.
 */
package com.belrebex.qoffice.biz.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** T1 create a team: name, area, industry (from the server's list) and members picked, then read back from the server; fewer than 2 members refused. T2 the area picked from the bundled list. */
@RunWith(AppRunner.class)
public class CreateTeamTest {
    /**
     * The form under test is set anew by openForm before each test, and every helper clicks on it
     * and delivers results to it.
     */
    private CreateTeamActivity screen;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openForm() {
        Session.login();
        // A plain set-up Activity only launches the form. startActivity records the intent on its
        // shadow, and Session.open turns that intent into a running CreateTeamActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateTeamActivity.startActivity(host);
        screen = Session.open(CreateTeamActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.edt_team_name)).setText("Night Owls");
        // The area is answered with a ready result instead of driving PickAreaActivity. Its value
        // follows the same name,code form that areaIsPickedFromTheBundledList reads back from the
        // real picker.
        pick(R.id.ll_select_area, new Intent().putExtra(PickAreaActivity.AREA_INFO, "Xihu,330106"));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.ll_select_industry).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        PickIndustryActivity industry = Session.open(PickIndustryActivity.class, started);
        // Industry rows come from the server, so shows waits until Software is on screen before
        // the tap. The picker's result intent is then delivered to the form under the intent that
        // started the picker.
        assertTrue(shows(industry, "Software") && Screens.tap(industry.getWindow().getDecorView(), "Software"));
        Shadows.shadowOf(screen).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(industry).getResultIntent());
    }

    /** Taps the row and answers the picker it opens as the picker does. */
    private void pick(int row, Intent result) {
        // Runs queued main-looper tasks before the click, so work posted after an earlier result
        // is done first.
        ShadowLooper.idleMainLooper();
        screen.findViewById(row).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        // The result is delivered with RESULT_OK against the intent the form itself started, as a
        // real picker's answer would be.
        Shadows.shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Each uid is looked up in the contacts store. The list is attached under the key userList
     * through IntentObjectStore and then handed to the members row like any other picker answer.
     */
    private void pickMembers(long... uids) {
        ArrayList<UserVo> members = new ArrayList<>();
        for (long uid : uids) {
            members.add(DatabaseManager.getInstance().getContactsStore().getUserByUid(uid));
        }
        Intent result = new Intent();
        IntentObjectStore.putObject(result, "userList", members);
        pick(R.id.members_layout, result);
    }

    @Test
    public void teamIsCreatedAndReadBack() throws Exception {
        pickMembers(1000003L, 1000004L);
        screen.findViewById(R.id.btn_create_team).performClick();
        // Creation goes to the server asynchronously, so the test waits until the form starts its
        // next screen. That screen must be CommonWebViewActivity carrying the new orgId, or -1 is
        // read.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        long orgId = next.getLongExtra("orgId", -1);
        String[] team = new String[1];
        // The blocking server call runs on its own thread and is joined. Any exception is kept as
        // text, so the assertion message below shows it.
        Thread read = new Thread(() -> {
            try {
                team[0] = (String) AaceCall.call("Contacts", "getOrgStruct", orgId);
            } catch (Exception e) {
                team[0] = e.toString();
            }
        });
        read.start();
        read.join();
        // Besides the team name, three person names must appear in the read-back, although only
        // two uids were picked.
        assertTrue(team[0], team[0].contains("Night Owls") && team[0].contains("Wang Fang") && team[0].contains("Liu Yang") && team[0].contains("Li Na"));
    }

    /** The picker asks for mobile numbers: the picked members come back to the receiver list once each. */
    @Test
    public void pickedMembersShowOnceInTheReceiverList() {
        pickMembers(1000003L, 1000004L);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.members_layout).performClick();
        // With members already set, tapping the members row opens SelectReceiverActivity.
        SelectReceiverActivity receivers = Session.open(SelectReceiverActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
        // The confirm button text must be confirm2 formatted with 2, one for each picked member.
        assertEquals(receivers.getString(com.belrebex.base.R.string.confirm2, "2"), ((TextView) receivers.findViewById(com.belrebex.base.R.id.btn_confirm)).getText().toString());
        // Splitting the joined texts on "Wang Fang|" gives 2 parts only when the name appears once
        // with text after it. A duplicate row would give 3 parts.
        assertEquals(2, Screens.texts(receivers.getWindow().getDecorView()).split("Wang Fang\\|").length);
    }

    /** The fresh member row shows its title and the add sign, and a tap on the sign opens the person picker. */
    @Test
    public void freshMemberRowShowsTitleAndAddSign() {
        String add = screen.getString(R.string.icon_font_richengtianjia);
        // The title and the add sign must be adjacent entries in the "|"-separated texts.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.vote_members) + "|" + add + "|"));
        assertTrue(Screens.tap(screen.getWindow().getDecorView(), add));
        assertEquals(SelectPersonActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneMemberIsRefused() {
        pickMembers(1000003L);
        screen.findViewById(R.id.btn_create_team).performClick();
        // With one member picked, the toast must be create_member_count_error formatted with 1,
        // and no screen may have been started.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belrebex.base.R.string.create_member_count_error, 1), ShadowToast.getTextOfLatestToast());
        assertTrue(Shadows.shadowOf(screen).peekNextStartedActivity() == null);
    }

    private static boolean shows(Activity screen, String text) {
        // Polls through Session.waitFor until the text shows. The "|" suffix stops a longer text
        // that begins with the same words from matching.
        return Session.waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).contains(text + "|"));
    }

    /** The build's aapt call packs no assets (it lacks "-A src/main/assets"): the app's assets get them as its package would carry them. */
    @Test
    public void areaIsPickedFromTheBundledList() throws Exception {
        // The bundled list opens on cities. Tapping 宁波市 lists its districts, back returns to the
        // cities, and picking 杭州市 and then 西湖区 finishes the picker.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.ll_select_area).performClick();
        PickAreaActivity pick = Session.open(PickAreaActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
        assertTrue(shows(pick, "杭州市") && shows(pick, "宁波市"));
        assertTrue(Screens.tap(pick.getWindow().getDecorView(), "宁波市"));
        assertTrue(shows(pick, "鄞州区"));
        pick.findViewById(R.id.back).performClick();
        assertTrue(shows(pick, "杭州市"));
        assertTrue(Screens.tap(pick.getWindow().getDecorView(), "杭州市"));
        assertTrue(shows(pick, "西湖区"));
        assertTrue(Screens.tap(pick.getWindow().getDecorView(), "西湖区"));
        assertTrue(pick.isFinishing());
        Intent result = Shadows.shadowOf(pick).getResultIntent();
        // The result holds the district as name,code, plus a map under H5_AREA_INFO with the full
        // path joined by "-" as text and the code as value.
        assertEquals("西湖区,330106", result.getStringExtra(PickAreaActivity.AREA_INFO));
        Map<?, ?> h5 = (Map<?, ?>) result.getSerializableExtra(PickAreaActivity.H5_AREA_INFO);
        assertEquals("浙江省-杭州市-西湖区", h5.get("text"));
        assertEquals("330106", h5.get("value"));
    }
}
