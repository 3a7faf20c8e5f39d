/*
 * Shows one system-calendar event on a read-only screen, and also offers a static launcher that
 * opens an event in the device calendar app instead. onCreate reads an event id from the intent,
 * hides the body and asks the presenter to load the event. The presenter calls back
 * onGetDetailSuccess, which stores the value object and renders it through showDetail. The time
 * row is built from the start time, the end time (0 meaning no end) and the all-day flag.
 * onDestroy releases the presenter, which disposes the pending load and drops its reference to
 * this activity.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;
import com.belrebex.uban.R;

public class SystemCalendarDetailActivity extends SwipeBackActivity implements SystemCalendarDetailView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(com.belrebex.base.R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.all_day_tv)
    TextView allDayTv;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Created in onCreate with this activity as its view, and released in onDestroy.
     */
    private SystemCalendarDetailPresenter presenter;
    /**
     * Last loaded event; it is null until onGetDetailSuccess runs, and showDetail hides the body
     * while it is null.
     */
    private SystemCalendarVo detailVo;

    // Opens the event in the system calendar app.
    public static void startActivity(Context context, WorkbenchDetailVo workbenchDetailVo) {
        // Builds the event's content URI by appending the bid to the Events content URI, so a bid
        // of 42 gives the events URI followed by /42.
        Uri mImportantUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, workbenchDetailVo.getBid());
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(mImportantUri);
        // The extra field holds JSON; when it parses to null, the intent carries only the URI,
        // with no begin or end extras.
        SystemCalendarVo systemCalendarVo = DensityUtil.fromJson(workbenchDetailVo.getExtra(), SystemCalendarVo.class);
        if(systemCalendarVo != null){
            // The original start and end times go into the begin and end extras that the calendar
            // view intent reads.
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, systemCalendarVo.getOriginalStartTime());
            mIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, systemCalendarVo.getOriginalEndTime());
        }
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_calendar_detail);
        ButterKnife.bind(this);
        presenter = new SystemCalendarDetailPresenter(this);

        // A missing extra yields -1, so an absent id and any negative id both close the screen
        // before the presenter is asked to load.
        long eventId = getIntent().getLongExtra("eventId", -1);
        if (eventId < 0) {
            finish();
            return;
        }
        titleTv.setText(com.belrebex.base.R.string.title_memo_detail);
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // The body stays hidden until showDetail has a loaded event to render.
        scrollView.setVisibility(View.GONE);

        presenter.loadDetail(eventId);
    }

    private void showDetail() {
        if (detailVo == null) {
            scrollView.setVisibility(View.GONE);
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        contentTv.setText(SmileUtils.parseSmileText(this, detailVo.getTitle()));

        if (!TextUtils.isEmpty(detailVo.getLocation())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(detailVo.getLocation());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // An end time of 0 means there is no end, so only the start is shown: as date and time, or
        // as the date alone with the all-day tag for an all-day event.
        if (detailVo.getEndTime() == 0) {
            if (!detailVo.getAllDay()) {
                timeTv.setText(TimeUtils.formatDateTime(detailVo.getStartTime()));
                allDayTv.setVisibility(View.GONE);
            } else {
                timeTv.setText(TimeUtils.formatDate(detailVo.getStartTime()));
                allDayTv.setVisibility(View.VISIBLE);
            }
        } else {
            // When the event ends on the same day, a timed event shows the start date-time, then "
            // - ", then only the end time, while an all-day event shows a single date.
            if (TimeUtils.isSameDay(detailVo.getStartTime(), detailVo.getEndTime())) {
                if (!detailVo.getAllDay()) {
                    timeTv.setText(TimeUtils.formatDateTime(detailVo.getStartTime()) + " - " + TimeUtils.formatTime(detailVo.getEndTime()));
                    allDayTv.setVisibility(View.GONE);
                } else {
                    timeTv.setText(TimeUtils.formatDate(detailVo.getStartTime()));
                    allDayTv.setVisibility(View.VISIBLE);
                }
            } else {
                // When the event spans days, both ends are shown in full: date-time for a timed
                // event, date for an all-day one.
                if (!detailVo.getAllDay()) {
                    timeTv.setText(TimeUtils.formatDateTime(detailVo.getStartTime()) + " - " + TimeUtils.formatDateTime(detailVo.getEndTime()));
                    allDayTv.setVisibility(View.GONE);
                } else {
                    timeTv.setText(TimeUtils.formatDate(detailVo.getStartTime()) + " - " + TimeUtils.formatDate(detailVo.getEndTime()));
                    allDayTv.setVisibility(View.VISIBLE);
                }
            }
        }

        // The reminder row is hidden whenever an event is shown.
        remindTimeTv.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; release disposes the pending load and clears the presenter's
        // view reference.
        presenter.release();
    }

    @OnClick(R.id.back_fi)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @Override
    public void onGetDetailSuccess(SystemCalendarVo vo) {
        // The field is stored before rendering because showDetail reads it; a null result hides
        // the body.
        detailVo = vo;
        showDetail();
    }
}
