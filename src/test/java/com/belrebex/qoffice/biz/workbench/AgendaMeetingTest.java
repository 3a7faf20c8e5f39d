package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WB-5, WB-6: a meeting invite sent from the agenda's "+" button (refused without invitees), on the agenda and in its detail. */
@RunWith(AppRunner.class)
public class AgendaMeetingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void inviteCreatedShowsOnTheAgendaAndInItsDetail() {
        Session.login();
        MainActivity main = Agenda.main();
        WorkbenchFragment agenda = Agenda.open(main);
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Budget review");
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.meet_members_check))));

        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.members_layout).performClick();
        UserVo invitee = new UserVo();
        invitee.uid = 10003;
        invitee.name = "Wang Fang";
        Intent picked = new Intent();
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Collections.singletonList(invitee)));
        Shadows.shadowOf(editor).receiveResult(Shadows.shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);

        MeetRemindDetailActivity detail = Agenda.openItem(main, agenda, "Budget review", 3, MeetRemindDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Budget review")));
    }
}
