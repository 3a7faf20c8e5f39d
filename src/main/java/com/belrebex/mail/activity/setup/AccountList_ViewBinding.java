/*
 * Connects AccountList's annotated fields to views found in the given source view and wires the
 * settings action to a debounced click listener that calls setting(). unbind releases each view
 * reference and the listener; a second call throws IllegalStateException because target is already
 * null.
 */
package com.belrebex.mail.activity.setup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AccountList_ViewBinding<T extends AccountList> implements Unbinder {
  protected T target;

  private View settingView;

  public AccountList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", ListView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.refreshableView = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshableView'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.action_setting, "method 'setting'");
    settingView = view;
    // The debouncing listener suppresses repeated clicks in quick succession before calling
    // setting().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressList = null;
    target.topBar = null;
    target.refreshableView = null;

    // Removing the click listener keeps the view from holding the activity reachable.
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
