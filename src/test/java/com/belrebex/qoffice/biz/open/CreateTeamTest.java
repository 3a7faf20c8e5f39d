package com.belrebex.qoffice.biz.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** T1 create a team: name, area, industry and members picked, then read back from the server; fewer than 2 members refused. */
@RunWith(AppRunner.class)
public class CreateTeamTest {
    private CreateTeamActivity screen;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openForm() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateTeamActivity.startActivity(host);
        screen = Session.open(CreateTeamActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.edt_team_name)).setText("Night Owls");
        pick(R.id.ll_select_area, new Intent().putExtra(PickAreaActivity.AREA_INFO, "Xihu,330106"));
        pick(R.id.ll_select_industry, new Intent().putExtra("selectIndustry", "Software,I65"));
    }

    /** Taps the row and answers the picker it opens as the picker does. */
    private void pick(int row, Intent result) {
        ShadowLooper.idleMainLooper();
        screen.findViewById(row).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
    }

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
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        long orgId = next.getLongExtra("orgId", -1);
        String[] team = new String[1];
        Thread read = new Thread(() -> {
            try {
                team[0] = (String) AaceCall.call("Contacts", "getOrgStruct", orgId);
            } catch (Exception e) {
                team[0] = e.toString();
            }
        });
        read.start();
        read.join();
        assertTrue(team[0], team[0].contains("Night Owls") && team[0].contains("Wang Fang") && team[0].contains("Liu Yang") && team[0].contains("Li Na"));
    }

    @Test
    public void oneMemberIsRefused() {
        pickMembers(1000003L);
        screen.findViewById(R.id.btn_create_team).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belrebex.base.R.string.create_member_count_error, 1), ShadowToast.getTextOfLatestToast());
        assertTrue(Shadows.shadowOf(screen).peekNextStartedActivity() == null);
    }
}
