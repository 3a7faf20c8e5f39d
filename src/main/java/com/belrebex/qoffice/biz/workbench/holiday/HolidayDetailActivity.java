/*
 * Shows one holiday looked up by id. startActivity passes the id as an extra, onCreate checks it
 * and asks HolidayDetailPresenter to load it, and the presenter calls back onGetDetailSuccess,
 * which stores the holiday and fills the views through showHoliday. The scroll body stays hidden
 * until a holiday with a non-empty name arrives. The new-memo button opens the memo editor with a
 * remind time derived from the holiday's date, and onDestroy disposes the presenter and unbinds
 * the views.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.time.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.Calendar;

/**
 * 节假日详情界面
 */

public class HolidayDetailActivity extends SwipeBackActivity implements HolidayDetailView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;

    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.holiday_name_tv)
    TextView holidayNameTv;
    @BindView(R.id.holiday_desc_tv)
    TextView holidayDescTv;
    @BindView(R.id.new_memo_tv)
    TextView newMemoTv;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;

    private HolidayDetailPresenter presenter;
    /**
     * The last holiday delivered by the presenter. It is null until a load succeeds, and newMemo
     * reads its time.
     */
    private HolidayVo holiday;

    private Unbinder unbinder;

    /**
     * The extra key must match the one read in onCreate, and an id below zero makes the screen
     * close at once.
     */
    public static void startActivity(Context context, long holidayId) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.putExtra("holidayId", holidayId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_detail);
        unbinder = ButterKnife.bind(this);

        presenter = new HolidayDetailPresenter(this);

        // A missing extra yields -1, so a launch without an id finishes before any request is
        // made; onDestroy still runs and disposes the presenter already created above.
        long holidayId = getIntent().getLongExtra("holidayId", -1);
        if (holidayId < 0) {
            finish();

            return;
        }

        titleTv.setText(com.belrebex.base.R.string.holiday_title);
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // The body is hidden so the empty layout is not seen while the request is pending;
        // showHoliday reveals it once data arrives.
        bodyScrollView.setVisibility(View.GONE);
        presenter.loadHoliday(holidayId);
    }

    private void showHoliday() {
        // A null holiday or a blank name counts as nothing to show, so the body stays hidden.
        if (holiday == null || TextUtils.isEmpty(holiday.getHolidayName())) {
            bodyScrollView.setVisibility(View.GONE);

            return;
        }
        bodyScrollView.setVisibility(View.VISIBLE);
        dateMonthTv.setText(TimeUtils.getMonthText(holiday.getHolidayTime()));
        dateDayTv.setText(TimeUtils.getDayText(holiday.getHolidayTime()));
        weekdayTv.setText(TimeUtils.getWeekdayText(holiday.getHolidayTime()));

        if (!TextUtils.isEmpty(holiday.getHolidayName())) {
            holidayNameTv.setText(holiday.getHolidayName());
        }

        // The description is passed through SmileUtils.getSmiledText before display. An empty one
        // removes the row instead of leaving a blank gap.
        if (!TextUtils.isEmpty(holiday.getHolidayDesc())) {
            holidayDescTv.setText(SmileUtils.getSmiledText(this, holiday.getHolidayDesc()));
            holidayDescTv.setVisibility(View.VISIBLE);
        } else {
            holidayDescTv.setVisibility(View.GONE);
        }

        // The memo button is offered up to the end of the holiday's day, so it still shows on the
        // holiday itself and is hidden from the next day on.
        if (TimeUtils.isPast(DateUtils.getDayEndTime(holiday.getHolidayTime()))) {
            newMemoTv.setVisibility(View.GONE);
        } else {
            newMemoTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops the pending request and the presenter's reference to this screen.
        presenter.dispose();
        unbinder.unbind();
    }

    @Override
    public void onGetDetailSuccess(HolidayVo holidayVo) {
        this.holiday = holidayVo;
        showHoliday();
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
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @OnClick(R.id.back_fi)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.new_memo_tv)
    public void newMemo() {
        EventTracker.onEvent(AnalyticsEvents.HOLIDAY_DETAIL_NEW_MEMO);
        // The value stays -1 when the holiday falls on the same day as the server clock. Otherwise
        // the reminder is 09:00 on the holiday's date in the device's default time zone; for
        // example, a holiday stored as midnight of a later day gives 09:00:00 that day. Seconds
        // and milliseconds carry over from the holiday time.
        long remindTime = -1;
        if (!DateUtils.isSameDay(AccountManager.getInstance().getServerTime(), holiday.getHolidayTime())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(holiday.getHolidayTime());
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            remindTime = calendar.getTimeInMillis();
        }
        MemoVO memo = new MemoVO();
        memo.setRemindTime(remindTime);
        WorkbenchNavigator.getInstance().openMemoEditor(this, memo);
    }
}
