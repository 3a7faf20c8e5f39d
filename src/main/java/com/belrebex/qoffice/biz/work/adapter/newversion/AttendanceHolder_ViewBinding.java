/*
 * Binds the views of an AttendanceHolder row by looking each one up by resource id in the source
 * view and storing it into the holder's package-visible fields, then clears those fields again on
 * unbind. The constructor must run against the inflated row before the holder uses its views, and
 * unbind works once only.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class AttendanceHolder_ViewBinding<T extends AttendanceHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, when the id is absent from source or the view has
   * another type. The title id comes from the base module's resources rather than this module's.
   */
  public AttendanceHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvSample = Utils.findRequiredViewAsType(source, R.id.tv_sample, "field 'mTvSample'", TextView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mRlLoadingRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_root, "field 'mRlLoadingRoot'", RelativeLayout.class);
    target.mRlLoadingFailedRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_failed_root, "field 'mRlLoadingFailedRoot'", RelativeLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSample = null;
    target.mVpContent = null;
    target.mRlLoadingRoot = null;
    target.mRlLoadingFailedRoot = null;
    target.mRlRoot = null;
    target.mEmptyView = null;
    target.mIcon = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
