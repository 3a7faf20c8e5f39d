/*
 * Binds the five header and grid views of ToolGroupView from the given source view and releases
 * them on unbind. The constructor assigns each field by id and expected class, and fails if any
 * view is absent or of the wrong type. unbind nulls each field and then its own target reference,
 * so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ToolGroupView_ViewBinding<T extends ToolGroupView> implements Unbinder {
  protected T target;

  public ToolGroupView_ViewBinding(T target, View source) {
    this.target = target;

    // Every id here comes from com.belrebex.uban.R, matching the @BindView annotations on
    // ToolGroupView's fields.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
    target.deleteFi = Utils.findRequiredViewAsType(source, R.id.delete_fi, "field 'deleteFi'", FontIcon.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.descTv = null;
    target.editFi = null;
    target.deleteFi = null;
    target.recyclerView = null;

    this.target = null;
  }
}
