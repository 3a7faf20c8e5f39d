/*
 * Binds PickAreaActivity's RecyclerView and wires its back button to the activity's back method.
 * back is what walks up the area history, not the system back key. unbind clears the field and the
 * listener and may run only once.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class PickAreaActivity_ViewBinding<T extends PickAreaActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public PickAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'mRecyclerView'", RecyclerView.class);
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'back'");
    // Debounced so a double tap pops at most one history level at a time.
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    // The listener is detached before the view reference is dropped, so a late tap cannot reach
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
