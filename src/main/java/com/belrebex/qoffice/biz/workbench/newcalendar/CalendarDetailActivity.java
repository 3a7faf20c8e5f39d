/*
 * Shows one calendar entry loaded by id and lets the viewer edit a personal remark and, from a
 * popup menu, edit, cancel, delete or toggle reminders for it. onCreate reads the id, prepares the
 * map, draws an empty screen and asks the presenter for the detail. Each presenter callback stores
 * or reuses calendarVo and calls refreshView, which redraws the screen from that single object. A
 * changed remark is saved on back navigation before the screen closes, and resultChanged decides
 * whether the caller gets RESULT_OK. The embedded MapView has each lifecycle call forwarded to it.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.AddressVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamMembersStatusActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Implements CalendarView2 so the presenter can hand back load results and the outcome of each
 * action through the on* callbacks at the end of the class.
 */
public class CalendarDetailActivity extends AppBaseActivity<CalendarPresenter2> implements CalendarView2 {

    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(com.belrebex.base.R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(R.id.address_map_layout)
    View addressMapLayout;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.map_title_tv)
    TextView mapTitleTv;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.publish_time_tv)
    TextView publishTimeTv;
    @BindView(R.id.head_title_line)
    View headTitleLine;
    @BindView(R.id.content_line)
    View contentLine;
    @BindView(R.id.remark_et)
    SmileEditText remarkEt;
    @BindView(R.id.remind_time_layout)
    LinearLayout remindTimeLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.msg_phone_layout)
    LinearLayout msgPhoneLayout;
    @BindView(R.id.member_layout)
    CommonItemView memberLayout;
    /**
     * Taken from mapView in onCreate with zoom controls and all gestures turned off, so it only
     * displays the marker placed by refreshView.
     */
    private AMap aMap;

    /**
     * Built lazily on the first toggleMoreMenu call; the five view fields below are looked up in
     * initMoreMenu and stay null until then.
     */
    private StatusBarPopupWindow moreMenu;
    private View editLayout;
    private View remindLayout;
    private TextView remindTv;
    private View cancelLayout;
    private View deleteLayout;
    /**
     * Stays null until onGetDetail; while it is null refreshView hides the scroll view and the
     * more icon, so no control that reads it can be reached.
     */
    private CalendarVo calendarVo;
    /**
     * Remark as it was loaded, with null turned into "", compared with the current remark in
     * onBackPressed to decide whether a save is needed.
     */
    private String originalRemark;
    /**
     * Set after an edit, cancel or delete; every path that finishes through onBackPressed or the
     * remark callbacks sets RESULT_OK only when this is true.
     */
    private boolean resultChanged = false;

    /**
     * Opens the detail without expecting a result; the id travels as the "calendarId" long extra.
     */
    public static void startActivity(final Context context, final long calendarId) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("calendarId", calendarId);
        context.startActivity(intent);
    }

    /**
     * Variant for callers that want to know about changes: the result is RESULT_OK when the entry
     * was edited, cancelled or deleted.
     */
    public static void startActivity(final Activity activity, final long calendarId, final int requestCode) {
        Intent intent = new Intent(activity, CalendarDetailActivity.class);
        intent.putExtra("calendarId", calendarId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_new_calendar_detail;
    }

    @Override
    public CalendarPresenter2 createPresenter() {
        return new CalendarPresenter2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the default when the extra is missing, so a launch without an id shows a toast and
        // closes before any view setup.
        final long calendarId = getIntent().getLongExtra("calendarId", -1);
        if (calendarId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            return;
        }
        titleTv.setText(R.string.calendar_calendar);
        rightTv.setVisibility(View.GONE);

        // The MapView must receive onCreate with the saved state before getMap is used; the later
        // lifecycle overrides keep it in step.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setAllGesturesEnabled(false);

        setListeners();
        // Drawn before the data arrives, so with calendarVo still null the content and the more
        // icon stay hidden until onGetDetail fills them.
        refreshView();
        getPresenter().loadDetail(calendarId);
    }

    @Override
    public void onBackPressed() {
        // A changed remark is saved first and this method returns without finishing; onWriteRemark
        // or onWriteRemarkFail then finishes. An untouched empty remark loads as null, but the
        // watcher writes "" back when refreshView sets the text, which is why originalRemark is
        // stored as "" and the two still compare equal.
        if (calendarVo != null && !StringUtils.isEqual(calendarVo.getPersonMark(), originalRemark)) {
            getPresenter().writeRemark(calendarVo);
            return;
        }
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private void setListeners() {
        // The back icon goes through onBackPressed so that it also saves the remark.
        setOnClickListener(backFi, view -> onBackPressed());

        contentTv.setOnLongClickListener(view -> {
            ClipboardUtils.copy(contentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        descTv.setOnLongClickListener(view -> {
            ClipboardUtils.copy(descTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        setOnClickListener(moreFi, view -> toggleMoreMenu());

        // A tap on the map or the marker opens the full position view; the marker listener returns
        // false so the map still runs its default marker handling.
        mapView.getMap().setOnMapClickListener(latLng -> openPositionLook());
        mapView.getMap().setOnMarkerClickListener(marker -> {
            openPositionLook();
            return false;
        });

        setOnClickListener(memberLayout, v -> {
            TeamMembersStatusActivity.startActivityFromTeam(this, (ArrayList) calendarVo.getMembers());
        });

        remarkEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the remark at 500 characters: pasting 520 keeps the first 500 and puts the
                // cursor at the end. The setText call re-enters this watcher with length 500,
                // which then takes the else branch.
                if (editable.length() > 500) {
                    String trimmed = editable.subSequence(0, 500).toString();
                    remarkEt.setText(trimmed);
                    remarkEt.setSelection(500);
                    calendarVo.setPersonMark(trimmed);
                } else {
                    calendarVo.setPersonMark(editable.toString());
                }

            }
        });
    }

    /**
     * The map is visible only when the address has coordinates, so this is reached only when
     * getAddressVo returns a value; it copies latitude, longitude, title and address into the
     * message object that the position screen takes.
     */
    private void openPositionLook() {

        PositionMessageVo vo = new PositionMessageVo();
        vo.setType(26);
        vo.setStatus(1);
        vo.positionVo = new PositionVo();
        vo.positionVo.setLatitude(calendarVo.getAddressVo().getLatitude());
        vo.positionVo.setLongitude(calendarVo.getAddressVo().getLongitude());
        vo.positionVo.setTitle(calendarVo.getAddressVo().getTitle());
        vo.positionVo.setAddress(calendarVo.getAddressVo().getAddress());

        PositionLookActivity.startActivity(this, vo);
    }

    /**
     * A tap while the menu is open closes it; otherwise the items are recomputed on each opening,
     * because the entry's state or the time may have changed since the last one.
     */
    private void toggleMoreMenu() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
            return;
        }
        if (moreMenu == null) {
            initMoreMenu();
        }
        if (updateMenuVisibility()) {
            // The -110dp and -34dp offsets move the popup left of and up over the more icon.
            moreMenu.showAsDropDown(moreFi, DensityUtil.dp2px(getApplicationContext(), -110), DensityUtil.dp2px(getApplicationContext(), -34));
        }
    }

    /**
     * Hides all four items, then shows them by rules. Owner with an active entry: edit plus
     * cancel, or delete once the end time has passed. Owner with a cancelled entry: delete only.
     * Anyone else: delete, plus the reminder toggle while the entry is active, labelled from
     * getPersonRemind. Always returns true, so the menu always shows.
     */
    private boolean updateMenuVisibility() {
        editLayout.setVisibility(View.GONE);
        remindLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        if (calendarVo.belongMe()) {
            if (!calendarVo.isCancel()) {
                if (!TimeUtils.isOverdue(calendarVo.getEndTime())) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                editLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            if (!calendarVo.isCancel()) {
                remindLayout.setVisibility(View.VISIBLE);
                remindTv.setText(calendarVo.getPersonRemind() ? getString(R.string.no_remind_meetinvite) : getString(R.string.remind_meetinvite));
            }
        }
        return true;
    }

    /**
     * Inflates the popup and wires its four items; each handler dismisses the menu first and then
     * works on the current calendarVo.
     */
    private void initMoreMenu() {
        View menuView = getLayoutInflater().inflate(R.layout.pop_calendar_detail, null, false);
        moreMenu = new StatusBarPopupWindow(this, menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenu.setTouchable(true);
        moreMenu.setFocusable(true);
        moreMenu.setBackgroundDrawable(new ColorDrawable());
        editLayout = menuView.findViewById(com.belrebex.base.R.id.edit_layout);
        remindLayout = menuView.findViewById(R.id.remind_layout);
        remindTv = (TextView) menuView.findViewById(R.id.remind_tv);
        cancelLayout = menuView.findViewById(R.id.cancel_layout);
        deleteLayout = menuView.findViewById(com.belrebex.base.R.id.delete_layout);

        setOnClickListener(editLayout, view -> {
            moreMenu.dismiss();
            // Request code 20000 is the one onActivityResult matches to take the edited entry
            // back.
            CreateOrEditCalendarActivity.startEditActivityForResult(this, calendarVo, 20000);
        });
        setOnClickListener(remindLayout, view -> {
            moreMenu.dismiss();
            // The label written in updateMenuVisibility decides the action: the no-remind label
            // means reminders are on now, so they get closed; any other label opens them.
            if (getString(R.string.no_remind_meetinvite).equals(remindTv.getText().toString())) {
                getPresenter().closeWarm(calendarVo);
            } else {
                getPresenter().openWarm(calendarVo);
            }
        });
        setOnClickListener(cancelLayout, view -> {
            moreMenu.dismiss();
            // Checked again at tap time because the end time may pass while the menu is open; the
            // redraw shows the current state and no cancel is sent.
            if (TimeUtils.isOverdue(calendarVo.getEndTime())) {
                refreshView();
                showToast(getString(R.string.calendar_cancel_overdue));
                return;
            }
            String tip;
            Runnable onConfirmListener;
            // Only the confirmation text depends on whether there are participants; both branches
            // confirm into the same cancelCalendar call.
            if (CollectionUtils.isNotEmpty(calendarVo.getMembers())) {
                tip = getString(R.string.calendar_cancel_tip);
                onConfirmListener = () -> getPresenter().cancelCalendar(calendarVo);
            } else {
                tip = getString(R.string.calendar_cancel_tip_2);
                onConfirmListener = () -> getPresenter().cancelCalendar(calendarVo);
            }
            DialogUtils.showConfirmDialog(this, tip, onConfirmListener);
        });
        setOnClickListener(deleteLayout, view -> {
            moreMenu.dismiss();
            DialogUtils.showConfirmDialog(this, getString(R.string.calendar_delete_tip), () -> getPresenter().deleteCalendar(calendarVo));
        });
    }

    /**
     * Redraws the screen from calendarVo and is safe to call repeatedly: each section sets its
     * views' visibility in both branches. The more icon is hidden early while there is no data.
     */
    private void refreshView() {
        if (calendarVo == null) {
            scrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
            return;
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
        dateMonthTv.setText(TimeUtils.getMonthText(calendarVo.getBeginTime()));
        dateDayTv.setText(TimeUtils.getDayText(calendarVo.getBeginTime()));
        weekdayTv.setText(TimeUtils.getWeekdayText(calendarVo.getBeginTime()));
        statusIv.setVisibility(View.VISIBLE);
        // The emblem is shown only for a cancelled entry.
        if (calendarVo.isCancel()) {
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_cancel);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        //时间段
        refreshTimePeriod();
        //正文
        if (!TextUtils.isEmpty(calendarVo.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(SmileUtils.getSmiledText(this, calendarVo.getContent()));
            RichTextHelper.getInstance().linkify(this, contentTv);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        //说明
        if (!TextUtils.isEmpty(calendarVo.getDesc())) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(getString(R.string.calendar_desc_content, SmileUtils.getSmiledText(this, calendarVo.getDesc())));
            RichTextHelper.getInstance().linkify(this, descTv);
        } else {
            descTv.setVisibility(View.GONE);
        }
        //地址
        AddressVo addressVo = calendarVo.getAddressVo();
        // Without an address the separator line stays visible; a coordinate address shows the map
        // and hides the line, and any other address is shown as a title line of text.
        if (addressVo == null) {
            addressTv.setVisibility(View.GONE);
            addressMapLayout.setVisibility(View.GONE);
            contentLine.setVisibility(View.VISIBLE);
        } else {
            if (addressVo.getIsCoordinate() == 1) {
                addressTv.setVisibility(View.GONE);
                addressMapLayout.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);

                // Centres the camera on the point at zoom 18, tilt 30 and bearing 0; clear removes
                // the marker from any earlier refresh so only one remains.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(addressVo.getLatitude(), addressVo.getLongitude()), 18, 30, 0)));
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(new LatLng(addressVo.getLatitude(), addressVo.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), com.belrebex.base.R.drawable.location_mark))));
                mapTitleTv.setText(addressVo.getTitle());
            } else {
                addressTv.setVisibility(View.VISIBLE);
                addressMapLayout.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
                addressTv.setText(getString(R.string.calendar_address_title, addressVo.getTitle()));
            }
        }
        //创建人
        ownerNameTv.setText(calendarVo.belongMe() ? getString(com.belrebex.base.R.string.me) : calendarVo.getCreatorName());
        //创建时间
        publishTimeTv.setText(getString(R.string.publish_time, TimeUtils.formatTimestamp(calendarVo.getCreateTime())));

        refreshRemindTimes();
        //短信、电话提醒
        if (!calendarVo.getPersonRemind()) {
            msgPhoneLayout.setVisibility(View.GONE);
        } else {
            switch (calendarVo.getRemindType()) {
                case 0:
                    msgPhoneLayout.setVisibility(View.GONE);
                    break;
                case 1://系统消息
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.VISIBLE);
                    msgRemindTv.setVisibility(View.VISIBLE);
                    phoneRemindFi.setVisibility(View.GONE);
                    phoneRemindTv.setVisibility(View.GONE);
                    break;
                case 2://电话提醒
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.GONE);
                    msgRemindTv.setVisibility(View.GONE);
                    phoneRemindFi.setVisibility(View.VISIBLE);
                    phoneRemindTv.setVisibility(View.VISIBLE);
                    break;
                case 3://系统消息+电话提醒
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.VISIBLE);
                    msgRemindTv.setVisibility(View.VISIBLE);
                    phoneRemindFi.setVisibility(View.VISIBLE);
                    phoneRemindTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
        //参与人
        if (CollectionUtils.isNotEmpty(calendarVo.getMembers())) {
            memberLayout.setVisibility(View.VISIBLE);
            // The participant count is shown as text, e.g. three members show "3".
            memberLayout.setContent(calendarVo.getMembers().size() + "");
        } else {
            memberLayout.setVisibility(View.GONE);
        }
        //个人备注
        remarkEt.setText(calendarVo.getPersonMark());
        // The menu is offered only to participants who have not deleted the entry for themselves.
        if (!calendarVo.includeMe() || calendarVo.getPersonDelete()) {
            moreFi.setVisibility(View.GONE);
        } else {
            moreFi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For an entry within one day it shows "begin - end" and hides the day count; an entry
     * spanning days shows only the start and the number of days from DateUtils.getDaysCount.
     */
    private void refreshTimePeriod() {
        long beginTime = calendarVo.getBeginTime();
        long endTime = calendarVo.getEndTime();
        if (DateUtils.isSameDay(calendarVo.getBeginTime(), calendarVo.getEndTime())) {
            String beginTimeStr = DateUtils.formatDateTime(beginTime);
            String endTimeStr = DateUtils.formatDateTime(endTime);
            timePeriodTv.setText(beginTimeStr + " - " + endTimeStr);
            timeCountTv.setVisibility(View.GONE);
        } else {
            timePeriodTv.setText(DateUtils.formatDateTime(beginTime));
            timeCountTv.setVisibility(View.VISIBLE);
            timeCountTv.setText(getString(R.string.days_count, DateUtils.getDaysCount(beginTime, endTime)));
        }
    }

    /**
     * Cleared first so repeated refreshes do not stack rows. A participant with personal reminders
     * off sees the "closed" row; otherwise, if reminders are set, there is one row per warn time
     * (none when the list is empty); otherwise a single "not reminded" row.
     */
    private void refreshRemindTimes() {
        remindTimeLayout.removeAllViews();
        if (!calendarVo.getPersonRemind() && calendarVo.includeMe()) {
            remindTimeLayout.addView(createRemindTimeView(getString(R.string.team_remind_time_close)));
        } else if (calendarVo.getIsWarm()) {
            if (CollectionUtils.isNotEmpty(calendarVo.getWarnTime())) {
                String time;
                for (Long aLong : calendarVo.getWarnTime()) {
                    time = RemindFormatter.formatRemindTime(aLong);
                    remindTimeLayout.addView(createRemindTimeView(time));
                }
            }
        } else {
            remindTimeLayout.addView(createRemindTimeView(getString(R.string.calendar_not_remind)));
        }
    }

    private View createRemindTimeView(final String timeStr) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_remind_time, remindTimeLayout, false);
        ((TextView) view.findViewById(R.id.remind_time_tv)).setText(timeStr);
        return view;
    }

    /**
     * Only a successful edit (code 20000) is handled: the edited entry comes back through
     * IntentObjectStore under "edit_calendarVo", replaces calendarVo and is redrawn, and the
     * caller is told of the change.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 20000:
                resultChanged = true;
                calendarVo = (CalendarVo) IntentObjectStore.getObject(data, "edit_calendarVo");
                refreshView();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of these overrides forwards the matching lifecycle call to the MapView, which needs
        // them to render and release its resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Stores the loaded entry and keeps its remark, null as "", as the baseline that onBackPressed
     * compares against.
     */
    @Override
    public void onGetDetail(CalendarVo calendarVo) {
        this.calendarVo = calendarVo;
        this.originalRemark = calendarVo.getPersonMark() == null ? "" : calendarVo.getPersonMark();
        refreshView();
    }

    @Override
    public void onFinish() {
        // Closes the screen after a 500 ms delay instead of at once.
        ThreadUtils.postDelayed(this::finish, 500);
    }

    /**
     * Marks the result as changed and redraws from calendarVo, so the cancelled emblem and menu
     * rules follow whatever state the entry now holds.
     */
    @Override
    public void onCancel() {
        resultChanged = true;
        refreshView();
    }

    @Override
    public void onDelete() {
        // Deletion closes the screen right away and reports RESULT_OK to the caller.
        resultChanged = true;
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Reminder changes only redraw; they do not set resultChanged.
     */
    @Override
    public void onOpenWarm() {
        refreshView();
    }

    @Override
    public void onCloseWarm() {
        refreshView();
    }

    /**
     * Finishes the back navigation that onBackPressed put off while the remark was being saved.
     */
    @Override
    public void onWriteRemark() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onWriteRemarkFail(int errorCode, String errorMsg) {
        // On a failed save the error is shown and the screen still closes, with the same result
        // code, so back never leaves the user stuck.
        showError(errorMsg);
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
}
