/*
 * Copies the views of a RoomDateActivity layout into the activity's fields and later clears them.
 * The constructor looks up each view by id in the source view and casts it to the declared type,
 * such as FontIcon, BoundViewPager or TimeTableView. unbind sets the same fields back to null and
 * drops the target, so each binding can be cleared only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.meetingroom.view.BoundViewPager;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;
import com.belrebex.uban.R;

public class RoomDateActivity_ViewBinding<T extends RoomDateActivity> implements Unbinder {
    /**
     * Kept until unbind; a null value marks the binding as cleared.
     */
    protected T target;

    public RoomDateActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type, so the layout must contain all fifteen ids.
        target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.todayFi = Utils.findRequiredViewAsType(source, R.id.today_fi, "field 'todayFi'", FontIcon.class);
        target.preWeekFi = Utils.findRequiredViewAsType(source, R.id.pre_week_fi, "field 'preWeekFi'", FontIcon.class);
        // This id comes from com.belrebex.base.R, not from the app's own R class, so the view must
        // exist under that resource.
        target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
        target.nextWeekFi = Utils.findRequiredViewAsType(source, R.id.next_week_fi, "field 'nextWeekFi'", FontIcon.class);
        target.calendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header_view, "field 'calendarHeaderView'", CalendarHeaderView.class);
        target.calendarViewpager = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'calendarViewpager'", BoundViewPager.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.timeTableView = Utils.findRequiredViewAsType(source, R.id.time_table_view, "field 'timeTableView'", TimeTableView.class);
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
        target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
        target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.order_date_tv, "field 'orderDateTv'", TextView.class);
        target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
        target.showOrderTimeLayout = Utils.findRequiredViewAsType(source, R.id.show_order_time_layout, "field 'showOrderTimeLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's references to the layout's views.
        target.backFi = null;
        target.titleTv = null;
        target.todayFi = null;
        target.preWeekFi = null;
        target.timeTv = null;
        target.nextWeekFi = null;
        target.calendarHeaderView = null;
        target.calendarViewpager = null;
        target.scrollView = null;
        target.timeTableView = null;
        target.orderLayout = null;
        target.orderTv = null;
        target.orderDateTv = null;
        target.orderTimeTv = null;
        target.showOrderTimeLayout = null;

        this.target = null;
    }
}
