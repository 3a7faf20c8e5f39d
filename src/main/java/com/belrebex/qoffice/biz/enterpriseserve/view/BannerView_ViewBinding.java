/*
 * At construction, finds the title, the banner RecyclerView and the more view in the source view
 * and stores them on the target. unbind nulls all three fields and then the target, so it can run
 * only once.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of BannerView; unbind clears them. */
public class BannerView_ViewBinding<T extends BannerView> implements Unbinder {
  protected T target;

  public BannerView_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.bannerList = Utils.findRequiredViewAsType(source, R.id.banner_list, "field 'bannerList'", RecyclerView.class);
    // Bound as a plain View with no type check, so any kind of view under this id works; only its
    // absence throws.
    target.more = Utils.findRequiredView(source, R.id.more, "field 'more'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target was nulled at the end of an earlier unbind, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.bannerList = null;
    target.more = null;

    this.target = null;
  }
}
