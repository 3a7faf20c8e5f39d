/*
 * Connects ApproveStartHolder's view fields to the views in its item layout and disconnects them
 * again. The constructor looks up each field's view by id in the source view and stores it on the
 * target holder, checked against the field's type. unbind then clears every field and the stored
 * target, so a binding can be released only once.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class ApproveStartHolder_ViewBinding<T extends ApproveStartHolder> implements Unbinder {
  protected T target;

  /**
   * Every field is filled here in one pass, so the holder's views are usable as soon as this
   * constructor returns.
   */
  public ApproveStartHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist. The quoted field description names the field in the
    // exception thrown when the id is missing or the view has the wrong type.
    target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.rlLoadingRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_root, "field 'rlLoadingRoot'", RelativeLayout.class);
    target.rlLoadingFailedRoot = Utils.findRequiredViewAsType(source, R.id.rl_loading_failed_root, "field 'rlLoadingFailedRoot'", RelativeLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvSample = Utils.findRequiredViewAsType(source, R.id.tv_sample, "field 'mTvSample'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'mTvCreate'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLookMore = null;
    target.llTitle = null;
    target.vpContent = null;
    target.viewDivider = null;
    target.tvPrompt = null;
    target.progress = null;
    target.rlLoadingRoot = null;
    target.rlLoadingFailedRoot = null;
    target.llEmpty = null;
    target.rlRoot = null;
    target.mIcon = null;
    target.mTvSample = null;
    target.mTvTitle = null;
    target.mTvCreate = null;

    // Dropping the target reference both releases the holder and marks this binding as used.
    this.target = null;
  }
}
