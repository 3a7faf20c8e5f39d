/*
 * Looks up the views of a CalendarDetailActivity layout inside a source view and stores them in
 * the activity's fields, then clears those fields again in unbind. The constructor has to run
 * before the activity reads any of these fields. The binding keeps the target only until unbind,
 * and a second unbind call throws because the target has already been dropped.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.uban.R;

/**
 * Holds the activity between construction and unbind, and writes into the activity's
 * package-visible view fields directly.
 */
public class CalendarDetailActivity_ViewBinding<T extends CalendarDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind sets it to null, so a null value means the
   * bindings are already cleared.
   */
  protected T target;

  /**
   * Each lookup searches source for the given id. The quoted field text is only the label used
   * when the view is absent or has another type; in that case the lookup fails at once instead of
   * leaving the field null.
   */
  public CalendarDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted; the same
    // holds for contentLine and addressMapLayout.
    target.headTitleLine = Utils.findRequiredView(source, R.id.head_title_line, "field 'headTitleLine'");
    // These four ids come from com.belrebex.base.R, not the app's R, so the layout has to use the
    // base module's ids for these views.
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // The field holds a map widget only; this binding does not forward any lifecycle calls to it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.contentLine = Utils.findRequiredView(source, R.id.content_line, "field 'contentLine'");
    target.addressMapLayout = Utils.findRequiredView(source, R.id.address_map_layout, "field 'addressMapLayout'");
    target.mapTitleTv = Utils.findRequiredViewAsType(source, R.id.map_title_tv, "field 'mapTitleTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    target.remindTimeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'remindTimeLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.msgPhoneLayout = Utils.findRequiredViewAsType(source, R.id.msg_phone_layout, "field 'msgPhoneLayout'", LinearLayout.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", CommonItemView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", SmileEditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and every assignment below work on the same
    // reference.
    T target = this.target;
    // A second unbind, or an unbind after the target was cleared, stops here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field lets the activity stop holding its views; any use of them after
    // unbind meets null.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.headTitleLine = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.statusIv = null;
    target.timePeriodTv = null;
    target.timeCountTv = null;
    target.contentTv = null;
    target.descTv = null;
    target.addressTv = null;
    target.mapView = null;
    target.contentLine = null;
    target.addressMapLayout = null;
    target.mapTitleTv = null;
    target.ownerNameTv = null;
    target.publishTimeTv = null;
    target.remindTimeLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.msgPhoneLayout = null;
    target.memberLayout = null;
    target.remarkEt = null;
    target.scrollView = null;

    // Dropping the target last makes the check above reject any later unbind call.
    this.target = null;
  }
}
