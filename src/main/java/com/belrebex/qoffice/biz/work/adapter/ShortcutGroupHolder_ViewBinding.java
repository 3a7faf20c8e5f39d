/*
 * Binds the five view fields of a ShortcutGroupHolder to views in an inflated item layout, and
 * clears them again. The constructor looks up each view by id and casts it to the field's class.
 * It throws if an id is missing or the view has another class, so the layout must contain all five
 * views. unbind nulls the same fields and then the target.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ShortcutGroupHolder_ViewBinding<T extends ShortcutGroupHolder> implements Unbinder {
  protected T target;

  public ShortcutGroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtOperate = Utils.findRequiredViewAsType(source, R.id.txt_operate, "field 'txtOperate'", TextView.class);
    target.fiEdit = Utils.findRequiredViewAsType(source, R.id.fi_edit, "field 'fiEdit'", FontIcon.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once per binding: the first call sets target to null, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtOperate = null;
    target.fiEdit = null;
    target.container = null;
    target.llOperate = null;

    this.target = null;
  }
}
