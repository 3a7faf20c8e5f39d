/*
 * Looks up the holder's icon, name and root views inside the item view and stores them in the
 * holder's fields, with Utils.findRequiredViewAsType failing if a view is missing or of another
 * type. unbind clears those fields and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class OrgGridAdapter$OrgGridHolder_ViewBinding<T extends OrgGridAdapter.OrgGridHolder> implements Unbinder {
  protected T target;

  public OrgGridAdapter$OrgGridHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the null check above is what rejects a repeated
    // unbind.
    this.target = null;

    target.mSimpleDraweeView = null;
    target.mTvName = null;
    target.mRlRoot = null;
  }
}
