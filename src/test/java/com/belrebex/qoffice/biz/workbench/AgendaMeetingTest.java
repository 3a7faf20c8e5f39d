/*
 * Robolectric tests that drive the workbench agenda of a logged-in MainActivity. Each test opens
 * an editor from the agenda's add buttons, fills its views and sends it. The test then passes main
 * and the finished editor to Agenda.result and reopens the item from the agenda to check its
 * detail screen. Some steps act on the server as the organiser Peer through Agenda.call, to create
 * a meeting, open check-in or dismiss a notification. Started screens are taken from Robolectric's
 * shadow queues and opened with Session.open, so those queues are cleared before a tap whose next
 * screen matters.
 */
package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMembersStatusActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WB-7 (the organiser opens a number-code check-in; an invitee checks in with the code, not a wrong one), WB-8 (an unread invitee nudged, not twice in 15 minutes), WB-1 (its organiser's delete is refused; an invitee's leaves it the organiser's), WB-5, WB-6 with T-3 (the organiser sees comments), WB-9 with T-3 (minutes posted, refused while empty, with their time; deleted, they stay so), WB-16, WB-17 (sent at once, recallable from its creator's 更多, a member's read counted): a meeting invite and a team notification sent from the agenda's "+" buttons (refused without invitees, without content), on the agenda and in their detail. */
@RunWith(AppRunner.class)
public class AgendaMeetingTest {

    /**
     * Session.servers runs once for the whole class, before any login or agenda.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Static, so it outlives each test instance: a non-null value means an earlier test already
     * logged in, and later tests reuse that session.
     */
    private static MainActivity main;
    /**
     * Instance field reassigned before every test to the fragment Agenda.open returns for this
     * test.
     */
    private WorkbenchFragment agenda;

    @Before
    public void openAgenda() {
        // Login runs only while main is still null, which means only for the first test run in
        // this class.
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
        // Runs the work the text change queued on the main looper, so it is done before the send
        // tap.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        // The content is set but there is no invitee yet, so the send is refused with the
        // members-check toast; the editor stays open and send below reuses it.
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.meet_members_check))));

        // send adds the invitee, sends the invite and returns the detail opened from the agenda.
        MeetRemindDetailActivity detail = send(editor, "Budget review");
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Budget review")));
        Agenda.delete(agenda, "Budget review", 3); // its organiser is told to cancel it first
        // The message is read as the latest toast right after the delete attempt, without a wait.
        assertEquals(detail.getString(R.string.delete_team_remind_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyboardsDoneKeyInTheAddressKeepsTheInviteBeingWritten() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        EditText address = editor.findViewById(R.id.address_et);
        address.setText("Room 5");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's action comes without a key event
        // The done action changes nothing here: the typed text is kept and the next line checks
        // that the editor is not finishing.
        assertEquals("Room 5", address.getText().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void teamNotificationSentShowsOnTheAgendaAndInItsDetail() throws Exception {
        CreateOrEditTeamRemindActivity editor = Agenda.tap(main, agenda, R.id.ll_add_team_remind, CreateOrEditTeamRemindActivity.class);
        // Sent with neither content nor members, and the refusal toast is checked at once, without
        // a wait.
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.team_remind_content_check)));
        ((EditText) editor.findViewById(R.id.content_et)).setText("Office closed on Friday");
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.members_layout).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        // Taken before sending, so the publish time shown later lies between this instant and the
        // check; shownSince accepts the minute of either end.
        long sent = System.currentTimeMillis();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        // Runs after the editor finishes and before the item is looked up on the agenda, as send
        // does.
        Agenda.result(main, editor);

        // The notification is found on the agenda by its text; this call passes 2 where the
        // meeting tests pass 3.
        TeamRemindDetailActivity detail = Agenda.openItem(main, agenda, "Office closed on Friday", 2, TeamRemindDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Office closed on Friday")));
        assertTrue(shownSince(detail, R.string.publish_time, sent)); // sent at once, so it can be recalled
        assertTrue(detail.findViewById(R.id.more_fi).isShown()); // its creator's 更多
        // Rearms click handling before tapping more_fi; the click helper in AgendaTeamTest notes
        // that a bound click takes one tap per frame.
        Session.rearmClicks();
        detail.findViewById(R.id.more_fi).performClick();
        // The latest popup is the one more_fi opened, and a shown cancel_layout is the recall
        // entry.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_layout).isShown());
        // The organiser dismisses the notification on the server, identified by the detail's
        // remindId extra; a missing extra would send bid 0.
        Agenda.call(new Peer("13800000003", "654321"), "Workbench", "dismiss", "{\"workbenchType\":2,\"bid\":" + detail.getIntent().getLongExtra("remindId", 0) + "}");
        // A second detail is opened so the read state is loaded again after the dismiss.
        TeamRemindDetailActivity again = Agenda.openItem(main, agenda, "Office closed on Friday", 2, TeamRemindDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(again, again.getString(R.string.meet_all_readed_label)))); // Wang Fang has read it
    }

    @Test
    public void teamNotificationWithOnlyAVoiceIsSent() throws Exception {
        // Recording needs RECORD_AUDIO, and granting it on the shadow application lets the input
        // bar start the recorder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateOrEditTeamRemindActivity editor = Agenda.tap(main, agenda, R.id.ll_add_team_remind, CreateOrEditTeamRemindActivity.class);
        // The input bar's third child is taken as the AudioView; any change to that layout makes
        // this cast fail.
        AudioView audio = (AudioView) ((ViewGroup) editor.findViewById(R.id.input_bar)).getChildAt(2);
        // Synthetic events with zero times and coordinates: a press, a pause on the real clock,
        // then a release end one recording.
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1500); // the recorder counts seconds of the real clock
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // a tap attaches the recording
        editor.findViewById(R.id.members_layout).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        // No text content was entered, so the editor finishing shows that a voice alone is
        // accepted.
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
    }

    /** Whether the screen shows the text of that format with a time from since to now (HH:mm). */
    private static boolean shownSince(Activity screen, int format, long since) {
        // Tries two rendered strings: for example, since at 09:59:58 and a check at 10:00:01 try
        // 09:59, then 10:00, so a minute rollover during the test still matches.
        return Agenda.shows(screen, screen.getString(format, TimeUtils.formatTime(since))) || Agenda.shows(screen, screen.getString(format, TimeUtils.formatTime(System.currentTimeMillis())));
    }

    @Test
    public void minutesPostedShowInTheMinutesDetail() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Design review");
        MeetRemindDetailActivity detail = send(editor, "Design review");
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Design review")));
        post(detail, R.id.comment_tv, "Bring the Q3 numbers"); // the organiser sees the comments too
        RecyclerView comments = detail.findViewById(R.id.rv_comments);
        // The RecyclerView is laid out by hand at 1000 by 4000 on each poll, because its item
        // views exist only after a layout.
        assertTrue(Session.waitFor(() -> {
            comments.layout(0, 0, 1000, 4000);
            return Agenda.shows(comments, "Bring the Q3 numbers");
        }));
        // Captured before posting, like sent above, for the minutes time check.
        long posted = System.currentTimeMillis();
        post(detail, R.id.minutes_layout, "Ship the new layout in March");

        // The detail shows the minutes label once the posted minutes are loaded.
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, detail.getString(R.string.meet_minutes))));
        detail.findViewById(R.id.minutes_layout).performClick();
        // The minutes screen is the detail's next started activity, opened through Session.open.
        MeetMinutesDetailActivity shown = Session.open(MeetMinutesDetailActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(Agenda.shows(shown, "Ship the new layout in March"));
        assertTrue(shownSince(shown, R.string.meet_minutes_time, posted));
        shown.findViewById(R.id.more_fi).performClick();
        // The delete goes through the popup's delete_layout and then the dialog's confirm button,
        // after which the minutes screen finishes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.belrebex.base.R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(shown::isFinishing));
        // Cleared so that the next started activity is the detail relaunched below.
        Shadows.shadowOf(detail).clearNextStartedActivities();
        // Relaunched with the meetingId from the detail's own intent, so the minutes state comes
        // from a new load.
        MeetRemindDetailActivity.startActivity(detail, detail.getIntent().getLongExtra("meetingId", 0));
        MeetRemindDetailActivity again = Session.open(MeetRemindDetailActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(again, again.getString(R.string.meet_minutes_add)))); // deleted, they stay deleted
    }

    /** Taps the detail's view that opens the comment screen (refused while empty), posts the text there and hands the result back. */
    private static void post(MeetRemindDetailActivity detail, int view, String text) {
        // Rearmed first because the detail may already have taken a click.
        Session.rearmClicks();
        detail.findViewById(view).performClick();
        CommentActivity screen = Session.open(CommentActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        // The comment form is the content root's first child: child 0 is the text field and child
        // 1 the send view.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The first send goes with the field still empty and must be refused with the
        // comment-empty toast.
        form.getChildAt(1).performClick();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.workbench_comment_empty)));
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        assertTrue(Session.waitFor(screen::isFinishing));
        // The comment screen was also recorded as started for result; the detail gets RESULT_OK
        // with no data for that request.
        Shadows.shadowOf(detail).receiveResult(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    @Test
    public void organiserOpensCheckInWithANumberCode() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Weekly sync");
        MeetRemindDetailActivity detail = send(editor, "Weekly sync");
        View open = Agenda.shown(detail, R.id.open_sign_tv);
        open.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 1, 1);
        View later = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm);
        if (later != null) {
            later.performClick(); // the meeting is a day or more away
        }
        // Success is the check-in-opened toast, whichever path the dialog took.
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.meet_sign_be_opened))));

        Shadows.shadowOf(detail).clearNextStartedActivities();
        MeetRemindDetailActivity.startActivity(detail, detail.getIntent().getLongExtra("meetingId", 0));
        MeetRemindDetailActivity again = Session.open(MeetRemindDetailActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        // The reopened detail must show the code as exactly four digits.
        assertTrue(Session.waitFor(() -> ((TextView) again.findViewById(R.id.number_code_tv)).getText().toString().matches("\\d{4}")));
    }

    @Test
    public void inviteeChecksInWithTheNumberCodeNotAWrongOne() throws Exception {
        Peer organiser = new Peer("13800000003", "654321");
        // The meeting starts 60000 ms (one minute) from now and ends 3600000 ms (one hour) after
        // that.
        long begin = System.currentTimeMillis() + 60000;
        // Created on the server by the organiser with uid 1000002 as invitee; the returned string
        // is the meeting id, spliced into the next requests.
        String meetingId = Agenda.call(organiser, "MeetingInvite", "create", "{\"invite\":{\"content\":\"Supplier audit\",\"beginTime\":" + begin + ",\"endTime\":" + (begin + 3600000)
                + ",\"members\":[{\"uid\":\"1000002\",\"name\":\"Li Na\"}]}}");
        // The code comes back as a quoted string, and replace strips the quotes before it is
        // typed.
        String code = Agenda.call(organiser, "MeetingInvite", "openSign", "{\"meetingId\":" + meetingId + ",\"signType\":1}").replace("\"", "");

        // The meeting was made on the server and not in this app, so the agenda is refreshed
        // before the test looks for it.
        agenda.onRefresh();
        MeetRemindDetailActivity detail = Agenda.openItem(main, agenda, "Supplier audit", 3, MeetRemindDetailActivity.class);
        View sign = Agenda.shown(detail, R.id.big_sign_tv);
        sign.performClick();
        // The check-in dialog's root: child 0 shows the hint or error text, child 1 takes the code
        // and child 2 submits.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) dialog.getChildAt(1)).setText("0000");
        dialog.getChildAt(2).performClick();
        // The error hint replaces the text of child 0, and contentEquals compares it with the
        // CharSequence shown.
        assertTrue(Session.waitFor(() -> detail.getString(R.string.meet_sign_code_error_hint).contentEquals(((TextView) dialog.getChildAt(0)).getText())));
        ((EditText) dialog.getChildAt(1)).setText(code);
        dialog.getChildAt(2).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.meet_sign_success))));

        Agenda.delete(agenda, "Supplier audit", 3); // the invitee leaves it: it stays the organiser's
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // A position below zero means the item is gone from the agenda list.
        assertTrue(Session.waitFor(() -> Agenda.position(agenda, "Supplier audit", 3) < 0));
        Agenda.call(organiser, "MeetingInvite", "getDetail", "{\"meetingId\":" + meetingId + "}");
    }

    @Test
    public void unreadInviteeIsNudgedOnceInAQuarterHour() {
        CreateOrEditMeetActivity editor = Agenda.tap(main, agenda, R.id.ll_add_meeting, CreateOrEditMeetActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Hiring plan");
        MeetRemindDetailActivity detail = send(editor, "Hiring plan");
        // The unread-status view is shown because the just-added invitee has not read the invite.
        View unread = Agenda.shown(detail, R.id.unread_status_layout);
        // Cleared so the members screen is the next started activity after this tap.
        Shadows.shadowOf(detail).clearNextStartedActivities();
        unread.performClick();
        MeetMembersStatusActivity members = Session.open(MeetMembersStatusActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(members, "Wang Fang")));
        members.findViewById(com.belrebex.base.R.id.prompt_tv).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(members.getString(R.string.meet_prompt_success))));
        // Lets the first nudge's queued main-looper work finish before the second tap.
        ShadowLooper.idleMainLooper();
        members.findViewById(com.belrebex.base.R.id.prompt_tv).performClick();
        // A second nudge right after the first is refused at once with the limit toast.
        assertEquals(members.getString(R.string.meet_prompt_limit_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Invites Wang Fang to the meeting being written, sends it and opens it from the agenda. */
    private MeetRemindDetailActivity send(CreateOrEditMeetActivity editor, String title) {
        // Flushes the main-looper work queued by the title edit before members are picked.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.members_layout).performClick();
        // uid 1000003 is picked as the single invitee.
        Agenda.pick(editor, 1000003, "Wang Fang");
        editor.findViewById(R.id.right_tv).performClick();
        // The editor finishing is what shows the send succeeded.
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);
        // Looks the meeting up on the agenda by title and opens its detail.
        return Agenda.openItem(main, agenda, title, 3, MeetRemindDetailActivity.class);
    }
}
