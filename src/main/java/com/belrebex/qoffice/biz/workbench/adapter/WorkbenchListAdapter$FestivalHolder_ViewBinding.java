/*
 * Finds the festival TextView of a list row when built and clears the holder's field on unbind; a
 * second unbind throws because the first one nulls the target at its end.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of WorkbenchListAdapter.FestivalHolder; unbind clears them. */
public class WorkbenchListAdapter$FestivalHolder_ViewBinding<T extends WorkbenchListAdapter.FestivalHolder> implements Unbinder {
  protected T target;

  public WorkbenchListAdapter$FestivalHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the row lacks the id or the view found is not a TextView.
    target.txtFestival = Utils.findRequiredViewAsType(source, R.id.txt_festival, "field 'txtFestival'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtFestival = null;

    this.target = null;
  }
}
