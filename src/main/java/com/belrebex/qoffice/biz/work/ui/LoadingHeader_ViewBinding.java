/*
 * Binds the four views of LoadingHeader: the constructor looks each id up in the source view and
 * assigns the matching field on the target, and unbind clears those fields and then the target
 * reference. Because target is null after the first unbind, a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class LoadingHeader_ViewBinding<T extends LoadingHeader> implements Unbinder {
  protected T target;

  public LoadingHeader_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // is of another class.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'mViewPager'", ViewPager.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlLoading = null;
    target.mRlRoot = null;
    target.mViewPager = null;
    target.mIvCircle = null;

    this.target = null;
  }
}
