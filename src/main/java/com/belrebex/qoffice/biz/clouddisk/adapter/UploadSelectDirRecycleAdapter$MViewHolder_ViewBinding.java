/*
 * Connects the row holder of the upload folder picker to its layout. The constructor looks up five
 * required views by id and type into the holder's fields, and unbind sets them back to null.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.uban.R;

/** Binds the views of UploadSelectDirRecycleAdapter.MViewHolder; unbind clears them. */
public class UploadSelectDirRecycleAdapter$MViewHolder_ViewBinding<T extends UploadSelectDirRecycleAdapter.MViewHolder> implements Unbinder {
  protected T target;

  public UploadSelectDirRecycleAdapter$MViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.itemCb = Utils.findRequiredViewAsType(source, R.id.item_cb, "field 'itemCb'", CheckBox.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'fileType'", MagicImageView.class);
    // This id comes from the base module's R class, not the app's.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemCb = null;
    target.fileType = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvSize = null;

    this.target = null;
  }
}
