/*
 * Shows a two-tab screen that lists an organization's meeting rooms on one tab and the user's own
 * reservations on the other. Both tabs share one auto-loading RecyclerView, and switchTab swaps
 * its adapter. Data requests go to RoomListPresenter, which reports back through the RoomListView
 * callbacks, and those callbacks update the adapters in place. Row clicks in either adapter start
 * edit or detail screens for a result, and onActivityResult patches the lists from what those
 * screens return. Each onResume asks MeetingRoomAdminHelper for the user's state and switches
 * manage mode, the add button and the empty-view title to match.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomReservationRecyclerViewAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomListContract;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomListPresenter;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the presenter's view contract and the row listeners of both adapters, so the
 * presenter and both adapters all call back into this one instance.
 */
public class RoomListActivity extends SwipeBackActivity implements RoomListContract, RoomListContract.RoomListView, MeetingRoomRecyclerViewAdapter.RoomActionListener, MeetingRoomReservationRecyclerViewAdapter.OnClickRoomReservationListener {

    @BindView(R.id.emptyview)
    StandardEmptyView emptyView;
    @BindView(com.belrebex.uban.R.id.meeting_room_tab)
    LinearLayout meetingRoomTab;
    @BindView(com.belrebex.uban.R.id.reservation_tab)
    LinearLayout reservationTab;

    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    /**
     * Created in onCreate from orgId and released in onDestroy; it is not view-bound.
     */
    RoomListPresenter presenter;
    @BindView(R.id.add_btn)
    View addBtn;
    @BindView(com.belrebex.uban.R.id.room_list)
    AutoLoadRecyclerView meetingRoomList;

    /**
     * Read from the "orgId" extra, -1 when the extra is absent, and passed to the presenter and to
     * every screen started from here.
     */
    private long orgId;
    /**
     * Day chosen in the time picker; 0 means none has been chosen yet, and it is passed to
     * loadRooms and RoomDateActivity as is.
     */
    private long selectedTime = 0;
    /**
     * First taken from the empty view in initViews, then replaced on each resume by what
     * MeetingRoomAdminHelper.showEmptyView returns; switchTab hides it on the reservation tab.
     */
    private View contentView;
    /**
     * Set only in the onResume callback, so until that runs switchTab shows the non-admin empty
     * title.
     */
    boolean isAdmin = false;
    private ConfirmDialog reasonDialog;
    private TimePickerDialog timePicker;
    private ListDialog actionDialog;
    /**
     * Tab shown at start: MEETINGROOM_LIST unless a "pageType" extra says otherwise.
     */
    private int pageType = MEETINGROOM_LIST;

    @BindView(com.belrebex.uban.R.id.top_btn_layout)
    LinearLayout topBtnLayout;

    private MeetingRoomRecyclerViewAdapter roomAdapter;
    private MeetingRoomReservationRecyclerViewAdapter reservationAdapter;

    @BindView(com.belrebex.uban.R.id.room_icon)
    FontIcon roomIcon;
    @BindView(com.belrebex.uban.R.id.book_icon)
    FontIcon bookIcon;

    public static final int MEETINGROOM_LIST = 1;
    public static final int MEETINGROOM_RESERVATION = 2;

    /**
     * Request codes for onActivityResult; each one selects a different way of patching the lists.
     */
    public static final int REQUEST_ADD_ROOM = 1000;
    public static final int REQUEST_EDIT_ROOM = 1001;
    public static final int REQUEST_ROOM_DATA = 1002;
    public static final int REQUEST_ROOM_BOOK_DETAIL = 1003;


