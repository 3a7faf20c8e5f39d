/*
 * Connects every @BindView field of RoomOrderDetailActivity to the matching view in the source
 * hierarchy. Each field uses a required lookup, so a layout without one of these ids fails as soon
 * as the binding is built, not on later use. No click listeners are set here; the activity wires
 * its clicks itself in bindListeners. unbind nulls each field and the target, and a second call
 * throws.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RoomOrderDetailActivity_ViewBinding<T extends RoomOrderDetailActivity> implements Unbinder {
  protected T target;

  public RoomOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.peopleTv = Utils.findRequiredViewAsType(source, R.id.people_tv, "field 'peopleTv'", TextView.class);
    // dateView is fetched as a plain View with no type cast, because the activity only changes its
    // alpha.
    target.dateView = Utils.findRequiredView(source, R.id.date_view, "field 'dateView'");
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reasonTv'", TextView.class);
    target.suspendIcon = Utils.findRequiredViewAsType(source, R.id.suspend_icon, "field 'suspendIcon'", ImageView.class);
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.usedTv = Utils.findRequiredViewAsType(source, R.id.used_tv, "field 'usedTv'", TextView.class);
    // headLineView is also kept as a plain View; refreshViews only toggles its visibility.
    target.headLineView = Utils.findRequiredView(source, R.id.head_line_view, "field 'headLineView'");
    // These three ids come from com.belrebex.base.R, not the app's R. The layout must include the
    // views that carry them.
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    target.seatTv = Utils.findRequiredViewAsType(source, R.id.seat_tv, "field 'seatTv'", TextView.class);
    target.seatLayout = Utils.findRequiredViewAsType(source, R.id.seat_layout, "field 'seatLayout'", LinearLayout.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'deviceTv'", TextView.class);
    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'deviceLayout'", LinearLayout.class);
    target.memoTv = Utils.findRequiredViewAsType(source, R.id.memo_tv, "field 'memoTv'", TextView.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.memo_layout, "field 'memoLayout'", LinearLayout.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // managerLayout is bound as a RelativeLayout; the layout's view with this id must be one, or
    // the typed lookup fails.
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.manager_layout, "field 'managerLayout'", RelativeLayout.class);
    target.sendMeetTv = Utils.findRequiredViewAsType(source, R.id.send_meet_tv, "field 'sendMeetTv'", TextView.class);
    target.cancelOrderTv = Utils.findRequiredViewAsType(source, R.id.cancel_order_tv, "field 'cancelOrderTv'", TextView.class);
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    // disabledView is another untyped lookup, shown and hidden by setSuspended.
    target.disabledView = Utils.findRequiredView(source, R.id.disabled_view, "field 'disabledView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so repeated unbind calls throw
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is set back to null so the activity holds no references to the released
    // view hierarchy.
    target.peopleTv = null;
    target.dateView = null;
    target.reasonTv = null;
    target.suspendIcon = null;
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.usedTv = null;
    target.headLineView = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.timePeriodTv = null;
    target.timeCountTv = null;
    target.locationTv = null;
    target.locationLayout = null;
    target.seatTv = null;
    target.seatLayout = null;
    target.deviceTv = null;
    target.deviceLayout = null;
    target.memoTv = null;
    target.memoLayout = null;
    target.statusTv = null;
    target.managerLayout = null;
    target.sendMeetTv = null;
    target.cancelOrderTv = null;
    target.bodyScrollView = null;
    target.disabledView = null;

    // Clearing the target marks this binding as spent; it is what the guard above checks on the
    // next call.
    this.target = null;
  }
}
