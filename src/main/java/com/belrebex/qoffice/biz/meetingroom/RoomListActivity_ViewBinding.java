/*
 * Binds RoomListActivity's view fields by id from the inflated layout and wires click listeners on
 * the two tabs, the add button and the back button, all forwarding to onViewClicked. Each listener
 * is a DebouncingOnClickListener, and the views that carry listeners are kept in fields so unbind
 * can detach them. The emptyview and add_btn ids come from the base module's R, and the rest come
 * from this module's R. unbind clears every bound field and listener and may run only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RoomListActivity_ViewBinding<T extends RoomListActivity> implements Unbinder {
  protected T target;

  private View meetingRoomTabView;

  private View reservationTabView;

  private View backView;

  private View addBtnView;

  /**
   * Each required lookup throws if the id is missing, and the quoted text names the field or
   * method for that error.
   */
  public RoomListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.meeting_room_tab, "field 'meetingRoomTab' and method 'onViewClicked'");
    target.meetingRoomTab = Utils.castView(view, R.id.meeting_room_tab, "field 'meetingRoomTab'", LinearLayout.class);
    meetingRoomTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_tab, "field 'reservationTab' and method 'onViewClicked'");
    target.reservationTab = Utils.castView(view, R.id.reservation_tab, "field 'reservationTab'", LinearLayout.class);
    reservationTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'", StandardEmptyView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topBtnLayout = Utils.findRequiredViewAsType(source, R.id.top_btn_layout, "field 'topBtnLayout'", LinearLayout.class);
    target.meetingRoomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'meetingRoomList'", AutoLoadRecyclerView.class);
    target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", FontIcon.class);
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.room_icon, "field 'roomIcon'", FontIcon.class);
    // addBtn is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = view;
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back has no field; only its listener is set.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.meetingRoomTab = null;
    target.reservationTab = null;
    target.emptyView = null;
    target.title = null;
    target.topBtnLayout = null;
    target.meetingRoomList = null;
    target.bookIcon = null;
    target.roomIcon = null;
    target.addBtn = null;

    meetingRoomTabView.setOnClickListener(null);
    meetingRoomTabView = null;
    reservationTabView.setOnClickListener(null);
    reservationTabView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
