/*
 * Binds ActivationHolder's six view fields from its item view: the title, pager, loading panel,
 * failure panel, root layout and icon. unbind clears all six. Each lookup throws if the id is
 * missing or the view has another class, so the item layout must contain all six views.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class ActivationHolder_ViewBinding<T extends ActivationHolder> implements Unbinder {
  protected T target;

  public ActivationHolder_ViewBinding(T target, View source) {
    this.target = target;

    // tv_title comes from com.belrebex.base.R, matching the @BindView on mTvTitle; the other ids
    // come from com.belrebex.uban.R. Using the other R class would look up a different id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mRlLoadingRoot = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_loading_root, "field 'mRlLoadingRoot'", RelativeLayout.class);
    target.mRlLoadingFailedRoot = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_loading_failed_root, "field 'mRlLoadingFailedRoot'", RelativeLayout.class);
    // mRlRoot is the layout that ActivationHolder later adds its page indicator to.
    target.mRlRoot = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.sdv_icon, "field 'mIcon'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once per binding; the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mVpContent = null;
    target.mRlLoadingRoot = null;
    target.mRlLoadingFailedRoot = null;
    target.mRlRoot = null;
    target.mIcon = null;

    this.target = null;
  }
}
