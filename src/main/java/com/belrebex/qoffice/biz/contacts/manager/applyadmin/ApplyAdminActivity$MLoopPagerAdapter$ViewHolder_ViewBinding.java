/*
 * Binds the banner ViewHolder's image and close views from an inflated item view. unbind clears
 * both fields and the held target. It may run only once, since a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding<T extends ApplyAdminActivity.MLoopPagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view is not a SimpleDraweeView.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.close = Utils.findRequiredView(source, com.belrebex.uban.R.id.close, "field 'close'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.close = null;

    this.target = null;
  }
}
