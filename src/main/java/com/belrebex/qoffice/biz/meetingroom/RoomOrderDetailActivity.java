/*
 * Shows one meeting-room booking and lets the user send a meeting invitation for it or cancel it.
 * onCreate reads the organization, booking id and room name, attaches the presenter, wires the
 * click listeners and requests the booking detail. The detail arrives through onGetBookDetail.
 * refreshViews keeps the body hidden while no booking is loaded. Once a booking arrives, it turns
 * the booking's pushed, canceled, over and disabled flags into visibility, text, colour and
 * enabled state, and it runs again after each change. The caller gets back the updated booking, a
 * "refresh" flag, or the id of a removed booking.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.presenter.BookDetailPresenter;
import com.belrebex.qoffice.biz.meetingroom.presenter.BookDetailView;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class RoomOrderDetailActivity extends SwipeBackActivity implements BookDetailView {

    /**
     * Result-intent key under which returnBookResult hands the updated booking back to the caller.
     */
    public static final String BOOK_ROOM = "book_room";

    @BindView(R.id.people_tv)
    TextView peopleTv;
    @BindView(R.id.date_view)
    View dateView;
    @BindView(R.id.reason_tv)
    TextView reasonTv;
    @BindView(R.id.suspend_icon)
    ImageView suspendIcon;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.used_tv)
    TextView usedTv;
    @BindView(R.id.head_line_view)
    View headLineView;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.seat_tv)
    TextView seatTv;
    @BindView(R.id.seat_layout)
    LinearLayout seatLayout;
    @BindView(R.id.device_tv)
    TextView deviceTv;
    @BindView(R.id.device_layout)
    LinearLayout deviceLayout;
    @BindView(R.id.memo_tv)
    TextView memoTv;
    @BindView(R.id.memo_layout)
    LinearLayout memoLayout;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.manager_layout)
    RelativeLayout managerLayout;
    @BindView(R.id.send_meet_tv)
    TextView sendMeetTv;
    @BindView(R.id.cancel_order_tv)
    TextView cancelOrderTv;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.disabled_view)
    View disabledView;

    private long orgId;
    private long bookId;
    /**
     * Stays null until the presenter delivers the detail; refreshViews keeps the body hidden while
     * it is null.
     */
    private MyBookRoomVo bookRoom;
    private BookDetailPresenter presenter;

    /**
     * Started for a result, so the caller receives whatever setResult this screen last made.
     */
    public static void startActivity(Activity context, long orgId, long bookId, String roomName, int requestCode) {
        Intent intent = new Intent(context, RoomOrderDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("roomName", roomName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_order_detail);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        bookId = getIntent().getLongExtra("bookId", -1);
        // The presenter is created and attached before the bookId check, so onDestroy can still
        // detach it when the screen finishes early.
        presenter = new BookDetailPresenter(orgId);
        presenter.attachView(this);
        if (bookId < 0) {
            finish();
            return;
        }
        String roomName = getIntent().getStringExtra("roomName");
        // The room name passed in serves as a title only until the detail arrives; refreshViews
        // then uses the room's own name.
        titleTv.setText(roomName);
        rightTv.setVisibility(View.GONE);
        bindListeners();
        presenter.loadBookDetail(bookId);
        // bookRoom is still null here, so this call only hides the scroll body until the detail
        // loads.
        refreshViews();
    }

    private void bindListeners() {
        backFi.setOnClickListener(v -> finish());
        // Opens the admin screen for the same organization; that screen closes itself for users
        // without the admin role there.
        managerLayout.setOnClickListener(v -> RoomManagerActivity.startActivity(this, orgId));
        sendMeetTv.setOnClickListener(v -> {
            EventTracker.onEvent(AnalyticsEvents.SEND_MEET);
            // 30000 is the request code that onActivityResult handles when the invitation screen
            // returns.
            CreateOrEditMeetActivity.startCreateActivityForResult(this, bookRoom, 30000);
        });
        cancelOrderTv.setOnClickListener(v -> {
            EventTracker.onEvent(AnalyticsEvents.CANCEL_ORDER);
            // The confirmation text differs for a booking whose invitation was already pushed.
            DialogUtils.showConfirm(this, getString(bookRoom.getIsPushed() ?
                    R.string.meeting_room_cancel_confirm2 : R.string.meeting_room_cancel_confirm1), () -> {
                presenter.cancelBook(orgId, bookRoom.getBid());
            });

        });
    }

    private void refreshViews() {
        if (bookRoom == null) {
            bodyScrollView.setVisibility(View.GONE);
            return;
        }
        bodyScrollView.setVisibility(View.VISIBLE);
        titleTv.setText(bookRoom.getRoom().getName());

        // A pushed booking shows the used label in place of the head line, and the send button's
        // text changes to its "send again" string.
        if (bookRoom.getIsPushed()) {
            usedTv.setVisibility(View.VISIBLE);
            headLineView.setVisibility(View.GONE);
            sendMeetTv.setText(R.string.meeting_room_send_meet_again);
        } else {
            usedTv.setVisibility(View.GONE);
            headLineView.setVisibility(View.VISIBLE);
            sendMeetTv.setText(R.string.meeting_room_send_meet);
        }

        dateMonthTv.setText(TimeUtils.formatMonth(bookRoom.getBeginTime()));
        dateDayTv.setText(TimeUtils.formatDay(bookRoom.getBeginTime()));
        weekdayTv.setText(TimeUtils.formatWeekday(bookRoom.getBeginTime()));
        // The month badge turns grey (c_cc) for bookings that are over or canceled, and uses the
        // brand colour otherwise.
        dateMonthTv.setBackgroundDrawable(DrawableUtils.createBackgroundDrawable(this, 4, 4, 0, 0,
                bookRoom.getIsOver() || bookRoom.getIsCanceled() ? R.color.c_cc : R.color.c_brand,
                -1, -1));

        // A booking within one day shows its start and end times joined by a hyphen. A booking
        // across days shows only the start time, plus a label with the day count from getDayCount.
        if (DateUtils.isSameDay(bookRoom.getBeginTime(), bookRoom.getEndTime())) {
            String timeStart = DateUtils.formatTime(bookRoom.getBeginTime());
            String timeEnd = DateUtils.formatTime(bookRoom.getEndTime());
            timePeriodTv.setText(timeStart + "-" + timeEnd);
            timeCountTv.setVisibility(View.GONE);
        } else {
            timePeriodTv.setText(DateUtils.formatTime(bookRoom.getBeginTime()));
            timeCountTv.setVisibility(View.VISIBLE);
            timeCountTv.setText(getString(R.string.days_count, DateUtils.getDayCount(bookRoom.getBeginTime(), bookRoom.getEndTime())));
        }

        RoomVo roomVo = bookRoom.getRoom();
        // Each optional detail row is hidden when its value is empty, so only filled-in room
        // details appear.
        if (!TextUtils.isEmpty(roomVo.getLocation())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(roomVo.getLocation());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // The seat row appears only for a positive count; 0 or a negative count hides it.
        if (roomVo.getHoldCounts() > 0) {
            seatLayout.setVisibility(View.VISIBLE);
            seatTv.setText(roomVo.getHoldCounts() + "");
        } else {
            seatLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(roomVo.getEquipments())) {
            deviceLayout.setVisibility(View.VISIBLE);
            deviceTv.setText(roomVo.getEquipments());
        } else {
            deviceLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(roomVo.getRemark())) {
            memoLayout.setVisibility(View.VISIBLE);
            memoTv.setText(roomVo.getRemark());
        } else {
            memoLayout.setVisibility(View.GONE);
        }

        if (bookRoom.getIsCanceled()) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }

        // Canceled or finished bookings lose both actions and are never shown as suspended, even
        // if disabled. Only live bookings follow the disabled flag.
        if (bookRoom.getIsCanceled() || bookRoom.getIsOver()) {
            sendMeetTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);
            setSuspended(false);
        } else {
            sendMeetTv.setVisibility(View.VISIBLE);
            cancelOrderTv.setVisibility(View.VISIBLE);
            setSuspended(bookRoom.getIsDisabled());
        }
    }

    /**
     * When suspended, the person's name and the reason are read from getDisableInfoVo, so that
     * object must be present. The reason line is hidden when the reason is empty. The other branch
     * hides the suspension views and restores alpha, colours and the enabled state of both
     * buttons.
     */
    private void setSuspended(boolean suspended) {
        if (suspended) {
            suspendIcon.setVisibility(View.VISIBLE);
            disabledView.setVisibility(View.VISIBLE);
            dateView.setAlpha(0.6f);
            peopleTv.setText(getString(R.string.meeting_room_suspend_people, bookRoom.getDisableInfoVo().getName()));
            if (TextUtils.isEmpty(bookRoom.getDisableInfoVo().getReason())) {
                reasonTv.setVisibility(View.GONE);
            } else {
                reasonTv.setVisibility(View.VISIBLE);
                reasonTv.setText(getString(R.string.meeting_room_suspend_reason, bookRoom.getDisableInfoVo().getReason()));
            }
            setTimeColors(true);
            sendMeetTv.setEnabled(false);
            cancelOrderTv.setEnabled(false);
            cancelOrderTv.setAlpha(0.6f);
        } else {
            dateView.setAlpha(1f);
            suspendIcon.setVisibility(View.GONE);
            disabledView.setVisibility(View.GONE);
            setTimeColors(false);
            sendMeetTv.setEnabled(true);
            cancelOrderTv.setEnabled(true);
            cancelOrderTv.setAlpha(1);
        }
    }

    /**
     * Greyed mode paints all six detail texts c_cc. Normal mode restores the time texts to c_33
     * and the four detail rows to the base module's c_99.
     */
    private void setTimeColors(boolean greyed) {
        if (greyed) {
            timePeriodTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
            timeCountTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
            locationTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
            seatTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
            deviceTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
            memoTv.setTextColor(ContextCompat.getColor(this, R.color.c_cc));
        } else {
            timePeriodTv.setTextColor(ContextCompat.getColor(this, R.color.c_33));
            timeCountTv.setTextColor(ContextCompat.getColor(this, R.color.c_33));
            locationTv.setTextColor(ContextCompat.getColor(this, com.belrebex.base.R.color.c_99));
            seatTv.setTextColor(ContextCompat.getColor(this, com.belrebex.base.R.color.c_99));
            deviceTv.setTextColor(ContextCompat.getColor(this, com.belrebex.base.R.color.c_99));
            memoTv.setTextColor(ContextCompat.getColor(this, com.belrebex.base.R.color.c_99));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results from child screens are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 30000:
                // The invitation screen returns the booking id it used, or 0 if none. If it
                // matches, say 42 == 42, this booking is marked pushed locally and handed back.
                // Otherwise, say 57, the screen switches to booking 57, reloads it, and tells the
                // caller to refresh.
                long newBookId = data.getLongExtra("bookId", 0);
                if (newBookId == bookRoom.getBid()) {
                    bookRoom.setIsPushed(true);
                    refreshViews();
                    returnBookResult();
                } else {
                    bookId = newBookId;
                    presenter.loadBookDetail(newBookId);
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    setResult(RESULT_OK, intent);
                }
                break;

        }
    }

    /**
     * Only sets the result without finishing, so the caller receives the latest booking whenever
     * the user leaves. A later setResult replaces it.
     */
    private void returnBookResult() {
        Intent intent = new Intent();
        intent.putExtra(BOOK_ROOM, bookRoom);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        presenter.detachView();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onGetBookDetail(MyBookRoomVo data) {
        bookRoom = data;
        refreshViews();
    }

    @Override
    public void onCancelBook() {
        // Marks the booking canceled locally, so refreshViews hides both actions and shows the
        // status label without reloading.
        bookRoom.setIsCanceled(true);
        showToast(getString(R.string.meeting_room_book_cancel));
        returnBookResult();
        refreshViews();
    }

    @Override
    public void onFinishActivity() {
        // Waits 1000 ms before returning the booking id under "del_bookId" and closing. The
        // isFinished check skips this if the screen already closed during the delay.
        ThreadUtils.runDelayed(() -> {
            if (!isFinished()) {
                Intent intent = new Intent();
                intent.putExtra("del_bookId", bookId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 1000);
    }
}
