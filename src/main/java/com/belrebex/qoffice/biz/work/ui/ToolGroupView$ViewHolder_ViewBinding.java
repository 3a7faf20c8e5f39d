/*
 * Assigns the four views of a ToolGroupView.ViewHolder from its item layout and clears them again
 * on unbind. All lookups run at once in the constructor. unbind nulls each field and then its own
 * target reference, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

/**
 * Ids come from two R classes. bgLayout and nameTv use the base R, while iconView and statusFi use
 * com.belrebex.uban.R. Any missing view throws.
 */
public class ToolGroupView$ViewHolder_ViewBinding<T extends ToolGroupView.ViewHolder>
    implements Unbinder {
  protected T target;

  public ToolGroupView$ViewHolder_ViewBinding(T target, View source) {
    // Stored first so that unbind can later reach the same holder and null its fields.
    this.target = target;

    // The quoted field name is the label used in the error when this lookup fails.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.statusFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.status_fi, "field 'statusFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgLayout = null;
    target.iconView = null;
    target.nameTv = null;
    target.statusFi = null;

    // Clearing the reference is what makes the guard above reject any later unbind.
    this.target = null;
  }
}
