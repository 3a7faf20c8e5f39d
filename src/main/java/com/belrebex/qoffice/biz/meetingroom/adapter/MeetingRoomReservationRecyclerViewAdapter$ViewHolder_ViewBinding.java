/*
 * Binds the reservation row's view-holder fields to views inside an inflated item layout, and
 * clears them again. The constructor looks up each id in the source view and stores the result in
 * the matching holder field. Where a class is given, the view is also checked as a TextView or
 * RelativeLayout. unbind nulls the same fields and then drops the target, so the binding can be
 * released once. The ids come from two resource classes, matching the holder's @BindView
 * annotations.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MeetingRoomReservationRecyclerViewAdapter$ViewHolder_ViewBinding<T extends MeetingRoomReservationRecyclerViewAdapter.ViewHolder>
    implements Unbinder {
  /**
   * The holder being bound; it is set to null at the end of unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Each lookup is a required one: Butter Knife's Utils throws if the id is absent from source, or
   * if the view is not of the requested class, and names the quoted field in the message.
   */
  public MeetingRoomReservationRecyclerViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dateMonthTv = Utils.findRequiredViewAsType(source, R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.roomNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_tv, "field 'dateTv'", TextView.class);
    target.dateTv2 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_tv2, "field 'dateTv2'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.status_tv, "field 'statusTv'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    // suspendIcon, suspendLayout and dateView are bound as plain View, so no type check is made
    // for them.
    target.suspendIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.suspend_icon, "field 'suspendIcon'");
    target.suspendLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.suspend_layout, "field 'suspendLayout'");
    target.peopleTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.people_tv, "field 'peopleTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.reason_tv, "field 'reasonTv'", TextView.class);
    target.dateView = Utils.findRequiredView(source, com.belrebex.uban.R.id.date_view, "field 'dateView'");
  }

  @Override
  public void unbind() {
    // The field is read into a local so the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.roomNameTv = null;
    target.dateTv = null;
    target.dateTv2 = null;
    target.statusTv = null;
    target.itemLayout = null;
    target.suspendIcon = null;
    target.suspendLayout = null;
    target.peopleTv = null;
    target.reasonTv = null;
    target.dateView = null;

    // The target is cleared last, so a second unbind fails with the exception above.
    this.target = null;
  }
}
