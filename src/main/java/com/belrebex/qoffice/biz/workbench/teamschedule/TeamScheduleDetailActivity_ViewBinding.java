/*
 * Connects the detail screen's layout to the view fields of a TeamScheduleDetailActivity and
 * routes two taps to its methods. The constructor finds each view by id in the source view, checks
 * and casts it to the field's type, and stores it on the target. The back and more icons also get
 * click listeners that call back() and clickMore(). unbind reverses this: it nulls every field,
 * removes both listeners and forgets the target, and it can run only once per binding.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class TeamScheduleDetailActivity_ViewBinding<T extends TeamScheduleDetailActivity> implements Unbinder {
    /**
     * Kept so unbind can clear the fields; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * The two clickable views are held here so unbind can remove their listeners after the
     * target's fields are already nulled.
     */
    private View backView;
    private View moreView;

    public TeamScheduleDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing view makes findRequiredView throw, with this field and method named in the
        // message, so a layout that loses an id fails at bind time.
        view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'back'");
        target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
        backView = view;
        // The debouncing listener ignores a repeat tap that arrives before the earlier one has
        // been handled, so a quick double tap does not call back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // findRequiredViewAsType also checks the type, so a view with this id that is not a
        // TextView fails here too.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        // The more icon is bound the same way as the back icon: it is a required view, cast, kept
        // for unbind, and given a debounced listener that calls clickMore().
        view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'clickMore'");
        target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        // These ids resolve from com.belrebex.base.R rather than the app's R. The layout must
        // contain views with those ids.
        target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
        target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
        target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
        target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.leaderMembersTv = Utils.findRequiredViewAsType(source, R.id.leader_members_tv, "field 'leaderMembersTv'", TextView.class);
        target.normalMembersTv = Utils.findRequiredViewAsType(source, R.id.normal_members_tv, "field 'normalMembersTv'", TextView.class);
        target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_tv, "field 'departmentTv'", TextView.class);
        target.alertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'alertTimeTv'", TextView.class);
        target.alertTimeLayout = Utils.findRequiredViewAsType(source, R.id.alert_time_layout, "field 'alertTimeLayout'", LinearLayout.class);
        target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
        target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
        target.msgMailLayout = Utils.findRequiredViewAsType(source, R.id.msg_mail_layout, "field 'msgMailLayout'", LinearLayout.class);
        // Field types such as CustomScrollView and NoScrollGridView must match the classes used in
        // the layout, or the cast check throws.
        target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
        target.leaderMembersLayout = Utils.findRequiredViewAsType(source, R.id.leader_members_layout, "field 'leaderMembersLayout'", LinearLayout.class);
        target.normalMembersLayout = Utils.findRequiredViewAsType(source, R.id.normal_members_layout, "field 'normalMembersLayout'", LinearLayout.class);
        target.departmentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_layout, "field 'departmentLayout'", LinearLayout.class);
        target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
        target.ownerMembersTv = Utils.findRequiredViewAsType(source, R.id.owner_members_tv, "field 'ownerMembersTv'", TextView.class);
        target.ownerMembersLayout = Utils.findRequiredViewAsType(source, R.id.owner_members_layout, "field 'ownerMembersLayout'", LinearLayout.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
        target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
        target.appRemindFi = Utils.findRequiredViewAsType(source, R.id.app_remind_fi, "field 'appRemindFi'", FontIcon.class);
        target.appRemindTv = Utils.findRequiredViewAsType(source, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
        target.leaderMembersGridview = Utils.findRequiredViewAsType(source, R.id.leader_members_gridview, "field 'leaderMembersGridview'", NoScrollGridView.class);
        target.normalMembersGridview = Utils.findRequiredViewAsType(source, R.id.normal_members_gridview, "field 'normalMembersGridview'", NoScrollGridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to the bound views.
        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.moreFi = null;
        target.dateMonthTv = null;
        target.dateDayTv = null;
        target.contentTv = null;
        target.timePeriodTv = null;
        target.weekdayTv = null;
        target.timeCountTv = null;
        target.locationTv = null;
        target.leaderMembersTv = null;
        target.normalMembersTv = null;
        target.departmentTv = null;
        target.alertTimeTv = null;
        target.alertTimeLayout = null;
        target.msgRemindFi = null;
        target.msgRemindTv = null;
        target.msgMailLayout = null;
        target.bodyScrollView = null;
        target.leaderMembersLayout = null;
        target.normalMembersLayout = null;
        target.departmentLayout = null;
        target.locationLayout = null;
        target.ownerMembersTv = null;
        target.ownerMembersLayout = null;
        target.remarkTv = null;
        target.remarkLayout = null;
        target.appRemindFi = null;
        target.appRemindTv = null;
        target.leaderMembersGridview = null;
        target.normalMembersGridview = null;

        // The listeners capture the target, so they are removed before the views are dropped;
        // otherwise a view that outlives the activity could still call back() or clickMore().
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
