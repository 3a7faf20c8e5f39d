/*
 * Looks up the remarks container and the add-remarks layout of a remarks row when built, and nulls
 * both holder fields in unbind.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of ScheduleAdapter.RemarksHolder; unbind clears them. */
public class ScheduleAdapter$RemarksHolder_ViewBinding<T extends ScheduleAdapter.RemarksHolder> implements Unbinder {
  protected T target;

  public ScheduleAdapter$RemarksHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLlRemarksContainer = Utils.findRequiredViewAsType(source, R.id.ll_remarks_container, "field 'mLlRemarksContainer'", LinearLayout.class);
    target.mLlAddRemarks = Utils.findRequiredViewAsType(source, R.id.ll_add_remarks, "field 'mLlAddRemarks'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently;
    // the field is cleared last to mark that state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlRemarksContainer = null;
    target.mLlAddRemarks = null;

    this.target = null;
  }
}
