/*
 * Wires the four views of a NewAddedCardAdapter row holder from its inflated layout and clears
 * them again. The constructor looks up each view by id and fails if one is missing or of the wrong
 * type. unbind nulls the fields and may run only once, since a second call finds target already
 * null and throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class NewAddedCardAdapter$ViewHolder_ViewBinding<T extends NewAddedCardAdapter.ViewHolder> implements Unbinder
{
  protected T target;

  public NewAddedCardAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dragFi = Utils.findRequiredViewAsType(source, R.id.drag_fi, "field 'dragFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deleteIv = null;
    target.iconView = null;
    target.titleTv = null;
    target.dragFi = null;

    // Dropping the target also makes this binder the marker for a finished unbind.
    this.target = null;
  }
}
