package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMinutesDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WB-5, WB-6, WB-9 with T-3 (minutes posted, refused while empty), WB-16, WB-17: a meeting invite and a team notification sent from the agenda's "+" buttons (refused without invitees, without content), on the agenda and in their detail. */
@RunWith(AppRunner.class)
public class AgendaMeetingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static MainActivity main;
    private WorkbenchFragment agenda;

    @Before
    public void openAgenda() {
        if (main == null) {
            Session.login();
        }
        main = Agenda.main();
        agenda = Agenda.open(main);
    }

    @Test
    public void inviteCreatedShowsOnTheAgendaAndInItsDetail() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Budget review");
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.meet_members_check))));

        MeetRemindDetailActivity detail = send(editor, "Budget review");
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Budget review")));
    }

    @Test
    public void teamNotificationSentShowsOnTheAgendaAndInItsDetail() {
        CreateOrEditTeamRemindActivity editor = Agenda.tap(main, agenda, R.id.ll_add_team_remind, CreateOrEditTeamRemindActivity.class);
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.team_remind_content_check)));
        ((EditText) editor.findViewById(R.id.content_et)).setText("Office closed on Friday");
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.members_layout).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);

        TeamRemindDetailActivity detail = Agenda.openItem(main, agenda, "Office closed on Friday", 2, TeamRemindDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Office closed on Friday")));
    }

    @Test
    public void minutesPostedShowInTheMinutesDetail() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Design review");
        MeetRemindDetailActivity detail = send(editor, "Design review");
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Design review")));
        detail.findViewById(R.id.minutes_layout).performClick();
        CommentActivity minutes = Session.open(CommentActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        ViewGroup form = (ViewGroup) ((ViewGroup) minutes.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        assertTrue(ShadowToast.showedToast(minutes.getString(R.string.workbench_comment_empty)));
        ((EditText) form.getChildAt(0)).setText("Ship the new layout in March");
        form.getChildAt(1).performClick();
        assertTrue(Session.waitFor(minutes::isFinishing));
        Shadows.shadowOf(detail).receiveResult(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        assertTrue(Session.waitFor(() -> Agenda.shows(detail, detail.getString(R.string.meet_minutes))));
        detail.findViewById(R.id.minutes_layout).performClick();
        MeetMinutesDetailActivity shown = Session.open(MeetMinutesDetailActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(Agenda.shows(shown, "Ship the new layout in March"));
    }

    /** Invites Wang Fang to the meeting being written, sends it and opens it from the agenda. */
    private MeetRemindDetailActivity send(CreateOrEditMeetActivity editor, String title) {
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.members_layout).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);
        return Agenda.openItem(main, agenda, title, 3, MeetRemindDetailActivity.class);
    }
}
