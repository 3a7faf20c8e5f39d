/*
 * Connects AddRoomActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and assigns it to the target, then attaches
 * debouncing listeners to back and right_tv, which both call onViewClicked. unbind undoes this
 * exactly once, clearing the fields and detaching the listeners.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.uban.R;

public class AddRoomActivity_ViewBinding<T extends AddRoomActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener set on this view.
   */
  private View backView;

  private View rightTvView;

  public AddRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing or the view
    // is of another type.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditTextLine.class);
    target.locationEt = Utils.findRequiredViewAsType(source, R.id.location_et, "field 'locationEt'", EditTextLine.class);
    target.seatEt = Utils.findRequiredViewAsType(source, R.id.seat_et, "field 'seatEt'", EditTextLine.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", LimitEditText.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEt = null;
    target.locationEt = null;
    target.seatEt = null;
    target.remarkEt = null;
    target.deviceList = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;

    this.target = null;
  }
}
