/*
 * Drives the phone-meeting screens end to end: a meeting is scheduled from the order list, then
 * reopened, edited, cancelled by its organiser and deleted, and meetings another account books
 * over the protocol are then refused or joined by the logged-in invitee. The tests run in name
 * order against shared server state, and each later one expects the list as the earlier ones left
 * it, with the meeting from the first test found at position 1. One MainActivity is kept for the
 * whole class, while each test gets a freshly opened list from openList. The helpers tap confirm
 * with the editor's tap guard respected, drive the time picker, and bind any RecyclerView row
 * off-screen so it can be clicked.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.phonemeeting.OrderInfo;
import com.belrebex.protocol.phonemeeting.OrderPhoneClient;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.Agenda;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** OP-2 (refused without a future time, without attendees), OP-1 (a cancelled one deleted), OP-4 (cancelled by its organiser, refused by an invitee), OP-3: a phone meeting scheduled from the list, listed, shown, changed and cancelled. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderPhoneTest {

    /**
     * Static, so the login and the main screen are made once and shared by every test in the
     * class.
     */
    private static MainActivity main;
    /**
     * An instance field, so it holds the list that openList opened for the current test only.
     */
    private OrderPhoneListActivity list;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openList() {
        // Only the first test logs in and opens the main screen; later tests reuse both.
        if (main == null) {
            Session.login();
            main = Agenda.main();
        }
        // startActivity only records an intent on main; Session.open then builds the list activity
        // from that recorded intent.
        OrderPhoneListActivity.startActivity(main);
        list = Session.open(OrderPhoneListActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void a_meetingScheduledIsListed() {
        list.findViewById(R.id.order_phone_tv).performClick();
        CreateOrEditOrderPhoneActivity editor = Session.open(CreateOrEditOrderPhoneActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        // The first confirm carries no time, so the editor must refuse with the time check before
        // it looks at the attendees.
        confirm(editor);
        assertEquals(editor.getString(R.string.order_phone_order_time_check), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.order_time_layout).performClick();
        // Two hours ahead is now plus 7,200,000 ms, which is a future time, so the next confirm
        // passes the time check and fails on the attendee check instead.
        pickTime(System.currentTimeMillis() + 2 * 3600000L);
        confirm(editor);
        assertEquals(editor.getString(R.string.order_phone_members_check), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.subject_et)).setText("Supplier call");
        RecyclerView members = editor.findViewById(R.id.recycler_view);
        // The last row of the attendee grid opens the contact picker, where Agenda.pick chooses
        // account 1000003.
        row(members, members.getAdapter().getItemCount() - 1).performClick();
        Agenda.pick(editor, 1000003, "Wang Fang");
        confirm(editor);
        // The editor finishes only after its save completes, so waiting on isFinishing waits for
        // the server.
        assertTrue(Session.waitFor(editor::isFinishing));

        RecyclerView orders = list.findViewById(R.id.recycler_view);
        // The list underneath must reload to two rows with the new subject at position 1; row()
        // binds a fresh holder, so the title comes from the adapter's data rather than from
        // laid-out children.
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 2 && "Supplier call".contentEquals(((TextView) row(orders, 1).findViewById(R.id.title_tv)).getText())));
    }

    @Test
    public void b_meetingChangedShowsInItsDetail() {
        RecyclerView orders = list.findViewById(R.id.recycler_view);
        // Relies on a_meetingScheduledIsListed having run first and left its meeting on the
        // server.
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 2));
        row(orders, 1).performClick();
        OrderPhoneDetailActivity detail = Session.open(OrderPhoneDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Supplier call")));
        // The order id comes from the detail screen's intent; 0 is what a missing extra yields.
        long orderId = detail.getIntent().getLongExtra("orderId", 0);

        // Opens the editor straight in edit mode with request code 1, so its result code can be
        // read back afterwards.
        CreateOrEditOrderPhoneActivity.startEditActivityForResult(list, orderId, 1);
        CreateOrEditOrderPhoneActivity editor = Session.open(CreateOrEditOrderPhoneActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        EditText subject = editor.findViewById(R.id.subject_et);
        // Waits until the editor has loaded the stored subject, so the change is typed over the
        // loaded order.
        assertTrue(Session.waitFor(() -> "Supplier call".contentEquals(subject.getText())));
        subject.setText("Supplier call moved");
        confirm(editor);
        assertTrue(Session.waitFor(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());

        // A new detail screen fetches the order again, so the changed subject must come from the
        // server.
        OrderPhoneDetailActivity.startActivity(list, orderId);
        OrderPhoneDetailActivity again = Session.open(OrderPhoneDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> Agenda.shows(again, "Supplier call moved")));
    }

    @Test
    public void c_meetingCancelledByItsOrganiser() {
        RecyclerView orders = list.findViewById(R.id.recycler_view);
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 2));
        row(orders, 1).performClick();
        OrderPhoneDetailActivity detail = Session.open(OrderPhoneDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        // right_tv is the cancel action; the invitee test asserts it stays GONE, and here it must
        // become visible once the detail has loaded for the organiser.
        View cancel = detail.findViewById(R.id.right_tv);
        assertTrue(Session.waitFor(() -> cancel.getVisibility() == View.VISIBLE));
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // After the confirmed cancel, the action hides itself.
        assertTrue(Session.waitFor(() -> cancel.getVisibility() == View.GONE));

        OrderPhoneListActivity.startActivity(main);
        OrderPhoneListActivity again = Session.open(OrderPhoneListActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView shown = again.findViewById(R.id.recycler_view);
        // In a new list the cancelled meeting keeps position 1 but is bound with item view type 9.
        assertTrue(Session.waitFor(() -> shown.getAdapter().getItemCount() == 2 && shown.getAdapter().getItemViewType(1) == 9));
    }

    /** Taps "confirm"; the screen takes one tap per half second. */
    private static void confirm(CreateOrEditOrderPhoneActivity editor) {
        // The sleep of 600 ms exceeds the half-second guard, so two confirms in a row are not
        // merged into one tap.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than being ignored.
            throw new AssertionError(e);
        }
        editor.findViewById(R.id.confirm_tv).performClick();
        // Runs the tasks posted by the click, so the toast or finish is in place before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Sets the open time picker to the time and confirms it. */
    private static void pickTime(long time) {
        // The latest dialog is the time picker that the click on order_time_layout opened.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.belrebex.core.widget.timepicker.TimePickerDialog) dialog).setTime(time);
        // Walks a fixed child path: the content's first child, its first child, then the child at
        // index 2, which the helper clicks to confirm; any change to the dialog layout breaks this
        // path.
        ViewGroup bar = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Creating and binding a holder by hand bypasses layout, so a position works even when it
        // is not on screen; the returned view is not attached to the RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void d_cancelledMeetingDeletedFromTheList() {
        RecyclerView orders = list.findViewById(R.id.recycler_view);
        // Needs the meeting cancelled by c_meetingCancelledByItsOrganiser, still at position 1
        // with view type 9.
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 2 && orders.getAdapter().getItemViewType(1) == 9));
        row(orders, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // After the delete, only one row remains and its view type is 0.
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 1 && orders.getAdapter().getItemViewType(0) == 0));
    }

    @Test
    public void e_inviteeRefusesAMeeting() throws Exception {
        // Three hours ahead is now plus 10,800,000 ms, with status 0.
        OrderPhoneListActivity shown = bookedByWangFang("Quarterly review call", System.currentTimeMillis() + 3 * 3600000L, 0);
        row(shown.findViewById(R.id.recycler_view), 1).performClick();
        OrderPhoneDetailActivity detail = Session.open(OrderPhoneDetailActivity.class, Shadows.shadowOf(shown).getNextStartedActivity());
        View refuse = detail.findViewById(R.id.refuse_layout);
        // For an invitee the detail shows refuse_layout, and the organiser's cancel action stays
        // hidden.
        assertTrue(Session.waitFor(() -> Agenda.shows(detail, "Quarterly review call") && refuse.isShown()));
        assertEquals(View.GONE, detail.findViewById(R.id.right_tv).getVisibility());
        refuse.performClick();
        // Refusing sets RESULT_OK on the detail and hides the refuse control.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(detail).getResultCode() == Activity.RESULT_OK && !refuse.isShown()));
        // The attendee count line is formatted with 1 after the refusal.
        assertTrue(Agenda.shows(detail, detail.getString(R.string.order_phone_member_num, 1)));
    }

    @Test
    public void f_inviteeJoinsAMeetingInProgress() throws Exception {
        // the server puts a meeting in progress (status 1) at its time
        OrderPhoneListActivity shown = bookedByWangFang("Morning call", System.currentTimeMillis() - 60000L, 1);
        // The join control sits in the list row itself, so it is clicked without opening the
        // detail; the begin time is one minute (60,000 ms) in the past.
        row(shown.findViewById(R.id.recycler_view), 1).findViewById(R.id.enter_phone_tv).performClick();
        assertTrue(Session.waitFor(() -> shown.getString(R.string.order_phone_join_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Wang Fang books a phone meeting with me as its one invitee; returns the order list opened then, once it shows the meeting. */
    private static OrderPhoneListActivity bookedByWangFang(String subject, long beginTime, int status) throws Exception {
        OrderInfo order = new OrderInfo();
        order.setSubject(subject);
        order.setBeginTime(beginTime);
        order.setRemindMin(15);
        order.setRemindType(1);
        order.setStatus(status);
        order.setCreator(user("1000003", "Wang Fang", "13800000003"));
        // The single member is the logged-in account; the ArrayList copy gives a list that can be
        // modified, which singletonList is not.
        order.setMembers(new ArrayList<>(Collections.singletonList(user("1000002", "Li Na", "13800000002"))));
        // A second client signed in as the organiser, so the order is booked by someone other than
        // the app's user.
        Peer organiser = new Peer("13800000003", "654321");
        // Books through the protocol's addOrder with the app's current org id, and asserts retcode
        // 0 before any screen opens.
        assertEquals(0, organiser.call("OrderPhone", "addOrder", OrderPhoneClient.__packAddOrder(AccountManager.getInstance().getCurrentOrgId(), order)).getRetcode());
        // A list opened only after the booking fetches it; the helper waits until two rows show.
        OrderPhoneListActivity.startActivity(main);
        OrderPhoneListActivity shown = Session.open(OrderPhoneListActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView orders = shown.findViewById(R.id.recycler_view);
        assertTrue(Session.waitFor(() -> orders.getAdapter().getItemCount() == 2));
        return shown;
    }

    private static CallUser user(String uid, String name, String mobile) {
        CallUser user = new CallUser();
        user.setUid(uid);
        user.setUsername(name);
        user.setMobile(mobile);
        return user;
    }
}
