/*
 * Binds AdminHolder's greeting text, manage link and manage icon from its item view, throwing on a
 * missing id, and clears them in unbind. unbind may run once.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AdminHolder_ViewBinding<T extends AdminHolder> implements Unbinder {
  protected T target;

  public AdminHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'mTvHello'", TextView.class);
    target.mTvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'mTvManage'", TextView.class);
    // The icon is bound as a plain View, so fi_manage may be any view class; the two text fields
    // must be TextViews.
    target.mFiManage = Utils.findRequiredView(source, R.id.fi_manage, "field 'mFiManage'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHello = null;
    target.mTvManage = null;
    target.mFiManage = null;

    this.target = null;
  }
}
