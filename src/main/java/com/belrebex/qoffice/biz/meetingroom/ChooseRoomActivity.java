/*
 * Picks a meeting room for a time window. onCreate normalises the window from the intent and asks
 * RoomChoicePresenter for choices; onGetRoomForSelect fills the shared list and drops replies for
 * a window that has since changed. Tapping a choice of type 6 opens RoomDateActivity, and a slot
 * booked there is returned at once. Tapping any other choice toggles selectedChoice, which enables
 * the confirm button that returns the choice with begin and end times. The two time pickers edit
 * the window and reload, and a DropMeetInviteEvent closes the screen, so EventBus registration
 * brackets the activity's life.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.DropMeetInviteEvent;
import com.belrebex.core.util.CommonUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.biz.meetingroom.adapter.ChooseRoomAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomChoicePresenter;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomChoiceView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseRoomActivity extends SwipeBackActivity implements RoomChoiceView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.start_time_title_tv)
    TextView startTimeTitleTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.end_time_title_tv)
    TextView endTimeTitleTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(R.id.time_title_tv)
    TextView timeTitleTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ChooseRoomAdapter adapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter's
     * reference stays valid.
     */
    private List<RoomChoiceVo> roomChoices = new ArrayList<>();

    private long orgId;

    private RoomChoicePresenter presenter;

    private long searchBeginTime;   //搜索的开始时间
    private long searchEndTime;     //搜索的结束时间

    private RoomChoiceVo selectedChoice;   //选中的会议室选项

    private RoomChoiceVo pendingDateChoice;   //等待选择时段的会议室选项

    public static final String SEARCHBEGINTIME = "SearchBeginTime";
    public static final String SEARCHENDTIME = "SearchEndTime";
    public static final String ORGID = "orgId";
    public static final String ROOMCHOICEVO = "roomChoiceVo";

    /**
     * Request code for RoomDateActivity; onActivityResult handles only this code.
     */
    public static final int REQUEST_ROOM_DATE_SELECT = 30000;

    public static void startActivity(Activity context, long orgId,
                                     long searchBeginTime, long searchEndTime, RoomChoiceVo roomChoice, int requestCode) {
        Intent intent = new Intent(context, ChooseRoomActivity.class);
        // Swaps the two times if they arrive reversed so that begin is never after end; for
        // example, 15:00 and 14:00 are sent as 14:00 to 15:00.
        intent.putExtra(SEARCHBEGINTIME, searchBeginTime <= searchEndTime ? searchBeginTime : searchEndTime);
        intent.putExtra(SEARCHENDTIME, searchEndTime >= searchBeginTime ? searchEndTime : searchBeginTime);
        intent.putExtra(ROOMCHOICEVO, roomChoice);
        intent.putExtra(ORGID, orgId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Each time box is half the screen width plus 8dp.
        int w = DensityUtil.getScreenWidth(this);
        int margin = DensityUtil.dp2px(this, 8);
        int itemW = w / 2 + margin;
        startTimeLayout.getLayoutParams().width = itemW;
        endTimeLayout.getLayoutParams().width = itemW;

        orgId = getIntent().getLongExtra(ORGID, -1);
        presenter = new RoomChoicePresenter(orgId);
        presenter.attachView(this);
        searchBeginTime = getIntent().getLongExtra(SEARCHBEGINTIME, -1);
        searchEndTime = getIntent().getLongExtra(SEARCHENDTIME, -1);
        // Missing extras, which read as -1, or an inverted window close the screen before anything
        // loads.
        if (searchBeginTime < 0 || searchEndTime < 0 || searchBeginTime > searchEndTime) {
            finish();
            return;
        }
        selectedChoice = (RoomChoiceVo) getIntent().getSerializableExtra(ROOMCHOICEVO);
        // A type 6 choice is not selected directly: it is kept in pendingDateChoice and a date
        // screen opens starting at searchBeginTime. Any other type toggles, so tapping the
        // selected choice again clears it.
        adapter = new ChooseRoomAdapter(this, roomChoices, orgId, presenter, (view, position, roomChoiceVo) -> {
            if (roomChoiceVo.getType() == 6) {
                pendingDateChoice = roomChoiceVo;
                RoomVo room = roomChoiceVo.getRoomVo();
                RoomDateActivity.chooseRoomForResult(ChooseRoomActivity.this, orgId, room.getRoomId(), room.getName(), searchBeginTime, REQUEST_ROOM_DATE_SELECT);
            } else {
                if (roomChoiceVo.equals(selectedChoice)) {
                    selectedChoice = null;
                } else {
                    selectedChoice = roomChoiceVo;
                }
                updateRightButton();
                adapter.setSelectedRoom(selectedChoice);
            }
        });
        // Marks the choice passed in by the caller, so reopening the screen shows the earlier
        // pick.
        adapter.setSelectedRoom(selectedChoice);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleTv.setText(R.string.meeting_room);
        rightTv.setText(com.belrebex.base.R.string.confirm);
        updateRightButton();
        bindTimePickers();
        updateTimeTexts();
        // The list stays hidden until a reply for the current window arrives in
        // onGetRoomForSelect.
        recyclerView.setVisibility(View.INVISIBLE);
        presenter.loadRoomChoices(searchBeginTime, searchEndTime);
    }

    @Override
    public void onClick(View v) {
        // Confirm handler; updateRightButton attaches this listener only while a choice is
        // selected.
        if (v.getId() == R.id.right_tv) {
            if (selectedChoice != null) {
                // A type 4 choice carries its own booking. If the search window reaches outside
                // it, for example a 9:00–11:00 search against a 9:00–10:00 booking, the user must
                // confirm, and the booking's times are returned instead of the search window.
                if (selectedChoice.getType() == 4 && (searchBeginTime < selectedChoice.getMyBookRoomVo().getBeginTime() || searchEndTime > selectedChoice.getMyBookRoomVo().getEndTime())) {
                    DialogUtils.showConfirmDialog(ChooseRoomActivity.this, getString(R.string.meeting_room_time_clash_with_invite_2), () -> {
                        Intent intent = new Intent();
                        intent.putExtra(ROOMCHOICEVO, selectedChoice);
                        intent.putExtra("beginTime", selectedChoice.getMyBookRoomVo().getBeginTime());
                        intent.putExtra("endTime", selectedChoice.getMyBookRoomVo().getEndTime());
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(ROOMCHOICEVO, selectedChoice);
                    intent.putExtra("beginTime", searchBeginTime);
                    intent.putExtra("endTime", searchEndTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                showToast("请先选择");
            }
        }

        // Every click is also passed on to the base class.
        super.onClick(v);
    }

    //刷新右上角
    private void updateRightButton() {
        // The button is hidden when there are no choices; when there are some, it stays grey and
        // unclickable until something is selected.
        if (CollectionUtils.isEmpty(roomChoices)) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
            if (selectedChoice != null) {
                rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.title_text_color_select));
                rightTv.setClickable(true);
                rightTv.setOnClickListener(this);
            } else {
                rightTv.setOnClickListener(null);
                rightTv.setClickable(false);
                rightTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.grey));
            }
        }
    }

    //绑定开始时间和结束时间的点击事件
    private void bindTimePickers() {
        backFi.setOnClickListener(v -> finish());
        // throttleFirst ignores further taps within 500 ms, so a burst of taps opens only one
        // picker.
        RxView.clicks(startTimeLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((click) -> {
            TimePickerDialog startTimePickerDialog = new TimePickerDialog(this, s -> {
                long time = TimeUtils.parseTime(s);
                // Rejects a begin time in the past, and one more than 3 days before the current
                // end.
                if (CommonUtils.isPast(time)) {
                    showToast(getString(R.string.begin_time_overdue));
                } else if (time < searchEndTime && TimeUtils.daysBetween(time, searchEndTime) > 3) {
                    showToast(getString(R.string.meeting_room_max_order_3_days));
                } else {
                    // An unchanged time does nothing. If the new begin passes the end, the end
                    // moves to begin plus 2 hours (7,200,000 ms), so a begin of 18:00 with an end
                    // of 17:00 gives 20:00. The list is then hidden and reloaded.
                    if (time != searchBeginTime) {
                        searchBeginTime = time;
                        startTimeTv.setText(s);
                        if (searchBeginTime > searchEndTime) {
                            searchEndTime = time + 2 * 60 * 60 * 1000;
                            endTimeTv.setText(TimeUtils.formatDateTime(searchEndTime));
                        }
                        updateTimeTexts();
                        recyclerView.setVisibility(View.GONE);
                        presenter.loadRoomChoices(searchBeginTime, searchEndTime);
                    }
                }
            });
            // The brand colour highlights this box while the picker is open, and dismissing
            // restores the normal colours.
            startTimePickerDialog.setOnDismissListener((dialogInterface) -> {
                startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                startTimeTv.setTextColor(getResources().getColor(R.color.c_33));
            });
            startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            startTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
            startTimePickerDialog.show();
            // The picker starts at the current begin time.
            startTimePickerDialog.setTime(searchBeginTime);
        });
        RxView.clicks(endTimeLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((click) -> {
            TimePickerDialog endTimePickerDialog = new TimePickerDialog(this, s -> {
                long time = TimeUtils.parseTime(s);
                // The end must not be in the past, must not be before begin, and must be within 3
                // days of begin; only a changed value reloads the list.
                if (CommonUtils.isPast(time)) {
                    showToast(getString(R.string.end_time_overdue));
                } else if (time < searchBeginTime) {
                    showToast(getString(R.string.end_time_smaller));
                } else if (TimeUtils.daysBetween(searchBeginTime, time) > 3) {
                    showToast(getString(R.string.meeting_room_max_order_3_days));
                } else if (time != searchEndTime) {
                    searchEndTime = time;
                    endTimeTv.setText(s);
                    updateTimeTexts();
                    recyclerView.setVisibility(View.GONE);
                    presenter.loadRoomChoices(searchBeginTime, searchEndTime);
                }
            });
            endTimePickerDialog.setOnDismissListener((dialogInterface) -> {
                endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                endTimeTv.setTextColor(getResources().getColor(R.color.c_33));
            });
            endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            endTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
            endTimePickerDialog.show();
            endTimePickerDialog.setTime(searchEndTime);
        });
    }

    //刷新开始和结束时间的日期、星期和时刻显示
    private void updateTimeTexts() {
        // Windows within one day show month-day dates, and longer windows use formatDate. Each
        // label gets a date and weekday and each box gets the clock time, overwriting the text the
        // picker callbacks set.
        String beginDate, endDate;
        if (TimeUtils.isSameDay(searchBeginTime, searchEndTime)) {
            beginDate = TimeUtils.formatMonthDay(searchBeginTime);
            endDate = TimeUtils.formatMonthDay(searchEndTime);
        } else {
            beginDate = TimeUtils.formatDate(searchBeginTime);
            endDate = TimeUtils.formatDate(searchEndTime);
        }
        String beginWeekday = CommonUtils.getWeekday(searchBeginTime);
        String endWeekday = CommonUtils.getWeekday(searchEndTime);
        startTimeTitleTv.setText(getString(R.string.start_time_label, beginDate + " " + beginWeekday));
        endTimeTitleTv.setText(getString(R.string.end_time_label, endDate + " " + endWeekday));

        String beginClock = TimeUtils.formatTime(searchBeginTime);
        String endClock = TimeUtils.formatTime(searchEndTime);
        startTimeTv.setText(beginClock);
        endTimeTv.setText(endClock);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a BookRoomVo ends the screen. pendingDateChoice's room is
        // wrapped as a type 5 choice and returned with the booking's own times, skipping the
        // confirm button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ROOM_DATE_SELECT:
                    BookRoomVo bookRoomVo = (BookRoomVo) data.getSerializableExtra("bookRoomVo");
                    if (bookRoomVo != null) {
                        selectedChoice = new RoomChoiceVo(5, pendingDateChoice.getRoomVo());
                        Intent intent = new Intent();
                        intent.putExtra(ROOMCHOICEVO, selectedChoice);
                        intent.putExtra("beginTime", bookRoomVo.getBeginTime());
                        intent.putExtra("endTime", bookRoomVo.getEndTime());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * EventBus calls this on the main thread when a DropMeetInviteEvent is posted.
     */
    public void onEventMainThread(DropMeetInviteEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and unregistering end the presenter and EventBus links made in onCreate.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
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
    public void onGetRoomForSelect(long beginTime, long endTime, List<RoomChoiceVo> list) {
        // Replies for an older window are ignored, so a slow earlier load cannot overwrite results
        // after the user changed the times.
        if (searchBeginTime != beginTime || searchEndTime != endTime) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        roomChoices.clear();
        if (!CollectionUtils.isEmpty(list)) {
            roomChoices.addAll(list);
        }
        // Drops a selection that is no longer in the new list by equals, so confirm cannot return
        // a room that is missing from the current results.
        if (selectedChoice != null && !roomChoices.contains(selectedChoice)) {
            selectedChoice = null;
        }
        // The time area is hidden whenever the new list is empty.
        if (CollectionUtils.isEmpty(roomChoices)) {
            timeTitleTv.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            timeTitleTv.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }
        updateRightButton();
        // Gives the adapter the current window and the surviving selection; roomChoices itself was
        // already changed in place.
        adapter.setSelectedRoomAndTime(searchBeginTime, searchEndTime, selectedChoice);
    }
}
