/*
 * Binds a position row's preview image, title and city text on top of the shared header views. The
 * three fields are cleared before the parent unbind clears the header and drops the target.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CollectionsAdapter$PositionViewHolder_ViewBinding<T extends CollectionsAdapter.PositionViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$PositionViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    // The same pic_view id is also bound by the link row binding, and each holder looks it up only
    // in its own inflated view.
    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    target.positionTitleTv = Utils.findRequiredViewAsType(source, R.id.position_title_tv, "field 'positionTitleTv'", TextView.class);
    target.cityPositionTv = Utils.findRequiredViewAsType(source, R.id.city_position_tv, "field 'cityPositionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picView = null;
    target.positionTitleTv = null;
    target.cityPositionTv = null;

    super.unbind();
  }
}