    /**
     * Sets no "pageType" extra, so the room tab opens.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, RoomListActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * The third argument is stored as "pageType": 2 opens the reservation tab, and switchTab
     * treats any value other than 1 the same way.
     */
    public static void start(Context context, long orgId, int canDirectJump) {
        Intent intent = new Intent(context, RoomListActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("pageType", canDirectJump);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_room_list);
        ButterKnife.bind(this);

        orgId = getIntent().getLongExtra("orgId", -1);
        pageType = getIntent().getIntExtra("pageType", MEETINGROOM_LIST);
        // The presenter must exist before initViews, because initViews loads data through it.
        presenter = new RoomListPresenter(this, orgId);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        // roomAdapter must already exist here, since the callback sets its manage mode; initViews
        // creates it in onCreate, which runs before any resume.
        contentView = MeetingRoomAdminHelper.showEmptyView(this, orgId, emptyView, state -> {
            // states 2 and 3 allow managing rooms
            if (state == 2 || state == 3) {
                roomAdapter.setManageMode(true);
                addBtn.setVisibility(View.VISIBLE);
                isAdmin = true;
            } else {
                roomAdapter.setManageMode(false);
                addBtn.setVisibility(View.GONE);
                isAdmin = false;
            }
            emptyView.setTitle(isAdmin ? com.belrebex.uban.R.string.meeting_room_empty_title_for_admin : com.belrebex.uban.R.string.meeting_room_empty_title);
        });
        super.onResume();
    }

