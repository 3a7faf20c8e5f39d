/*
 * Connects PCManagerActivity's scan row to its onViewClicked method through a debouncing click
 * listener. The row is kept so unbind can detach that listener and release both the view and the
 * activity.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class PCManagerActivity_ViewBinding<T extends PCManagerActivity> implements Unbinder {
  protected T target;

  private View scanLayoutView;

  public PCManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'onViewClicked'");
    scanLayoutView = view;
    // The debouncing listener drops a tap that arrives right after a handled one, so a quick
    // double tap opens the scanner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    scanLayoutView.setOnClickListener(null);
    scanLayoutView = null;

    this.target = null;
  }
}
