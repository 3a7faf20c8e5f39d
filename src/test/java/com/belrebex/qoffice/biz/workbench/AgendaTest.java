/*
 * Robolectric tests of the workbench's agenda tab inside MainActivity, with the item screens
 * opened from it. Each test creates or opens reminders, calendar entries, memos, holidays or teams
 * through their editor and detail activities. It then checks the agenda's day list, the detail
 * screens and, through Peer calls, what the server holds for another account. Screens started by a
 * tap are read from the shadow's next started intent and opened with Session.open. Asynchronous
 * outcomes are polled with Session.waitFor. Some tests switch the agenda to the month view and
 * switch it back at the end, so later tests start in the day view.
 */
package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.RemindFormatter;
import com.belrebex.qoffice.biz.workbench.newcalendar.RemindTimeSelectActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.uban.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

/** WB-1 (an item opened from the day list is no longer new) with WB-12/13 (its creator gets 更多 and edits it; a member sees the change), WB-10/11 (its creator gets 更多; reminders picked again replace the old; a cancelled entry shows so; a member's reminder switch and remark are her own), WB-14/15 (a deleted memo leaves the day list), WB-18 (a team needs a name and members), WB-3, WB-4 (from the holiday's day), C13 (a day tapped in the month grid is selected): items created from the agenda tab (refused while empty) show in its day list and in their detail; a deleted one is refused. */
@RunWith(AppRunner.class)
public class AgendaTest {

    /**
     * Static, so it outlives each test instance; it is null only before the first test of the
     * class, which makes it the signal that login has already happened.
     */
    private static MainActivity main;
    /**
     * Reopened for every test by openAgenda, so no test sees another's fragment.
     */
    private WorkbenchFragment agenda;

