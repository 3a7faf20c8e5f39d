/*
 * Robolectric tests of the agenda's phone-calendar entries, team schedules and week remarks, run
 * in the order their a_, b_ and c_ prefixes give under NAME_ASCENDING. main and agenda are static
 * and shared across tests. Each test calls openAgenda at the point it needs, after setting up what
 * the agenda reads when it opens, such as the calendar provider or the stored calendar type.
 * Screens are reached by taking the next started intent from a shadow activity and opening it with
 * Session.open, and results are fed back with receiveResult. Week-list rows are rebuilt from the
 * adapter and searched by text or id so the helpers can tap a row's own views.
 */
package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateScheduleRemarkActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleRemarkDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.SelectMemberActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** WB-21: a phone-calendar event on the agenda opens in the calendar app; WB-2 with WB-19: a team schedule (refused without content; one at the same time for the same member shows the conflict) shows in the team's week and in its detail, and is gone once deleted there (a detail whose edit finds it deleted closes); WB-20: a week remark (refused without a leader) shows in the week and in its detail. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgendaTeamTest {

    /**
     * Static and kept across tests: login runs only while it is null.
     */
    private static MainActivity main;
    /**
     * Static so that the static helpers below can reach the agenda openAgenda opened last.
     */
    private static WorkbenchFragment agenda;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static void openAgenda() {
        if (main == null) {
            Session.login();
        }
        main = Agenda.main();
        agenda = Agenda.open(main);
    }

    @Test
    public void a_phoneCalendarEventOpensInTheCalendarApp() {
        // Registers PhoneCalendar for the calendar authority before the agenda opens, so calendar
        // queries go to it.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        openAgenda();
        // Opening the agenda asked for permissions through an activity started for result, and its
        // names extra lists what was requested.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(main).getNextStartedActivityForResult();
        String[] permissions = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.READ_CALENDAR, permissions[0]);
        // The permission is granted on the shadow application first, and then the request is
        // answered with the same names and a granted result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Shadows.shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));

        ListView day = Agenda.dayList(agenda);
        // A one-element array, so the waitFor lambda can store the position it finds.
        int[] found = {-1};
        // position returns -1 until the event's row is in the day list.
        assertTrue(Session.waitFor(() -> (found[0] = position(day.getAdapter(), PhoneCalendar.TITLE)) >= 0));
        // Cleared so the next started activity is the one this click opens.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // The row view is built with getView and no convert view, then passed with its position as
        // the clicked item.
        day.performItemClick(day.getAdapter().getView(found[0], null, day), found[0], 0);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened URI is the events content URI with the event id appended after a slash.
        assertEquals(CalendarContract.Events.CONTENT_URI + "/" + PhoneCalendar.EVENT_ID, opened.getDataString());
    }

    @Test
    public void b_teamScheduleShowsInTheWeekAndItsDetailUntilDeleted() {
        PreferenceStore.getInstance().putInt2("workbench_calendar_type", 4); // the week list ("assistant") chosen in the agenda's type popup
        openAgenda();
        // click rearms and idles because this bound view sits in a tab.
        click(agenda.getView().findViewById(R.id.txt_create_team));
        CreateTeamActivity team = Session.open(CreateTeamActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ((EditText) team.findViewById(R.id.team_name)).setText("Sales team");
        ShadowLooper.idleMainLooper();
        team.findViewById(R.id.members_layout).performClick();
        Agenda.pick(team, 1000003, "Wang Fang");
        click(team.findViewById(R.id.right_tv));
        assertTrue(Session.waitFor(team::isFinishing));

        openAgenda(); // the agenda learns the new team from the server
        View create = agenda.getView().findViewById(R.id.txt_create_schedule);
        assertTrue(Session.waitFor(create::isShown));
        click(create);
        CreateTeamScheduleActivity editor = Session.open(CreateTeamScheduleActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        // The schedule form is the content root's first child: child 0 holds the content, child 4
        // opens the member picker and child 5 submits.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // Submitting with empty content is refused, and the toast is read at once.
        form.getChildAt(5).performClick();
        assertEquals(editor.getString(R.string.workbench_schedule_content), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("Visit the Hangzhou client");
        form.getChildAt(4).performClick();
        // pickMember answers the picker that child 4 started.
        pickMember(editor, "1000003", "Wang Fang");
        form.getChildAt(5).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);
        click(create); // Wang Fang again at that time: the conflict is shown
        CreateTeamScheduleActivity second = Session.open(CreateTeamScheduleActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ViewGroup other = (ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) other.getChildAt(0)).setText("Visit the Suzhou client");
        other.getChildAt(4).performClick();
        pickMember(second, "1000003", "Wang Fang");
        other.getChildAt(5).performClick();
        // The conflict appears in a dialog and is searched through its window's decor view; the
        // null check covers the time before any dialog exists.
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Agenda.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), second.getString(R.string.workbench_schedule_conflict))));

        // tap finds the schedule's row in the week list once it is loaded and clicks it.
        assertTrue(Session.waitFor(() -> tap("Visit the Hangzhou client")));
        TeamScheduleDetailActivity edited = Session.open(TeamScheduleDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(edited, "Visit the Hangzhou client")));
        click(edited.findViewById(R.id.more_fi));
        // The popup's edit_layout starts the editor for result, and that intent is kept so the
        // first detail can be answered later.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.belrebex.base.R.id.edit_layout).performClick();
        Intent edit = Shadows.shadowOf(edited).getNextStartedActivityForResult().intent;
        CreateTeamScheduleActivity editing = Session.open(CreateTeamScheduleActivity.class, edit); // still editing while it is deleted below

        // The schedule is opened a second time to delete it while the first detail and its editor
        // stay open.
        assertTrue(Session.waitFor(() -> tap("Visit the Hangzhou client")));
        TeamScheduleDetailActivity detail = Session.open(TeamScheduleDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Visit the Hangzhou client")));
        click(detail.findViewById(R.id.more_fi));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.belrebex.base.R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        Agenda.result(main, detail);
        // The condition never holds, so the result is ignored; the wait only gives queued work
        // time before the absence is checked.
        Session.waitFor(() -> false);
        // After the delete, the week list has no row with that text.
        assertFalse(tap("Visit the Hangzhou client"));
        ((ViewGroup) ((ViewGroup) editing.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(5).performClick();
        assertTrue(Session.waitFor(editing::isFinishing)); // the server has it no more
        // The editor's own result code and intent are handed to the first detail, as a return from
        // the editor would.
        Shadows.shadowOf(edited).receiveResult(edit, Shadows.shadowOf(editing).getResultCode(), Shadows.shadowOf(editing).getResultIntent());
        // The detail closes on that result, checked without a wait.
        assertTrue(edited.isFinishing());
    }

    @Test
    public void c_weekRemarkShowsInTheWeekAndItsDetail() {
        openAgenda();
        assertTrue(Session.waitFor(() -> tapView(R.id.ll_add_remarks)));
        CreateScheduleRemarkActivity editor = Session.open(CreateScheduleRemarkActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ((LimitEditText) editor.findViewById(R.id.remarks_content)).setContent("Quarter close on Friday");
        click(editor.findViewById(R.id.right_tv));
        assertEquals(editor.getString(R.string.teamremind_remind_leaders_empty), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.add_member_view).performClick();
        pickMember(editor, "1000003", "Wang Fang");
        click(editor.findViewById(R.id.right_tv));
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);

        assertTrue(Session.waitFor(() -> tap("Quarter close on Friday")));
        ScheduleRemarkDetailActivity detail = Session.open(ScheduleRemarkDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(Agenda.shows(detail, "Quarter close on Friday"));
    }

    /** Taps a view whose click ButterKnife binds: it takes one click per frame, and the frames of views in a tab don't run here. */
    private static void click(View view) {
        Session.rearmClicks();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the screen the team member picked, as SelectMemberActivity would. */
    private static void pickMember(Activity screen, String uid, String name) {
        MemberVo member = new MemberVo();
        member.setUid(uid);
        member.setName(name);
        // The member is wrapped in an ArrayList, a Serializable list, under the MEMBERVOS key.
        Intent picked = new Intent().putExtra(SelectMemberActivity.MEMBERVOS, new ArrayList<>(Collections.singletonList(member)));
        // Answers the screen's latest pending for-result request, taken to be its member picker,
        // with RESULT_OK.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Idled so the screen handles the result before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static int position(Adapter adapter, String title) {
        // A null adapter or an empty list gives -1, and items that are not WorkbenchDetailVo are
        // skipped; for example, [header, vo A, vo TITLE] gives 2.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo
                    && title.equals(((com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo) adapter.getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the entry of the week list that shows the text; whether there is one. */
    private static boolean tap(String text) {
        ListView week = Agenda.dayList(agenda);
        // Started activities are cleared first, so a successful tap leaves its screen as the next
        // one.
        Shadows.shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < week.getAdapter().getCount(); i++) {
            // Each row is rebuilt without a convert view and searched, and the first row holding
            // the text is tapped.
            View entry = find(week.getAdapter().getView(i, null, week), text, 0);
            if (entry != null) {
                entry.performClick();
                return true;
            }
        }
        return false;
    }

    /** Taps the view of the week list that has the id; whether there is one. */
    private static boolean tapView(int id) {
        ListView week = Agenda.dayList(agenda);
        Shadows.shadowOf(main).clearNextStartedActivities();
        // Unlike tap, a null adapter is tolerated and gives false, so a waitFor caller can retry
        // until the list is loaded.
        for (int i = 0; week.getAdapter() != null && i < week.getAdapter().getCount(); i++) {
            View found = week.getAdapter().getView(i, null, week).findViewById(id);
            if (found != null) {
                found.performClick();
                return true;
            }
        }
        return false;
    }

    /** The innermost view with a click listener around the text view whose text has the text. */
    private static View find(View view, String text, int depth) {
        // A substring match: any TextView whose text contains the search text counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            View clickable = view;
            // Climbs the parents to the first one with a click listener; reaching the root gives
            // null.
            while (clickable != null && !clickable.hasOnClickListeners()) {
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            }
            // A null here does not end the search, because the caller's loop moves on to the next
            // child.
            return clickable;
        }
        // Children are searched depth-first in order, so the first matching text view wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
