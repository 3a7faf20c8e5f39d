/*
 * Binds SingleRankActivity's empty view and makes the back button call back() through a listener
 * that drops rapid repeat clicks. unbind clears the field and listener and throws if called twice.
 */
package com.belrebex.pedometer.rank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.pedometer.R;

public class SingleRankActivity_ViewBinding<T extends SingleRankActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SingleRankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.sev_rank, "field 'emptyView'", StandardEmptyView.class);
    View view;
    // The back view is looked up only to attach its listener, so no field of the activity holds
    // it.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