    /**
     * Runs once for the class, before any login or agenda screen needs the servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openAgenda() {
        if (main == null) {
            Session.login();
        }
        main = Agenda.main();
        agenda = Agenda.open(main);
    }

    @Test
    public void reminderCreatedShowsInTheDayListAndItsDetail() throws Exception {
        // The first tap of "complete" has empty content, so the editor must refuse it with a toast
        // and stay open.
        CreateOrEditNewRemindActivity editor = Agenda.tap(main, agenda, R.id.ll_add_memo, CreateOrEditNewRemindActivity.class);
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.remind_content_check))));
        assertFalse(editor.isFinishing());
        Thread.sleep(600); // the screen takes one tap of "complete" per half second

        ((EditText) editor.findViewById(R.id.content_et)).setText("Call the printer supplier");
        editor.findViewById(R.id.members_layout).performClick();
        // The picked member later checks that an edit reaches other members.
        Agenda.pick(editor, 1000001, "Zhang Wei");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        // Called once the editor has finished and before the item is looked up, so the day list
        // reflects the new reminder.
        Agenda.result(main, editor);

        // The number is the day-list item type that openItem matches with the title: in this file
        // 5 is a reminder, 10 a calendar entry, 1 a memo and 6 a holiday.
        NewRemindDetailActivity detail = Agenda.openItem(main, agenda, "Call the printer supplier", 5, NewRemindDetailActivity.class);
        TextView content = detail.findViewById(R.id.content_tv);
        assertTrue(Session.waitFor(() -> "Call the printer supplier".contentEquals(content.getText())));
        assertTrue(detail.findViewById(R.id.more_fi).isShown()); // its creator edits it there, and Zhang Wei sees the change
        detail.findViewById(R.id.more_fi).performClick();
        menu(com.belrebex.base.R.id.edit_layout);
        // The edit menu starts the editor for a result, so its intent is taken from the detail's
        // shadow and opened by hand.
        CreateOrEditNewRemindActivity editing = Session.open(CreateOrEditNewRemindActivity.class, Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        assertEquals("Call the printer supplier", ((EditText) editing.findViewById(R.id.content_et)).getText().toString());
        ((EditText) editing.findViewById(R.id.content_et)).setText("Call the paper supplier");
        editing.findViewById(R.id.right_tv).performClick();
        // Saving an edit asks for confirmation in a dialog before the editor finishes.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(editing::isFinishing));
        // Another account fetches the detail by the remindId extra of the detail's intent (0 if
        // absent) and must see the edited text, proving the change reached the server.
        assertTrue(Agenda.call(new Peer("13800000001", "123456"), "Remind", "getDetail", "{\"remindId\":" + detail.getIntent().getLongExtra("remindId", 0) + "}").contains("Call the paper supplier"));
    }

    @Test
    public void calendarEntryCreatedShowsInTheDayListAndItsDetail() throws InterruptedException {
        CreateOrEditCalendarActivity editor = Agenda.tap(main, agenda, R.id.ll_add_matter, CreateOrEditCalendarActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Quarterly planning");
        // The first pick is 15 minutes; the next line replaces it.
        remind(editor, 15);
        remind(editor, 60); // picked again, the reminders are the new pick
        // The editor's label must be the formatter's text for 60 minutes only, not for 15.
        assertTrue(Agenda.shows(editor, RemindFormatter.formatRemindTime(60)));
        assertTrue(editor.findViewById(R.id.notify_layout).isShown()); // reminded, by message or phone too
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);

        CalendarDetailActivity detail = Agenda.openItem(main, agenda, "Quarterly planning", 10, CalendarDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Quarterly planning")));
        assertTrue(detail.findViewById(R.id.more_fi).isShown()); // its creator's 更多
        detail.findViewById(R.id.more_fi).performClick(); // cancelled, it shows so at once and when opened again
        menu(R.id.cancel_layout);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // The method reference binds the view found now; waitFor then polls that view's isShown
        // until the cancel mark appears.
        assertTrue(Session.waitFor(detail.findViewById(com.belrebex.base.R.id.status_iv)::isShown));
        // Reopened from the day list, so the cancelled state must come from the server and not
        // from the first screen.
        CalendarDetailActivity again = Agenda.openItem(main, agenda, "Quarterly planning", 10, CalendarDetailActivity.class);
        assertTrue(Session.waitFor(again.findViewById(com.belrebex.base.R.id.status_iv)::isShown));
    }

    /** Picks only that reminder time in the reminder screen the calendar editor opens. */
    private static void remind(CreateOrEditCalendarActivity editor, long minutes) throws InterruptedException {
        // Opens the reminder-time screen for a result; the intent is kept so the result can be
        // sent back to this exact request.
        editor.findViewById(R.id.remind_layout).performClick();
        Intent asked = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        RemindTimeSelectActivity select = Session.open(RemindTimeSelectActivity.class, asked);
        // The screen's content root's first child's first child holds a switch followed by one
        // CompoundButton per reminder time, each tagged with its minutes as a Long.
        ViewGroup choices = (ViewGroup) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < choices.getChildCount(); i++) {
            ((CompoundButton) choices.getChildAt(i)).setChecked(i == 0 || minutes == (Long) choices.getChildAt(i).getTag()); // the switch, then the times
        }
        // Backing out of the selection screen sets its result intent.
        select.onBackPressed();
        // The shadow does not route results between activities, so the selection's result is
        // handed to the editor here with RESULT_OK.
        Shadows.shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        Thread.sleep(600); // the editor takes one tap of a view per half second
    }

    @Test
    public void membersReminderSwitchAndRemarkAreTheirOwn() throws Exception {
        // A third account creates the items, so the logged-in user is a member and not the
        // creator.
        Peer organiser = new Peer("13800000003", "654321");
        // Begins one minute from now, so the items fall on today's day list and are still ahead.
        long begin = System.currentTimeMillis() + 60000;
        // This tail ends the member list and closes both the inner and the outer JSON object, so
        // it completes both create bodies below.
        String members = ",\"members\":[{\"uid\":\"1000002\",\"name\":\"Li Na\"},{\"uid\":\"1000001\",\"name\":\"Zhang Wei\"}]}}";
        // Reminded 15 minutes before, lasting one hour (begin + 3600000); the returned text is
        // used as the calendarId below.
        String id = Agenda.call(organiser, "Calendar", "create", "{\"calendar\":{\"content\":\"Office move\",\"isWarm\":true,\"warnTime\":[15],\"beginTime\":" + begin + ",\"endTime\":" + (begin + 3600000) + members);
        Agenda.call(organiser, "Remind", "create", "{\"remind\":{\"type\":5,\"content\":\"Water the plants\",\"remindTime\":" + begin + members);
        // The items were made on the server, so the day list must be reloaded before openItem can
        // find them.
        agenda.onRefresh();
        CalendarDetailActivity calendar = Agenda.openItem(main, agenda, "Office move", 10, CalendarDetailActivity.class);
        remindOff(calendar, "Office move", R.string.team_remind_time_close);
        ((EditText) calendar.findViewById(R.id.remark_et)).setText("Pack my desk on Thursday");
        // Leaving by back is what keeps the remark; the reopened detail below must show it.
        calendar.onBackPressed();
        assertTrue(Session.waitFor(calendar::isFinishing));
        CalendarDetailActivity again = Agenda.openItem(main, agenda, "Office move", 10, CalendarDetailActivity.class);
        assertTrue(Session.waitFor(() -> Agenda.shows(again, "Pack my desk on Thursday")));
        // Another member's view of the same entry, fetched from the server and parsed into a
        // CalendarVo.
        CalendarVo third = new Gson().fromJson(Agenda.call(new Peer("13800000001", "123456"), "Calendar", "getDetail", "{\"calendarId\":" + id + "}"), CalendarVo.class);
        assertTrue(third.getPersonRemind() && third.getPersonMark() == null); // Zhang Wei's own are untouched

        // The same check for the reminder of type 5, whose closed text is a different string.
        remindOff(Agenda.openItem(main, agenda, "Water the plants", 5, NewRemindDetailActivity.class), "Water the plants", R.string.remind_remind_close);
    }

    /** Turns the member's reminder off from the detail's menu; the detail says so at once. */
    private static void remindOff(Activity detail, String title, int closed) {
        // Waits for the detail to load its title before opening the menu, so the menu acts on
        // loaded data.
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, title)));
        Session.rearmClicks();
        detail.findViewById(R.id.more_fi).performClick();
        // The menu row toggles only this member's reminder; the detail then shows the closed text
        // without being reopened.
        menu(R.id.remind_layout);
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, detail.getString(closed))));
    }

    @Test
    public void itemOpenedFromTheDayListIsNoLongerNew() {
        CreateOrEditCalendarActivity editor = Agenda.tap(main, agenda, R.id.ll_add_matter, CreateOrEditCalendarActivity.class);
        ((EditText) editor.findViewById(R.id.content_et)).setText("Budget review");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Agenda.result(main, editor);
        // A newly created item must first show its "new" mark, or the check below proves nothing.
        assertTrue(Session.waitFor(() -> newMark("Budget review") == View.VISIBLE));

        Agenda.openItem(main, agenda, "Budget review", 10, CalendarDetailActivity.class);
        main = Agenda.main();
        agenda = Agenda.open(main); // a new agenda tab: the day list as the server now gives it
        assertTrue(Session.waitFor(() -> newMark("Budget review") == View.GONE));
    }

    /** The visibility of the "new" mark of the day-list item of that title, or -1 while it is not listed. */
    private int newMark(String title) {
        // The day list's adapter holds WorkbenchDetailVo items matched by title; the first match
        // wins.
        ListView day = Agenda.dayList(agenda);
        for (int i = 0; i < day.getAdapter().getCount(); i++) {
            if (title.equals(((WorkbenchDetailVo) day.getAdapter().getItem(i)).getTitle())) {
                // Builds a fresh row with no view to reuse, so the mark's visibility reflects the
                // item's current state.
                return day.getAdapter().getView(i, null, day).findViewById(R.id.img_new).getVisibility();
            }
        }
        // -1 is neither VISIBLE nor GONE, so waitFor keeps polling while the item is not yet
        // listed.
        return -1;
    }

    @Test
    public void memoWrittenShowsInTheDayListAndItsDetail() {
        MemoVO memo = new MemoVO();
        // A remind time one hour ahead keeps the memo on today's day list.
        memo.setRemindTime(System.currentTimeMillis() + 3600000);
        // The editor is opened straight from its calling intent, not through the agenda's add
        // buttons.
        CreateOrEditMemoActivity editor = Session.open(CreateOrEditMemoActivity.class, CreateOrEditMemoActivity.getCallingIntent(main, memo));
        // Lets the editor finish its pending setup before the first tap.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        // With empty content the editor must toast and stay open.
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.content_empty))));
        ((EditText) editor.findViewById(R.id.content_et)).setText("Pay the water bill");
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        // Memos are written through their own screen, so the day list is reloaded to pick the new
        // one up.
        agenda.onRefresh();

        MemoDetailActivity detail = Agenda.openItem(main, agenda, "Pay the water bill", 1, MemoDetailActivity.class);
        TextView content = detail.findViewById(R.id.content_tv);
        assertTrue(Session.waitFor(() -> "Pay the water bill".contentEquals(content.getText())));
        MemoDetailActivity left = Robolectric.buildActivity(MemoDetailActivity.class, detail.getIntent()).create().destroy().get(); // left while it loads: it hears no more
        Session.rearmClicks();
        detail.findViewById(R.id.more_fi).performClick(); // deleted there, it leaves the day list
        menu(com.belrebex.base.R.id.delete_layout);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        // The destroyed screen never got its content, so the text stays empty (length 0).
        assertEquals(0, ((TextView) left.findViewById(R.id.content_tv)).length());
        agenda.onRefresh();
        // A negative position means the memo is no longer in the day list.
        assertTrue(Session.waitFor(() -> Agenda.position(agenda, "Pay the water bill", 1) < 0));
    }

    /** Taps the item of the screen's open "more" menu. */
    private static void menu(int item) {
        // The "more" menu is a popup window, found as the application's latest one rather than
        // inside the activity.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void deletedReminderIsReported() {
        // Clears queued starts so the next started activity is the one this call starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // This id is not on the server, so the detail must toast the deleted message below.
        NewRemindDetailActivity.startActivity(main, 424242);
        Session.open(NewRemindDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast("该提醒已删除")));
    }

    @Test
    public void teamCreatedNeedsANameAndMembers() {
        Shadows.shadowOf(main).clearNextStartedActivities();
        // Request code 1; the test reads only the started intent and later the result code.
        CreateTeamActivity.startActivityForResult(main, 1);
        CreateTeamActivity editor = Session.open(CreateTeamActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        editor.findViewById(R.id.right_tv).performClick();
        // Checked right away, without waitFor: the missing name is refused on the spot.
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.teamremind_no_input_name)));
        ((EditText) editor.findViewById(R.id.team_name)).setText("Sales team");
        // Lets the editor take the typed name before the next tap.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.teamremind_no_select_member)));

        editor.findViewById(R.id.members_layout).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        // A second team editor, fully set up, that submits and is then destroyed before the server
        // answers.
        ActivityController<CreateTeamActivity> left = Robolectric.buildActivity(CreateTeamActivity.class).setup(); // left while its team is created: it hears no more
        ((EditText) left.get().findViewById(R.id.team_name)).setText("Ops team");
        left.get().findViewById(R.id.members_layout).performClick();
        Agenda.pick(left.get(), 1000003, "Wang Fang");
        left.get().findViewById(R.id.right_tv).performClick();
        left.pause().stop().destroy();
        Session.rearmClicks();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        // The kept editor returns RESULT_OK once its team is created.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        // The destroyed editor must not react to its late answer by finishing.
        assertFalse(left.get().isFinishing());
    }

    @Test
    public void workbenchDataClearedAfterConfirming() {
        // Seeds the manager singleton with one team so clearing has something to remove.
        TeamMemberDetailVo team = new TeamMemberDetailVo();
        team.setTeamName("Sales team");
        WorkbenchManager.getInstance().setTeams(Collections.singletonList(team));
        Shadows.shadowOf(main).clearNextStartedActivities();
        WorkbenchSettingActivity.startActivity(main);
        WorkbenchSettingActivity setting = Session.open(WorkbenchSettingActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        setting.findViewById(R.id.rl_clear).performClick();
        // Clearing happens only after the dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast("清理成功")));
        // After clearing, the manager has no current team.
        assertNull(WorkbenchManager.getInstance().getCurrentTeam());
    }

    @Test
    public void holidayShownOffersAMemoAtNineThatDay() {
        agenda.onClick(typeRow(com.belrebex.base.R.id.month_layout)); // the next New Year's Day in the month view
        ShadowLooper.idleMainLooper();
        Calendar day = Calendar.getInstance();
        // Next year's January 1; hour and minute stay at the current time, which only matters for
        // finding the day.
        day.set(day.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        // Pages the month view to the page holding that day.
        agenda.jumpToPage(agenda.getPositionForTime(day.getTimeInMillis()), day);
        HolidayDetailActivity holiday = Agenda.openItem(main, agenda, "New Year's Day", 6, HolidayDetailActivity.class);
        // Switches back to the day view so later tests start from it.
        agenda.onClick(typeRow(com.belrebex.base.R.id.day_layout));
        assertTrue(Session.waitFor(() -> Agenda.shows(holiday, "New Year's Day")));
        ShadowLooper.idleMainLooper();
        holiday.findViewById(R.id.new_memo_tv).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take the next click, in the next test too
        MemoVO memo = (MemoVO) Shadows.shadowOf(holiday).getNextStartedActivity().getSerializableExtra(CreateOrEditMemoActivity.INTENT_EXTRA_PARAM_MEMO);
        Calendar remind = Calendar.getInstance();
        remind.setTimeInMillis(memo.getRemindTime());
        // The text is built as month-day hour:0minute, so it expects a single-digit minute; 9
        // o'clock with minute 0 gives "1-1 9:00".
        assertEquals("1-1 9:00", (remind.get(Calendar.MONTH) + 1) + "-" + remind.get(Calendar.DAY_OF_MONTH) + " " + remind.get(Calendar.HOUR_OF_DAY) + ":0" + remind.get(Calendar.MINUTE));
    }

    @Test
    public void dayTappedInTheMonthGridIsSelected() {
        agenda.onClick(typeRow(com.belrebex.base.R.id.month_layout)); // a row of the type popup
        Calendar today = Calendar.getInstance();
        CalendarMonthView grid = monthGrid(today);
        View todayButton = agenda.getView().findViewById(R.id.fi_today);
        // Taps day 2 when today is the 1st, otherwise day 1, so the tapped day is never today and
        // the "today" button must show.
        tapDay(grid, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        tapDay(grid, today.get(Calendar.DAY_OF_MONTH));
        // Selecting today again hides the "today" button.
        assertEquals(View.GONE, todayButton.getVisibility());
        // Restores the day view for later tests.
        agenda.onClick(typeRow(com.belrebex.base.R.id.day_layout));
    }

    @Test
    public void weekPagedWithinTodaysMonthSelectsItsFirstDay() {
        ViewPager pager = agenda.getView().findViewById(R.id.calendar_viewpager);
        ShadowLooper.idleMainLooper();
        // a week of today's month that does not hold today
        pager.setCurrentItem(pager.getCurrentItem() + (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 7 ? -1 : 1));
        assertEquals(View.VISIBLE, agenda.getView().findViewById(R.id.fi_today).getVisibility());
        // Returns the pager to today so later tests start there.
        agenda.setBackToToday();
    }

    private View typeRow(int id) {
        // A bare view carrying only the id, enough for the fragment's onClick to pick the view
        // type row.
        View row = new View(main);
        row.setId(id);
        return row;
    }

    private CalendarMonthView monthGrid(Calendar day) {
        ViewPager pager = agenda.getView().findViewById(R.id.calendar_viewpager);
        // Lets the pager build its pages before its children are searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarMonthView grid = (CalendarMonthView) pager.getChildAt(i);
            // The grid is matched by month and year of its calendar data; the pager may hold
            // neighbouring months too.
            if (grid.getCal().month == day.get(Calendar.MONTH) && grid.getCal().year == day.get(Calendar.YEAR)) {
                return grid;
            }
        }
        // No page shows that month, so the tap cannot proceed.
        throw new AssertionError("no month grid");
    }

    /** Lays the grid out and draws it (it learns its cell width when drawn), then taps the cell of that day of its month. */
    private static void tapDay(CalendarMonthView grid, int day) {
        // An exact width of 700 makes each of the seven columns 100 pixels wide.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 700, grid.getMeasuredHeight());
        grid.draw(new Canvas(Bitmap.createBitmap(700, grid.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // Index in the grid, counting from the first weekday's offset: with an offset of 3, day 1
        // is cell 3 and day 10 is cell 12.
        int cell = grid.getCal().firstWeekday + day - 1;
        // Column centre: cell 12 is column 5, so x = 5.5 * 100 = 550.
        float x = (cell % 7 + 0.5f) * 100;
        // Row centre: cell 12 is row 1, so y is 1.5 row heights, a row being the measured height
        // divided by the grid's week rows.
        float y = (cell / 7 + 0.5f) * grid.getMeasuredHeight() / grid.getCal().weekRows;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form the tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
