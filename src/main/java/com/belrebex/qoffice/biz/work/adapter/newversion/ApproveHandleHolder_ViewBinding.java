/*
 * Fills each view field of an ApproveHandleHolder by looking up its id in the source view, and
 * clears them all on unbind. The description string passed with each lookup names the field in the
 * error raised when a required view is absent or has another type. unbind works once: it nulls
 * target at the end, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class ApproveHandleHolder_ViewBinding<T extends ApproveHandleHolder> implements Unbinder {
  /**
   * Holder being filled; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  public ApproveHandleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // tvTitle and mTvName use ids from the base module's R, the rest from the app's R, so the
    // layout must contain ids from both.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // viewDivider and dividerOperation are plain View fields, so no type check is made.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.dividerOperation = Utils.findRequiredView(source, R.id.divider_operation, "field 'dividerOperation'");
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.rlLoadingRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_root, "field 'rlLoadingRoot'", RelativeLayout.class);
    target.rlLoadingFailedRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_failed_root, "field 'rlLoadingFailedRoot'", RelativeLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvSample = Utils.findRequiredViewAsType(source, R.id.tv_sample, "field 'mTvSample'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLookMore = null;
    target.llTitle = null;
    target.tvTitle = null;
    target.vpContent = null;
    target.viewDivider = null;
    target.tvReject = null;
    target.dividerOperation = null;
    target.tvAgree = null;
    target.llOperation = null;
    target.progress = null;
    target.rlLoadingRoot = null;
    target.rlLoadingFailedRoot = null;
    target.llEmpty = null;
    target.rlRoot = null;
    target.mIcon = null;
    target.mTvSample = null;
    target.mTvName = null;

    // Dropping the holder reference both releases it and arms the guard above.
    this.target = null;
  }
}
