/*
 * Binds the eight TaskHolder views by id from the inflated card into the holder's fields, and
 * nulls them again on unbind. The title id comes from the base module's resources, while the other
 * ids come from this module.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class TaskHolder_ViewBinding<T extends TaskHolder> implements Unbinder {
  protected T target;

  public TaskHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view is not
    // of the given class. A layout missing any of these ids therefore fails as soon as the holder
    // is built.
    target.mTvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'mTvLookMore'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mRlLoadingRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_root, "field 'mRlLoadingRoot'", RelativeLayout.class);
    target.mRlLoadingFailedRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_failed_root, "field 'mRlLoadingFailedRoot'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'mTvCreate'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLookMore = null;
    target.mLlContainer = null;
    target.mRlLoadingRoot = null;
    target.mRlLoadingFailedRoot = null;
    target.mEmptyView = null;
    target.mIcon = null;
    target.mTvCreate = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
