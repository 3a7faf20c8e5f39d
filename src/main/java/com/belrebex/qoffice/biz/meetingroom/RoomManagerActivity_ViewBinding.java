/*
 * Connects RoomManagerActivity to its views: the constructor looks up the admin list and the back
 * button, failing if either is missing, and routes back clicks through a debouncing listener to
 * onViewClicked. unbind undoes both and can run only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class RoomManagerActivity_ViewBinding<T extends RoomManagerActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public RoomManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.adminList = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener guards against repeated quick clicks on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adminList = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