    private void initViews() {
        // ShowOnceHelper shows the intro dialog only the first time for the key
        // "firstusemeetingroom".
        new ShowOnceHelper(this).showOnce("firstusemeetingroom", () -> DialogUtils.showIntroDialog(this, R.drawable.meeting_room_tip,
                com.belrebex.uban.R.string.meeting_room_intro_title, getResources().getStringArray(com.belrebex.uban.R.array.meeting_room_intro)));
        contentView = emptyView.getContentView();
        meetingRoomList.setLayoutManager(new LinearLayoutManager(this));
        // The title text that switchTab sets decides which list gets paged. A next page is asked
        // for only with more than 15 rows: with 16 rooms loaded, it requests the rooms after the
        // last room id, and with 15 or fewer it requests nothing.
        meetingRoomList.setLoadMoreListener(() -> {
            if (title.getText().equals(getString(com.belrebex.uban.R.string.meeting_room))) {
                if (roomAdapter.getItemCount() > 15) {
                    presenter.loadRooms(roomAdapter.getLastRoomId(), selectedTime);
                }
            } else {
                if (reservationAdapter.getItemCount() > 15) {
                    presenter.loadReservations(reservationAdapter.getLastBid());
                }
            }
        });
        meetingRoomList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(this, 15), getResources().getColor(com.belrebex.uban.R.color.activity_bg)));
        // Both adapters start with null data and share emptyView; only one is attached to the list
        // at a time.
        roomAdapter = new MeetingRoomRecyclerViewAdapter(null, this, false, emptyView);
        reservationAdapter = new MeetingRoomReservationRecyclerViewAdapter(null, this, emptyView);
        meetingRoomList.setAdapter(roomAdapter);
        switchTab(pageType);
        // Reservations are loaded from the first page whichever tab is open, so the reservation
        // list is filled before its tab is first shown.
        presenter.loadReservations(0);
    }

    /**
     * Sets the title, icons, tab selection, adapter and empty-view texts for one tab, then reloads
     * that tab from its first page (cursor 0). The title set here is the one the load-more
     * listener checks.
     */
    private void switchTab(int type) {
        if (type == MEETINGROOM_LIST) {
            title.setText(com.belrebex.uban.R.string.meeting_room);
            roomIcon.setText(R.string.icon_font_huiyiyaoqing);
            bookIcon.setText(R.string.icon_font_wo_xian);
            topBtnLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            meetingRoomTab.setSelected(true);
            reservationTab.setSelected(false);
            meetingRoomList.setAdapter(roomAdapter);
            emptyView.setImageRes(R.drawable.empty_conference_hall);
            emptyView.setTitle(isAdmin ? com.belrebex.uban.R.string.meeting_room_empty_title_for_admin : com.belrebex.uban.R.string.meeting_room_empty_title);
            emptyView.setSubTitle("");
            presenter.loadRooms(0, selectedTime);

        } else {
            title.setText(com.belrebex.uban.R.string.meeting_room_list_my_reservation);
            roomIcon.setText(R.string.icon_font_huiyiyaoqing_xian);
            bookIcon.setText(R.string.icon_font_wo68);
            topBtnLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.INVISIBLE);
            meetingRoomTab.setSelected(false);
            reservationTab.setSelected(true);
            meetingRoomList.setAdapter(reservationAdapter);
            emptyView.setImageRes(R.drawable.empty_conference_hall_reserve);
            emptyView.setTitle(com.belrebex.uban.R.string.meeting_room_book_empty_title);
            emptyView.setSubTitle(com.belrebex.uban.R.string.meeting_room_book_empty_description);
            presenter.loadReservations(0);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; any other result leaves both lists as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_ROOM) {
                RoomVo vo = (RoomVo) data.getSerializableExtra("RoomVo");
                List<RoomVo> roomVos = roomAdapter.getRooms();
                // A newly added room goes to the top of the current list.
                roomVos.add(0, vo);
                roomAdapter.setRooms(roomVos);
            } else if (requestCode == REQUEST_EDIT_ROOM) {
                RoomVo vo = (RoomVo) data.getSerializableExtra("RoomVo");
                List<RoomVo> roomVos = roomAdapter.getRooms();
                // With no rooms loaded, the edited room becomes the only item.
                if (CollectionUtils.isEmpty(roomVos)) {
                    roomVos = new ArrayList<>();
                    roomVos.add(vo);
                    roomAdapter.setRooms(roomVos);
                } else {
                    // A match is swapped in place by room id. If no room has that id, the list is
                    // unchanged and row 0 is refreshed anyway.
                    int position = 0;
                    for (int i = 0; i < roomVos.size(); i++) {
                        if (roomVos.get(i).getRoomId() == vo.getRoomId()) {
                            position = i;
                            roomVos.remove(i);
                            roomVos.add(i, vo);
                            break;
                        }
                    }
                    roomAdapter.notifyItemChanged(position);
                }
            } else if (requestCode == REQUEST_ROOM_DATA) {
                // A result with no data switches to the reservation tab, which reloads the
                // reservations.
                if (data == null) {
                    switchTab(MEETINGROOM_RESERVATION);
                    return;
                }
                if (data.hasExtra("del_roomId")) {
                    long roomId = data.getLongExtra("del_roomId", -1l);
                    // removeRoom gets a RoomVo that carries only the id.
                    RoomVo vo = new RoomVo();
                    vo.setRoomId(roomId);
                    roomAdapter.removeRoom(vo);
                } else if (data.hasExtra("disable_roomId")) {
                    markRoomDisabled(data.getLongExtra("disable_roomId", -1l));
                }
            } else if (requestCode == REQUEST_ROOM_BOOK_DETAIL) {
                // A "del_bookId" extra removes a row. With no "refresh" extra, an updated
                // reservation is swapped in by bid. A "refresh" flag of true reloads from the
                // first page, and a "refresh" flag of false changes nothing.
                if (data.hasExtra("del_bookId")) {
                    long bid = data.getLongExtra("del_bookId", -1l);
                    BookRoomVo vo = new BookRoomVo();
                    vo.setRoomId(bid);
                    reservationAdapter.removeBookRoom(vo);
                } else if (!data.hasExtra("refresh")) {
                    MyBookRoomVo book_room = (MyBookRoomVo) data.getSerializableExtra("book_room");
                    List<BookRoomVo> vos = reservationAdapter.getBookRooms();
                    int position = 0;
                    for (int i = 0; i < vos.size(); i++) {
                        if (vos.get(i).getBid() == book_room.getBid()) {
                            position = i;
                            vos.remove(i);
                            vos.add(i, book_room.getBookRoom());
                            break;
                        }
                    }
                    reservationAdapter.notifyItemChanged(position);
                } else if (data.getBooleanExtra("refresh", false)) {
                    presenter.loadReservations(0);
                }
            }
        }
    }

    /**
     * The generated binding routes clicks on these four ids here.
     */
    @OnClick({com.belrebex.uban.R.id.back, com.belrebex.uban.R.id.meeting_room_tab, com.belrebex.uban.R.id.reservation_tab, R.id.add_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.uban.R.id.back:
                onBackPressed();
                break;
            case R.id.add_btn:
                // The new room comes back through onActivityResult as REQUEST_ADD_ROOM.
                AddRoomActivity.startActivity(this, orgId, false, REQUEST_ADD_ROOM);
                break;

            case com.belrebex.uban.R.id.meeting_room_tab:
                switchTab(MEETINGROOM_LIST);
                break;
            case com.belrebex.uban.R.id.reservation_tab:
                switchTab(MEETINGROOM_RESERVATION);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSelectTime() {
        // On a valid pick, the day is stored, handed to the adapter, and the rooms reload from the
        // first page. Otherwise a toast is shown and selectedTime keeps its value.
        timePicker = new TimePickerDialog(this, new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(long timeInMillis) {
                if (isInBookableRange(timeInMillis)) {
                    selectedTime = timeInMillis;
                    roomAdapter.setDateMillis(selectedTime);
                    presenter.loadRooms(0, selectedTime);
                } else {
                    toast("只能预定距今35天内的会议室");
                }
            }
        }, "yyyy-MM-dd");
        // Defaults to now so the picker opens on today; the selected time is applied after show().
        if (selectedTime == 0)
            selectedTime = System.currentTimeMillis();
        timePicker.show();
        timePicker.setSelectedTime(selectedTime);
    }

    /**
     * The range runs from today's midnight to midnight 34 days later, with both ends included.
     * Calendar rolls any DATE overflow into later months: day 10 of a 31-day month plus 34 gives
     * day 44, which becomes day 13 of the next month. A later hour on that last day falls outside
     * the bound.
     */
    private boolean isInBookableRange(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        Calendar future = Calendar.getInstance();
        future.setTimeInMillis(now.getTimeInMillis());
        future.set(Calendar.DATE, now.get(Calendar.DATE) + 34);

        long nowInMillis = now.getTimeInMillis();
        long futureInMillis = future.getTimeInMillis();

        return nowInMillis <= timeInMillis && timeInMillis <= futureInMillis;
    }

    public void onClickEdit(RoomVo vo) {
        AddRoomActivity.startActivityForEdit(this, orgId, vo, REQUEST_EDIT_ROOM);
    }

    @Override
    public void onOpen(RoomVo vo) {
        // The success toast shows once the presenter reports the room enabled.
        presenter.enableRoom(vo.getOrgId(), vo.getRoomId());
    }

    @Override
    public void onClickManage(RoomVo vo) {
        // Opens the action list with edit, suspend and delete.
        showRoomActions(vo);


    }

    public void onClickDel(final RoomVo room) {
        // The analytics event is logged and the deletion requested only after the user confirms.
        ConfirmDialog dialog = new ConfirmDialog(RoomListActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.onEvent(AnalyticsEvents.DELETE_MEETING_ROOM);
                presenter.deleteRoom(room);

            }
        });
        dialog.setTitleAndContent("", getString(com.belrebex.uban.R.string.meeting_room_del_room_title));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClickMeetingRoom(RoomVo vo) {
        // selectedTime, 0 if no day was chosen, is passed on; the result returns as
        // REQUEST_ROOM_DATA.
        RoomDateActivity.orderRoomForResult(this, orgId, vo.getRoomId(), vo.getName(), selectedTime, REQUEST_ROOM_DATA);
    }

    @Override
    public void onClickRoomReservation(BookRoomVo vo) {
        RoomOrderDetailActivity.startActivity(this, orgId, vo.getBid(), vo.getRoomName(), REQUEST_ROOM_BOOK_DETAIL);
    }

    @Override
    public void showError(String msg) {
        toast(msg);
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
    public void onDel(RoomVo room) {
        // List.remove matches by RoomVo.equals, unlike onRmRoom, which matches by id.
        List<RoomVo> list = roomAdapter.getRooms();
        list.remove(room);
        roomAdapter.setRooms(list);
    }

    @Override
    public void onGetRoomList(List<RoomVo> vos, boolean appendOnly) {
        // An appended page is added to the adapter's current list and ends the loading state; a
        // full load replaces the list and leaves the loading flag alone.
        if (appendOnly) {
            List<RoomVo> roomVos = roomAdapter.getRooms();
            roomVos.addAll(vos);
            roomAdapter.setRooms(roomVos);
            meetingRoomList.setLoading(false);
        } else {
            roomAdapter.setRooms(vos);
        }
    }

    @Override
    public void onGetReservationList(List<BookRoomVo> vos, boolean appendOnly) {
        // Works like onGetRoomList, but for reservations and the reservation adapter.
        if (appendOnly) {
            List<BookRoomVo> bookRoomVos = reservationAdapter.getBookRooms();
            bookRoomVos.addAll(vos);
            reservationAdapter.setBookRooms(bookRoomVos);
            meetingRoomList.setLoading(false);
        } else {
            reservationAdapter.setBookRooms(vos);
        }
    }

    public void showMsg(String msg) {
        toast(msg);
    }

    @Override
    public void onEnableMeetingRoom(long roomId) {
        // Only the first room with the id is updated. An empty or null list is left as it is.
        toast(com.belrebex.uban.R.string.meeting_room_open_success);
        if (CollectionUtils.isNotEmpty(roomAdapter.getRooms())) {
            for (RoomVo vo : roomAdapter.getRooms()) {
                if (vo.getRoomId() == roomId) {
                    vo.setIsDisabled(false);
                    break;
                }
            }
            roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDisableMeetingRoom(long roomId) {
        toast(com.belrebex.uban.R.string.meeting_room_suspend_success);
        markRoomDisabled(roomId);
    }

    /**
     * Marks the first room with this id as disabled and redraws the list. It also handles disable
     * results from RoomDateActivity, and an empty or null list is left as it is.
     */
    private void markRoomDisabled(long roomId) {
        if (CollectionUtils.isNotEmpty(roomAdapter.getRooms())) {
            for (RoomVo vo : roomAdapter.getRooms()) {
                if (vo.getRoomId() == roomId) {
                    vo.setIsDisabled(true);
                    break;
                }
            }
            roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRmRoom(long roomId) {
        List<RoomVo> vos = roomAdapter.getRooms();
        if (CollectionUtils.isNotEmpty(vos)) {
            // Stopping right after the remove keeps the for-each from advancing over a list that
            // was just changed.
            for (RoomVo vo : vos) {
                if (vo.getRoomId() == roomId) {
                    vos.remove(vo);
                    break;
                }
            }
            roomAdapter.notifyDataSetChanged();
        }
    }

    private void showRoomActions(RoomVo room) {
        String[] items = new String[]{getString(com.belrebex.uban.R.string.meeting_room_list_edit), getString(com.belrebex.uban.R.string.meeting_room_suspend), getString(com.belrebex.uban.R.string.meeting_del_room)};


        // The row position maps to the items array (0 edit, 1 suspend, 2 delete), and the list
        // dialog closes first.
        actionDialog = new ListDialog(this, getString(R.string.list_dialog_title), items, (parent, view, position, id) -> {
            actionDialog.dismiss();
            switch (position) {
                case 0:
                    onClickEdit(room);
                    break;
                case 1:
                    showSuspendDialog(room);
                    break;
                case 2:
                    onClickDel(room);
                    break;
            }
        });
        actionDialog.show();

    }

    private void showSuspendDialog(RoomVo vo) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(com.belrebex.uban.R.layout.dialog_edittext_layout, null);
        EditText reasonEdit = (EditText) layout.findViewById(R.id.editText);
        // The reason is limited to 32 characters and is trimmed on confirm, so a blank entry is
        // sent as an empty string.
        reasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        reasonEdit.setHint(com.belrebex.uban.R.string.meeting_room_suspend_reason_hint);

        TextView titleView = (TextView) layout.findViewById(com.belrebex.uban.R.id.title_tv);
        titleView.setText(com.belrebex.uban.R.string.meeting_room_suspend_reason_dialog_tip);
        titleView.setVisibility(View.VISIBLE);

        // On confirm, the trimmed reason goes to the presenter, and then the keyboard is hidden
        // and the dialog dismissed; success returns through onDisableMeetingRoom.
        reasonDialog = new ConfirmDialog(this, () -> {
            String msg = reasonEdit.getText().toString().trim();

            presenter.disableRoom(vo.getOrgId(), vo.getRoomId(), msg);
            //隐藏软键盘
            DensityUtil.hideSoftKeyboard(RoomListActivity.this, reasonEdit);
            reasonDialog.dismiss();
        });
        reasonDialog.setTitleText(getString(com.belrebex.uban.R.string.meeting_room_suspend_reason_dialog));
        reasonDialog.setShowCancel(true);
        reasonDialog.setCustomView(layout);
        reasonDialog.setCancelListener(() -> {
            //隐藏软键盘
            DensityUtil.hideSoftKeyboard(RoomListActivity.this, reasonEdit);
        });
        // The keyboard opens when the dialog shows, and both confirm and cancel hide it.
        reasonDialog.setOnShowListener(dialog -> DensityUtil.showSoftKeyboard(RoomListActivity.this, reasonEdit));
        reasonDialog.show();

    }
}
