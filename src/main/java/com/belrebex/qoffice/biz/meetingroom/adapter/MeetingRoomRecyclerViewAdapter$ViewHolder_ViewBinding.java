/*
 * Binds the fourteen view fields of a MeetingRoomRecyclerViewAdapter room row to children of the
 * inflated row, and nulls them on unbind. The constructor must run before the adapter reads the
 * holder's fields. unbind may be called once; a second call throws because the target is already
 * cleared.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.meetingroom.view.RoomListTimeTableView;

public class MeetingRoomRecyclerViewAdapter$ViewHolder_ViewBinding<T extends MeetingRoomRecyclerViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MeetingRoomRecyclerViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted field name
    // identifies the failing field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_tv, "field 'dateTv'", TextView.class);
    target.roomNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.location_tv, "field 'locationTv'", TextView.class);
    target.seatSizeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.seat_size_tv, "field 'seatSizeTv'", TextView.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.device_tv, "field 'deviceTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.viewItem = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.view_item, "field 'viewItem'", RelativeLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    // The timeTable field is bound to the id time_layout, and that view must be a
    // RoomListTimeTableView or the lookup throws.
    target.timeTable = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.time_layout, "field 'timeTable'", RoomListTimeTableView.class);
    // suspendIcon and openLayout are plain View fields, so they are found without a type check.
    target.suspendIcon = Utils.findRequiredView(source, com.belrebex.uban.R.id.suspend_icon, "field 'suspendIcon'");
    target.manageBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.manage_btn, "field 'manageBtn'", TextView.class);
    target.bookBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.book_btn, "field 'bookBtn'", TextView.class);
    target.openLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.open_layout, "field 'openLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading and clearing the target first makes a repeated unbind fail here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.dateTv = null;
    target.roomNameTv = null;
    target.locationTv = null;
    target.seatSizeTv = null;
    target.deviceTv = null;
    target.remarkTv = null;
    target.viewItem = null;
    target.itemLayout = null;
    target.timeTable = null;
    target.suspendIcon = null;
    target.manageBtn = null;
    target.bookBtn = null;
    target.openLayout = null;
  }
}
