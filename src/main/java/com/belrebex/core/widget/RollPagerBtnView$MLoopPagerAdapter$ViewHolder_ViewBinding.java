/*
 * This class wires a banner page's view holder to its views with ButterKnife. The constructor
 * looks up the required image view (as SimpleDraweeView) and the close view inside the inflated
 * page and stores them on the holder. unbind clears both references and the stored target.
 */
package com.belrebex.core.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class RollPagerBtnView$MLoopPagerAdapter$ViewHolder_ViewBinding<T extends RollPagerBtnView.MLoopPagerAdapter.ViewHolder>
        implements Unbinder {
  protected T target;

  public RollPagerBtnView$MLoopPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.close = Utils.findRequiredView(source, com.belrebex.uban.R.id.close, "field 'close'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.close = null;

    this.target = null;
  }
}
