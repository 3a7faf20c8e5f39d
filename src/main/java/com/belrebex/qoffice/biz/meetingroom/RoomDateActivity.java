/*
 * Lets the user pick a time range for one meeting room in a scrollable week view, then either
 * books it through BookRoomPresenter (order mode) or returns the chosen BookRoomVo to the caller
 * (select mode). onCreate reads the intent extras, builds a fixed list of 55 weeks with index 50
 * as the starting week, picks the first page, wires the week pager, timetable and buttons, and
 * asks the presenter for that week's bookings. Page changes, timetable selections and presenter
 * callbacks all share currentPage and bookRoom, and refreshViews and updateOrderView redraw from
 * those two. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.presenter.BookRoomPresenter;
import com.belrebex.qoffice.biz.meetingroom.presenter.BookRoomView;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomTimelineAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.BoundViewPager;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.file.EventTracker;
import com.jakewharton.rxbinding2.view.RxView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 预订会议室 选时间日程
 */
public class RoomDateActivity extends SwipeBackActivity implements BookRoomView {

    /**
     * MODE_ORDER books the room through the presenter; MODE_SELECT returns the selection to the
     * caller as a result.
     */
    public static final int MODE_ORDER = 0;
    public static final int MODE_SELECT = 1;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.today_fi)
    FontIcon todayFi;
    @BindView(com.belrebex.base.R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.pre_week_fi)
    FontIcon preWeekFi;
    @BindView(R.id.next_week_fi)
    FontIcon nextWeekFi;
    @BindView(R.id.calendar_header_view)
    CalendarHeaderView calendarHeaderView;
    @BindView(R.id.calendar_viewpager)
    BoundViewPager calendarViewpager;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.time_table_view)
    TimeTableView timeTableView;
    @BindView(R.id.order_layout)
    LinearLayout orderLayout;
    @BindView(R.id.order_tv)
    TextView orderTv;
    @BindView(R.id.order_date_tv)
    TextView orderDateTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;

    @BindView(R.id.show_order_time_layout)
    LinearLayout showOrderTimeLayout;

    private BookRoomPresenter presenter;

    /**
     * Holds 55 weeks in order; indexes 0, 50 and 54 are hard-coded elsewhere as first page,
     * starting week and last page.
     */
    private List<CalendarMonth> calendarWeeks = new ArrayList<>();
    private CalendarWeekAdapter weekAdapter;
    private MeetingRoomTimelineAdapter timeTableAdapter;

    /**
     * Index into calendarWeeks of the week on screen; getPageStartTime and getPageEndTime read it,
     * so it must stay in 0..54.
     */
    private int currentPage;

    /**
     * Shared with timeTableAdapter; onGetBooks replaces its contents in place so the adapter sees
     * the new bookings without a new list.
     */
    private List<BookRoomVo> books = new ArrayList<>();

    private int mode = MODE_ORDER;

    /**
     * Begin and end times of 0 mean no time is chosen; updateOrderView and the order click handler
     * test for values above 0.
     */
    private BookRoomVo bookRoom = new BookRoomVo();
    private long roomId;
    private long orgId;

    /**
     * 选择会议室时间
     */
    public static void chooseRoomForResult(Activity activity, long orgId, long roomId, String roomName, long time, int requestCode) {
        // Opens in select mode; on confirm the chosen range comes back under the "bookRoomVo"
        // extra.
        Intent intent = new Intent(activity, RoomDateActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("calendarTime", time);
        intent.putExtra("mode", MODE_SELECT);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预约会议室
     */
    public static void orderRoomForResult(Activity activity, long orgId, long roomId, String roomName, int requestCode) {
        // Without a calendarTime extra, onCreate reads -1 and stays on page 50.
        Intent intent = new Intent(activity, RoomDateActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("mode", MODE_ORDER);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预约会议室
     */
    public static void orderRoomForResult(Activity activity, long orgId, long roomId, String roomName, long time, int requestCode) {
        Intent intent = new Intent(activity, RoomDateActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("calendarTime", time);
        intent.putExtra("mode", MODE_ORDER);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_date);
        ButterKnife.bind(this);

        // Missing extras default to -1; orgId is passed to the presenter as is.
        orgId = getIntent().getLongExtra("orgId", -1);
        presenter = new BookRoomPresenter(orgId);
        presenter.attachView(this);

        // 设置选时间的会议室view的宽度
        int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 120) + DensityUtil.dp2px(this, 8);
        int orderWidth = DensityUtil.dp2px(this, 120) + DensityUtil.dp2px(this, 8);
        showOrderTimeLayout.getLayoutParams().width = width;
        orderLayout.getLayoutParams().width = orderWidth;
        // 初始化周列表
        initWeeks();

        // 录入要预定的会议室id
        roomId = getIntent().getLongExtra("roomId", -1);
        String roomName = getIntent().getStringExtra("roomName");
        long time = getIntent().getLongExtra("calendarTime", -1);
        mode = getIntent().getIntExtra("mode", MODE_ORDER);

        // 无效的会议室id 直接退出
        if (roomId < 0) {
            // Leaves before any data is loaded; the presenter is already attached and onDestroy
            // detaches it.
            finish();
            return;
        }

        currentPage = 50;

        // A time inside the range selects its week. One after the last week's end clamps to page
        // 54, and one before the first week's start clamps to page 0.
        if (time > 0) {
            int page = getTimePage(time);
            if (page != -1) {
                currentPage = page;
            } else if (time > calendarWeeks.get(54).getEndTime()) {
                currentPage = 54;
            } else if (time < calendarWeeks.get(0).getStartTime()) {
                currentPage = 0;
            }
        }

        if (mode == MODE_ORDER) {
            orderTv.setText(R.string.meeting_room_order);
        } else {
            orderTv.setText(com.belrebex.base.R.string.confirm);
        }

        bookRoom.setRoomId(roomId);
        bookRoom.setRoomName(roomName);
        bookRoom.setUid(AccountManager.getInstance().getUserId());
        bookRoom.setUserName(AccountManager.getInstance().getUserName());

        // Runs after currentPage is settled, because initCalendar moves the pager to that page.
        initCalendar();

        bindClickListeners();

        // 延时滚动到默认时间位置
        scrollView.postDelayed(() -> scrollView.scrollTo(0, timeTableView.getItemHeight() * 15), 100);
        // 刷新界面
        refreshViews();
        // 加载数据
        presenter.loadBooks(roomId, getPageStartTime(), getPageEndTime());
    }

    /**
     * 初始化日历控件
     */
    private void initCalendar() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the header a 0-based
        // index, with Sunday as 0.
        Calendar c = TimeUtils.getCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        calendarHeaderView.setToday(c.get(Calendar.DAY_OF_WEEK) - 1);

        weekAdapter = new CalendarWeekAdapter(this, calendarWeeks, null, null);
        weekAdapter.setSelectionEnabled(true);
        weekAdapter.setSelectionStyle(2);
        calendarViewpager.setAdapter(weekAdapter);
        // Set before the listener is added, so the first page does not fire onPageSelected;
        // onCreate calls refreshViews and loadBooks itself instead.
        calendarViewpager.setCurrentItem(currentPage);
        calendarViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each new week resets the scroll, redraws for the new page and reloads bookings;
                // replies for earlier weeks are dropped in onGetBooks.
                currentPage = position;
                scrollView.scrollTo(0, timeTableView.getItemHeight() * 15);
                refreshViews();
                presenter.loadBooks(bookRoom.getRoomId(), getPageStartTime(), getPageEndTime());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        calendarViewpager.setOnSwipeOutListener(new BoundViewPager.SwipeOutListener() {
            @Override
            public void onSwipeOutStart() {

            }

            @Override
            public void onSwipeOutEnd() {
                showToast(getString(R.string.meeting_room_book_time_over_max));

            }
        });

        // The adapter gets the shared books list, which onGetBooks refills.
        timeTableAdapter = new MeetingRoomTimelineAdapter(this, presenter, books);
        timeTableView.setAdapter(timeTableAdapter);
        timeTableAdapter.setDayRange(getPageStartTime(), getPageEndTime());
        timeTableView.setOnTimeSelectListener((room, startTime, endTime) -> {
            // 更新数据
            bookRoom.setBeginTime(startTime);
            bookRoom.setEndTime(endTime);
            // 更新界面选中时间
            weekAdapter.setSelectedRange(bookRoom.getBeginTime(), bookRoom.getEndTime() - 1, currentPage);
            updateOrderView();
        });
    }

    /**
     * 根据是否选中时间 更新预约区域的显示
     */
    @SuppressLint("SetTextI18n")
    private void updateOrderView() {
        // Both times set: the brand colour and an active button. If both times fall on one day, it
        // shows that date plus "start - end". Otherwise it shows both dates, then both times.
        if (bookRoom.getBeginTime() > 0 && bookRoom.getEndTime() > 0) {
            orderLayout.setBackgroundColor(getResources().getColor(R.color.c_brand));
            setOrderEnabled(true);
            orderDateTv.getPaint().setFakeBoldText(true);
            orderTimeTv.setVisibility(View.VISIBLE);
            if (TimeUtils.isSameDay(bookRoom.getBeginTime(), bookRoom.getEndTime())) {
                orderDateTv.setText(TimeUtils.formatDate(bookRoom.getBeginTime()));
                orderTimeTv.setText(TimeUtils.formatTime(bookRoom.getBeginTime()) + " - " + TimeUtils.formatTime(bookRoom.getEndTime()));
            } else {
                orderDateTv.setText(TimeUtils.formatDate(bookRoom.getBeginTime()) + " - " + TimeUtils.formatDate(bookRoom.getEndTime()));
                orderTimeTv.setText(TimeUtils.formatTime(bookRoom.getBeginTime()) + "     " + TimeUtils.formatTime(bookRoom.getEndTime()));
            }
        } else {
            orderLayout.setBackgroundColor(getResources().getColor(R.color.c_cc));
            setOrderEnabled(false);
            orderDateTv.setText(R.string.meeting_room_no_select_time);
            orderDateTv.getPaint().setFakeBoldText(false);
            orderTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新界面信息
     */
    private void refreshViews() {
        titleTv.setText(bookRoom.getRoomName());
        // 不在今天页面 显示 返回今天
        if (currentPage != 50) {
            todayFi.setVisibility(View.VISIBLE);
        } else {
            todayFi.setVisibility(View.GONE);
        }
        // 边界
        if (currentPage == 0) {
            preWeekFi.setVisibility(View.GONE);
            nextWeekFi.setVisibility(View.VISIBLE);
        } else if (currentPage == 54) {
            preWeekFi.setVisibility(View.VISIBLE);
            nextWeekFi.setVisibility(View.GONE);
        } else {
            preWeekFi.setVisibility(View.VISIBLE);
            nextWeekFi.setVisibility(View.VISIBLE);
        }

        timeTv.setText(TimeUtils.formatYearMonth(getPageStartTime()));
        // 更新选中时间
        weekAdapter.setSelectedRange(bookRoom.getBeginTime(), bookRoom.getEndTime() - 1, currentPage);

        // Points the timetable at the visible week's start and end.
        timeTableAdapter.setDayRange(getPageStartTime(), getPageEndTime());

        updateOrderView();
    }

    /**
     * 该页周的开始时间
     */
    private long getPageStartTime() {
        return calendarWeeks.get(currentPage).getStartTime();
    }

    private long getPageEndTime() {
        return calendarWeeks.get(currentPage).getEndTime();
    }

    /**
     * 初始化周列表：本周之前50周至之后4周
     */
    private void initWeeks() {
        // The first week starts 350 days before the calendar's time. Each loop adds 7 days, so i =
        // 50 is offset 0 and i = 54 is 28 days later.
        Calendar c = TimeUtils.getCalendar();
        c.add(Calendar.DAY_OF_MONTH, -50 * 7);
        for (int i = 0; i <= 54; i++) {
            CalendarMonth calendarMonth = new CalendarMonth(c);
            calendarWeeks.add(calendarMonth);
            c.add(Calendar.DAY_OF_MONTH, 7);
        }
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        backFi.setOnClickListener(v -> finish());
        // These only move the pager; onPageSelected then updates currentPage, the views and the
        // data.
        todayFi.setOnClickListener(v -> calendarViewpager.setCurrentItem(50));
        preWeekFi.setOnClickListener(v -> calendarViewpager.setCurrentItem(currentPage - 1));
        nextWeekFi.setOnClickListener(v -> calendarViewpager.setCurrentItem(currentPage + 1));
    }

    /**
     * 设置预约会议室按键状态 有选时间才能点击预约按键
     */
    private void setOrderEnabled(boolean enabled) {
        if (enabled) {
            // 限制1秒内重复点击
            RxView.clicks(orderLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                // Checks again at click time: an unset or reversed range only shows a toast. A
                // start already in the past clears the selection. Otherwise the action depends on
                // the mode.
                if (bookRoom.getBeginTime() <= 0 || bookRoom.getEndTime() <= 0 || bookRoom.getBeginTime() > bookRoom.getEndTime()) {
                    showToast(getString(R.string.meeting_room_no_select_time));
                } else if (TimeUtils.isPast(bookRoom.getBeginTime())) {
                    showToast(getString(R.string.meeting_room_time_selected_overdue));
                    setSelectedTime(0, 0);
                } else {
                    if (mode == MODE_ORDER) {
                        EventTracker.onEvent(AnalyticsEvents.meetingRoomOrder);
                        // The outcome arrives in onCreateBook or onCreateBookFailure.
                        presenter.createBook(bookRoom);
                    } else {
                        // Select mode asks for confirmation, then returns bookRoom with RESULT_OK
                        // and closes.
                        DialogUtils.showConfirmDialog(RoomDateActivity.this, getString(R.string.meeting_room_time_clash_with_invite_2), () -> {
                            Intent intent = new Intent();
                            intent.putExtra("bookRoomVo", bookRoom);
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    }
                }
            });
        } else {
            // Removes the click listener, so the greyed button does nothing.
            orderLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        presenter.detachView();
    }

    /**
     * 设置已选择时间
     */
    private void setSelectedTime(long beginTime, long endTime) {
        // Unlike the timetable listener, this also pushes the range into timeTableAdapter; (0, 0)
        // clears the selection everywhere.
        bookRoom.setBeginTime(beginTime);
        bookRoom.setEndTime(endTime);

        weekAdapter.setSelectedRange(bookRoom.getBeginTime(), bookRoom.getEndTime() - 1, currentPage);

        timeTableAdapter.setSelection(bookRoom.getBeginTime(), bookRoom.getEndTime());

        updateOrderView();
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
    public void onGetBooks(long beginTime, long endTime, List<BookRoomVo> list) {// 已经滑动了 就要抛弃了
        // Bookings for a week that is no longer on screen are ignored, so a slow reply cannot
        // overwrite the current week.
        if (beginTime != getPageStartTime() || endTime != getPageEndTime()) {
            return;
        }

        books.clear();
        if (!CollectionUtils.isEmpty(list)) {
            books.addAll(list);
        }
        timeTableAdapter.refreshView();
    }

    @Override
    public void onCreateBook() {
        showToast(getString(R.string.meeting_room_book_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreateBookFailure(String error) {
        // After a failed booking, the selection is cleared and the week is reloaded to show its
        // current bookings.
        showToast(error);
        setSelectedTime(0, 0);
        // 重新拉起数据
        presenter.loadBooks(bookRoom.getRoomId(), getPageStartTime(), getPageEndTime());
    }

    @Override
    public int getTimePage(long time) {
        // Linear scan over the 55 weeks; returns the first week containing time, or -1 if none
        // does.
        for (int i = 0; i < calendarWeeks.size(); i++) {
            if (calendarWeeks.get(i).contains(time)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFinishActivity() {
        // Waits 1000 ms, then, unless the activity is already finishing, returns the room id as
        // "del_roomId" and closes.
        new Handler().postDelayed(() -> {
            if (!isFinished()) {
                Intent intent = new Intent();
                intent.putExtra("del_roomId", roomId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 1000);
    }

    @Override
    public void onDisable() {
        // Clears bookings, blocks new selections and sets a "disable_roomId" result, but stays
        // open; the result is delivered when the user leaves.
        books.clear();
        timeTableView.setSelectable(false);
        setSelectedTime(0, 0);
        timeTableAdapter.refreshView();
        Intent intent = new Intent();
        intent.putExtra("disable_roomId", roomId);
        setResult(RESULT_OK, intent);
    }
}
