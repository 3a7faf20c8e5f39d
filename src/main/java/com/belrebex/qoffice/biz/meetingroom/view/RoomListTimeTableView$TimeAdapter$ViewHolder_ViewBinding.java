/*
 * Butter Knife binding for the half-day header holder. The constructor looks up the label text and
 * the header container in the inflated item and assigns them to the holder. unbind clears both and
 * then the holder reference.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class RoomListTimeTableView$TimeAdapter$ViewHolder_ViewBinding<T extends RoomListTimeTableView.TimeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RoomListTimeTableView$TimeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTv = null;
    target.headerView = null;

    this.target = null;
  }
}
