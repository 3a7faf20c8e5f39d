/*
 * Fills EditTextLine's bound fields from a source view and clears them again on unbind.
 */
package com.belrebex.core.widget.edittext;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class EditTextLine_ViewBinding<T extends EditTextLine> implements Unbinder {
  protected T target;

  public EditTextLine_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or of the wrong
    // type, so the layout must contain all four ids.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.line_name_tv, "field 'nameTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.line_name_et, "field 'nameEt'", EditText.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, com.belrebex.base.R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.nameTv = null;
    target.nameEt = null;
    target.lineLayout = null;
    target.divider = null;

    this.target = null;
  }
}
