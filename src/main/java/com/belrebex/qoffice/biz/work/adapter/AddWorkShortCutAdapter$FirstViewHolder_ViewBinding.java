/*
 * Fills the five view fields of an AddWorkShortCutAdapter header-row holder from the
 * item_add_work_first layout, and nulls them on unbind. The binding works only once; after unbind,
 * target is null and a second unbind throws.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class AddWorkShortCutAdapter$FirstViewHolder_ViewBinding<T extends AddWorkShortCutAdapter.FirstViewHolder> implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  public AddWorkShortCutAdapter$FirstViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A typed lookup fails, naming the quoted field, when the id is absent or the view is of
    // another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.addMoveTv = Utils.findRequiredViewAsType(source, R.id.add_move_tv, "field 'addMoveTv'", TextView.class);
    // The divider and margin spacer are plain Views, so only their presence in the layout is
    // required.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.marginBottomView = Utils.findRequiredView(source, R.id.margin_bottom_view, "field 'marginBottomView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.nameTv = null;
    target.addMoveTv = null;
    target.dividerView = null;
    target.marginBottomView = null;

    this.target = null;
  }
}
