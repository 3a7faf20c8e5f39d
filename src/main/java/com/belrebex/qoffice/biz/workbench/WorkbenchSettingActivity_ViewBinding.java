/*
 * Binds the clear row of WorkbenchSettingActivity to its clear method with a debounced click
 * listener and undoes that binding on unbind.
 */
package com.belrebex.qoffice.biz.workbench;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WorkbenchSettingActivity_ViewBinding<T extends WorkbenchSettingActivity> implements Unbinder {
  protected T target;

  private View clearView;

  public WorkbenchSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          // DebouncingOnClickListener passes only the first of several rapid taps to this method.
          target.clear();
          }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing the listener drops the anonymous class's reference to the activity.
      clearView.setOnClickListener(null);
      clearView = null;

    this.target = null;
  }
}
