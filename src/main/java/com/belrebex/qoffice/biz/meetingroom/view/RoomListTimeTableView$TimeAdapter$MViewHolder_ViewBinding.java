/*
 * Butter Knife binding for the hour-cell holder. The constructor finds the left bar, right bar and
 * hour text in the inflated item and stores them on the holder. unbind nulls all three and then
 * drops the holder reference.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class RoomListTimeTableView$TimeAdapter$MViewHolder_ViewBinding<T extends RoomListTimeTableView.TimeAdapter.MViewHolder> implements Unbinder {
  protected T target;

  public RoomListTimeTableView$TimeAdapter$MViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftView = null;
    target.rightView = null;
    target.timeTv = null;

    this.target = null;
  }
}
