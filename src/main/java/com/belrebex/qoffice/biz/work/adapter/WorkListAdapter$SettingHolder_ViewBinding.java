/*
 * Fills the underlined link text and its clickable row in WorkListAdapter's SettingHolder from the
 * item view, and clears both in unbind. A missing id or wrong view class makes the constructor
 * throw. A second unbind throws because target is already null.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WorkListAdapter$SettingHolder_ViewBinding<T extends WorkListAdapter.SettingHolder> implements Unbinder {
  protected T target;

  public WorkListAdapter$SettingHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvGoNew = Utils.findRequiredViewAsType(source, R.id.tv_go_new, "field 'mTvGoNew'", TextView.class);
    target.mLlGoNew = Utils.findRequiredViewAsType(source, R.id.ll_go_new, "field 'mLlGoNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvGoNew = null;
    target.mLlGoNew = null;

    this.target = null;
  }
}
