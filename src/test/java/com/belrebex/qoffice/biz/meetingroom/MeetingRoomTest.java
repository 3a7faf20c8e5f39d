package com.belrebex.qoffice.biz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.core.widget.timepicker.PickerView;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomReservationRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MR-7 (once in 3 minutes), MR-4 (refused without a name), MR-2 (refused on a clash), MR-1 (booked slots), MR-3, MR-8, MR-5, MR-6: rooms set up, booked, chosen and managed. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeetingRoomTest {

    /**
     * The name of the one room the tests add, book, suspend and delete; lookups compare it
     * exactly, so a room saved under any other name reads as missing.
     */
    private static final String ROOM = "Floor 5 east";

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Set by the first openList so the class logs in only once; being static, it carries across
     * the tests of this class.
     */
    private static boolean loggedIn;

    /**
     * pageType chooses between the room list and my bookings, and the current org id tells the
     * list which org's rooms to load.
     */
    private static RoomListActivity openList(int pageType) {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class);
        intent.putExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        intent.putExtra("pageType", pageType);
        return Session.open(RoomListActivity.class, intent);
    }

    private static RecyclerView.Adapter<?> adapter(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.room_list)).getAdapter();
    }

    /**
     * Waits until the list has rows, then scans the adapter's rooms for ROOM; null means the room
     * is not listed, which i_ relies on after deleting it.
     */
    private static RoomVo room(RoomListActivity list) {
        Session.waitFor(() -> adapter(list).getItemCount() > 0);
        for (RoomVo room : ((MeetingRoomRecyclerViewAdapter) adapter(list)).getRooms()) {
            if (ROOM.equals(room.getName())) {
                return room;
            }
        }
        return null;
    }

    /** Whether the list lays its first row out whole on the screen. */
    private static boolean rowShown(Activity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.room_list);
        // True when the first row's bottom fits inside the list's height; false while nothing is
        // laid out.
        return rows.getChildCount() > 0 && rows.getChildAt(0).getBottom() <= rows.getHeight();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(Activity list, int position) {
        // Uses the room list's recycler by default.
        return row(list, R.id.room_list, position);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(Activity list, int recyclerId, int position) {
        // Creates and binds a new view holder for the position instead of finding a laid-out
        // child, so rows that are off screen or not yet laid out can still be read and clicked;
        // the view is not attached to the list.
        RecyclerView recycler = (RecyclerView) list.findViewById(recyclerId);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the booking screen from the room's row in the list, shows next week and taps the half hour on Wednesday. */
    private static RoomDateActivity pickSlot(int halfHour) {
        // The tapped column is day 3. c1 shows that rows 44 to 47 are the day's last two hours, so
        // row 0 starts at midnight; halfHour 20 is therefore 10:00 to 10:30.
        RoomDateActivity date = nextWeek();
        tap(date, 3, halfHour);
        return date;
    }

    /** Opens the booking screen from the room's row in the list and shows next week. */
    private static RoomDateActivity nextWeek() {
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        RoomVo room = room(list);
        // The row's position is the room's index in the adapter's room list.
        int position = ((MeetingRoomRecyclerViewAdapter) adapter(list)).getRooms().indexOf(room);
        row(list, position).findViewById(R.id.item_layout).performClick();
        // The booking screen is started by the row click and taken from the list's queue.
        RoomDateActivity date = Session.open(RoomDateActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        date.findViewById(R.id.next_week_fi).performClick();
        // The condition never holds, so the call returns only when Session.waitFor gives up; that
        // leaves time for next week's bookings to load.
        Session.waitFor(() -> false);
        return date;
    }

    /** Taps the half hour in the week's day column (0 to 6). */
    private static void tap(RoomDateActivity date, int day, int halfHour) {
        TimeTableView table = (TimeTableView) date.findViewById(R.id.time_table_view);
        // x is the middle of the day's column, to the right of the time-title column. For example,
        // with a 60 px title and 100 px items, day 3 gives 60 + 100 × 3.5 = 410. y is likewise the
        // middle of the half-hour row.
        float x = date.getResources().getDimensionPixelSize(R.dimen.time_table_time_title_width) + table.getItemWidth() * (day + 0.5f);
        float y = table.getItemHeight() * (halfHour + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap; no move events are sent.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void a0_nonAdminRemindsAdminsOnceInThreeMinutes() {
        // Before any room exists, the add view shows the reminder text.
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        TextView remind = (TextView) list.findViewById(R.id.add_meeting_room);
        assertEquals(list.getString(R.string.list_empty_remind_tip), remind.getText().toString());
        // The first click sends one remind record to the servers and shows the sent toast.
        remind.performClick();
        assertTrue(Session.waitFor(() -> list.getString(R.string.remind_dialog_send).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, StandinServers.records("MeetingRoom", "Remind").size());
        // A click right after the first shows the too-soon toast and sends nothing, so the record
        // count stays at 1.
        remind.performClick();
        assertEquals(list.getString(R.string.remind_dialog_send_to_short), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandinServers.records("MeetingRoom", "Remind").size());
    }

    @Test
    public void a_adminAddsRoomShownInList() {
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        list.findViewById(R.id.add_btn).performClick();
        Intent addIntent = Shadows.shadowOf(list).getNextStartedActivity();
        AddRoomActivity add = Session.open(AddRoomActivity.class, addIntent);
        ((EditTextLine) add.findViewById(R.id.name_et)).getEditText().setText(ROOM);
        ((EditTextLine) add.findViewById(R.id.seat_et)).getEditText().setText("12");
        // right_tv saves the room, and the screen finishes once the save goes through.
        add.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(add::isFinishing));
        // A newly opened list must show the room under its full name, with 12 seats.
        RoomVo room = room(openList(RoomListActivity.MEETINGROOM_LIST));
        assertNotNull("saved under its full name", room);
        assertEquals(12, room.getHoldCounts());
    }

    @Test
    public void b_emptyRoomNameRefused() {
        // Opened with no name typed; saving must leave the screen open and show a toast.
        AddRoomActivity add = Session.open(AddRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddRoomActivity.class)
                .putExtra("orgId", AccountManager.getInstance().getCurrentOrgId()));
        add.findViewById(R.id.right_tv).performClick();
        // Gives any save still in flight time to finish before checking that the screen did not
        // close.
        Session.waitFor(() -> false);
        assertFalse(add.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void c_bookRoomShownInMyBookings() {
        RoomDateActivity date = pickSlot(20);
        // order_layout books the picked slot; success finishes the screen and shows the booked
        // toast.
        date.findViewById(R.id.order_layout).performClick();
        assertTrue(Session.waitFor(date::isFinishing));
        assertEquals(date.getString(R.string.meeting_room_book_success), ShadowToast.getTextOfLatestToast());
        RoomListActivity mine = openList(RoomListActivity.MEETINGROOM_RESERVATION);
        assertTrue(Session.waitFor(() -> adapter(mine).getItemCount() > 0));
        assertTrue(Session.waitFor(() -> rowShown(mine)));
        // Read from the adapter's data rather than from the row, so the room name and begin time
        // used later are the server's values.
        BookRoomVo booking = ((MeetingRoomReservationRecyclerViewAdapter) adapter(mine)).getBookRooms().get(0);
        assertEquals(ROOM, booking.getRoomName());

        RoomListActivity rooms = openList(RoomListActivity.MEETINGROOM_LIST); // the room list turned to the booked day shows the slot
        room(rooms);
        assertTrue(Session.waitFor(() -> rowShown(rooms)));
        row(rooms, 0).findViewById(com.belrebex.base.R.id.header_layout).performClick();
        // Walks the date dialog's layout by position: the second child's first child is the day
        // picker, and the first child's third child is the button clicked to apply the choice.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        PickerView days = (PickerView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // Moves the day picker forward by whole days from TimeUtils.getToday() to the booking; the
        // division truncates, so a booking 5 days and 10 hours later moves it 5 days.
        days.setSelectedIndex(days.getSelectedIndex() + (int) ((booking.getBeginTime() - TimeUtils.getToday()) / 86400000L));
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The list must then hold a booked slot that starts at the booking's begin time.
        assertTrue(Session.waitFor(() -> room(rooms).getBookingTimes() != null
                && room(rooms).getBookingTimes().stream().anyMatch(slot -> slot.getBeginTime() == booking.getBeginTime())));

        // the booked week's screen, first laid out after its bookings came, shows the booking once and a cell wide
        row(rooms, ((MeetingRoomRecyclerViewAdapter) adapter(rooms)).getRooms().indexOf(room(rooms))).findViewById(R.id.item_layout).performClick();
        // calendarTime is set to the booking's time so that the screen opens on that week.
        Intent week = Shadows.shadowOf(rooms).getNextStartedActivity().putExtra("calendarTime", booking.getBeginTime());
        // Stops at resume; visible() is called only after the bookings have had time to arrive.
        ActivityController<RoomDateActivity> late = Robolectric.buildActivity(RoomDateActivity.class, week).create().start().resume();
        Session.waitFor(() -> false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TimeTableView table = (TimeTableView) late.visible().get().findViewById(R.id.time_table_view);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly one child that is one cell wide: the booking is drawn once and is not stretched.
        assertEquals(1, table.getChildCount());
        assertEquals(table.getItemWidth(), table.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void c1_bookTheLastTwoHoursOfTheWeek() {
        RoomDateActivity date = nextWeek();
        // Day 6 is the last column, and half hours 44 and 47 make the range 22:00 to 24:00, two
        // hours.
        tap(date, 6, 44);
        tap(date, 6, 47); // the range now ends where the next week, not loaded, starts
        date.findViewById(R.id.order_layout).performClick();
        assertTrue(Session.waitFor(date::isFinishing));
        RoomListActivity mine = openList(RoomListActivity.MEETINGROOM_RESERVATION);
        // 7,200,000 ms is the two hours that were picked.
        assertTrue(Session.waitFor(() -> ((MeetingRoomReservationRecyclerViewAdapter) adapter(mine)).getBookRooms().stream()
                .anyMatch(b -> b.getEndTime() - b.getBeginTime() == 7200000L)));
    }

    @Test
    public void d_clashingBookingRefused() {
        // the week was loaded before the slot was taken elsewhere
        RoomDateActivity first = pickSlot(24);
        // Both screens load the same week and mark half hour 24 before either books; the first
        // booking must succeed and the second must be refused.
        RoomDateActivity second = pickSlot(24);
        first.findViewById(R.id.order_layout).performClick();
        assertTrue(Session.waitFor(first::isFinishing));
        second.findViewById(R.id.order_layout).performClick();
        // Gives the refused booking time to come back before checking that the screen stayed open.
        Session.waitFor(() -> false);
        assertFalse(second.isFinishing());
        // The latest toast must not be the success text.
        assertNotEquals(second.getString(R.string.meeting_room_book_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void e_cancelMyBooking() {
        RoomListActivity mine = openList(RoomListActivity.MEETINGROOM_RESERVATION);
        assertTrue(Session.waitFor(() -> adapter(mine).getItemCount() > 0));
        // Opens the detail of the first of my bookings.
        row(mine, 0).findViewById(R.id.item_layout).performClick();
        Intent detailIntent = Shadows.shadowOf(mine).getNextStartedActivity();
        RoomOrderDetailActivity detail = Session.open(RoomOrderDetailActivity.class, detailIntent);
        // shown waits until the time period text is filled, which happens once the detail has
        // loaded.
        assertTrue(Session.waitFor(() -> shown(detail)));
        detail.findViewById(R.id.cancel_order_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> detail.getString(R.string.meeting_room_book_cancel).equals(ShadowToast.getTextOfLatestToast())));
        // Reopening the same detail intent must show the cancel view hidden for the cancelled
        // booking.
        RoomOrderDetailActivity again = Session.open(RoomOrderDetailActivity.class, detailIntent);
        assertTrue(Session.waitFor(() -> shown(again)));
        assertEquals(View.GONE, again.findViewById(R.id.cancel_order_tv).getVisibility());
    }

    private static boolean shown(Activity detail) {
        return ((TextView) detail.findViewById(R.id.time_period_tv)).getText().length() > 0;
    }

    @Test
    public void f_pickFreeRoomForMeetingInvite() {
        RoomListActivity host = openList(RoomListActivity.MEETINGROOM_LIST);
        // Rounds the current time down to the hour and adds 26 hours; at 09:40 this gives 11:00
        // tomorrow, and the slot ends an hour later.
        long begin = System.currentTimeMillis() / 3600000 * 3600000 + 26 * 3600000L;
        ChooseRoomActivity.startActivity(host, AccountManager.getInstance().getCurrentOrgId(), begin, begin + 3600000L, null, 30003);
        ChooseRoomActivity choose = Session.open(ChooseRoomActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        RecyclerView rooms = (RecyclerView) choose.findViewById(R.id.recycler_view);
        // The room list becomes visible once the rooms for that hour have loaded.
        assertTrue(Session.waitFor(() -> rooms.getVisibility() == View.VISIBLE));
        for (int i = 0; i < rooms.getAdapter().getItemCount(); i++) {
            // Each row is bound fresh and the row named ROOM is clicked; the null check skips rows
            // without a room_name_tv.
            View row = row(choose, R.id.recycler_view, i);
            TextView name = (TextView) row.findViewById(R.id.room_name_tv);
            if (name != null && ROOM.contentEquals(name.getText())) {
                row.performClick();
            }
        }
        // right_tv confirms the choice; the picker finishes at once and returns the room and the
        // begin time that was asked for.
        choose.findViewById(R.id.right_tv).performClick();
        assertTrue(choose.isFinishing());
        RoomChoiceVo picked = (RoomChoiceVo) Shadows.shadowOf(choose).getResultIntent().getSerializableExtra(ChooseRoomActivity.ROOMCHOICEVO);
        assertEquals(ROOM, picked.getRoomVo().getName());
        assertEquals(begin, Shadows.shadowOf(choose).getResultIntent().getLongExtra("beginTime", 0));
    }

    @Test
    public void g_adminSuspendsAndReopensRoom() {
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        // Picks the suspend action, which opens a dialog asking for the reason.
        manage(list, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Projector broken");
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> list.getString(R.string.meeting_room_suspend_success).equals(ShadowToast.getTextOfLatestToast())));
        RoomListActivity again = openList(RoomListActivity.MEETINGROOM_LIST);
        assertTrue(room(again).getIsDisabled());
        RoomListActivity mine = openList(RoomListActivity.MEETINGROOM_RESERVATION); // my booking there shows who suspended the room and why
        MeetingRoomReservationRecyclerViewAdapter books = (MeetingRoomReservationRecyclerViewAdapter) adapter(mine);
        // A booking counts as suspended when its room is disabled and it is not cancelled, which
        // passes over the booking cancelled in e_.
        Predicate<BookRoomVo> suspended = b -> b.getIsDisabled() && !b.getIsCanceled();
        assertTrue(Session.waitFor(() -> books.getBookRooms().stream().anyMatch(suspended)));
        // Binds the row at that booking's index in the adapter's list.
        View row = row(mine, books.getBookRooms().indexOf(books.getBookRooms().stream().filter(suspended).findFirst().get()));
        // The row's people text names the admin who suspended the room.
        assertEquals(list.getString(R.string.meeting_room_suspend_people, "Li Na"), ((TextView) row.findViewById(R.id.people_tv)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();
        RoomOrderDetailActivity detail = Session.open(RoomOrderDetailActivity.class, Shadows.shadowOf(mine).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> list.getString(R.string.meeting_room_suspend_reason, "Projector broken").contentEquals(((TextView) detail.findViewById(R.id.reason_tv)).getText())));

        // again still lists the room as suspended; its row shows the open view, and clicking that
        // reopens the room.
        View open = row(again, ((MeetingRoomRecyclerViewAdapter) adapter(again)).getRooms().indexOf(room(again))).findViewById(R.id.open_layout);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        assertTrue(Session.waitFor(() -> !room(again).getIsDisabled()));
        // A newly opened list confirms that the reopening was saved.
        assertFalse(room(openList(RoomListActivity.MEETINGROOM_LIST)).getIsDisabled());
    }

    @Test
    public void h_adminAddsAndRemovesRoomAdmin() {
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        RoomManagerActivity admins = openAdmins(list);
        assertFalse(admins.isFinishing());
        // Waits for the dialog that is showing when the screen opens to close.
        assertTrue(Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        admins.onAddBtnClick(); // nobody picked: no wait is shown
        Intent none = new Intent();
        IntentObjectStore.putObject(none, "userList", new ArrayList<UserVo>());
        // Returns an empty pick to the add request, after which no wait dialog may be showing.
        Shadows.shadowOf(admins).receiveResult(Shadows.shadowOf(admins).getNextStartedActivityForResult().intent, Activity.RESULT_OK, none);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        admins.onAddBtnClick();
        UserVo picked = new UserVo();
        picked.uid = 1000003;
        picked.name = "Wang Fang";
        picked.mobile = "13800000003";
        Intent result = new Intent();
        // Returns one picked user; adding them must show the success toast.
        IntentObjectStore.putObject(result, "userList", new ArrayList<>(Collections.singletonList(picked)));
        Shadows.shadowOf(admins).receiveResult(Shadows.shadowOf(admins).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertTrue(Session.waitFor(() -> admins.getString(R.string.meeting_room_add_admin_success_toast).equals(ShadowToast.getTextOfLatestToast())));

        // A new admin screen lists the added admin, and deleting that admin through the confirm
        // dialog removes the row.
        RoomManagerActivity shown = openAdmins(list);
        assertTrue(Session.waitFor(() -> admin(shown, "Wang Fang") != null));
        admin(shown, "Wang Fang").findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> admin(shown, "Wang Fang") == null));
        RoomManagerActivity after = openAdmins(list);
        // Waiting until an existing admin shows proves this third screen has loaded before the
        // removed admin is checked to be absent.
        assertTrue(Session.waitFor(() -> admin(after, "Zhang Wei") != null));
        assertEquals(null, admin(after, "Wang Fang"));
    }

    /** The admin list's row that shows the name. */
    private static View admin(RoomManagerActivity admins, String name) {
        // Binds each row fresh and asks Agenda.shows whether it displays the name; returns null
        // when no row does.
        RecyclerView rows = (RecyclerView) admins.findViewById(R.id.admin_list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(admins, R.id.admin_list, i);
            if (com.belrebex.qoffice.biz.workbench.Agenda.shows(row, name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void i_adminDeletesRoom() {
        RoomListActivity list = openList(RoomListActivity.MEETINGROOM_LIST);
        // Picks delete and confirms it; the room must leave both the current list and a newly
        // opened one.
        manage(list, 2);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> room(list) == null));
        RoomListActivity again = openList(RoomListActivity.MEETINGROOM_LIST);
        Session.waitFor(() -> false);
        assertEquals(null, room(again));
    }

    private static RoomManagerActivity openAdmins(Activity from) {
        // The started intent is taken from the queue of the screen that started it.
        RoomManagerActivity.startActivity(from, AccountManager.getInstance().getCurrentOrgId());
        return Session.open(RoomManagerActivity.class, Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Taps the room's "manage" button and picks the action (0 edit, 1 suspend, 2 delete). */
    private static void manage(RoomListActivity list, int action) {
        RoomVo room = room(list);
        row(list, ((MeetingRoomRecyclerViewAdapter) adapter(list)).getRooms().indexOf(room)).findViewById(R.id.manage_btn).performClick();
        android.widget.ListView actions = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list);
        // Clicks by position with a null view, so only the list's item-click handling runs, with
        // the action as both position and id.
        actions.performItemClick(null, action, action);
    }
}
