/*
 * Connects a cloud-disk file row holder to its layout. The constructor fills fourteen view fields
 * by required id and type, and unbind clears each of them and then drops the target.
 */
package com.belrebex.qoffice.biz.clouddisk.download.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** Binds the views of DiskFileItemViewHolder; unbind clears them. */
public class DiskFileItemViewHolder_ViewBinding<T extends DiskFileItemViewHolder> implements Unbinder {
  protected T target;

  public DiskFileItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has another type, so the row layout must
    // contain every one of these views.
    target.itemCb = Utils.findRequiredViewAsType(source, R.id.item_cb, "field 'itemCb'", CheckBox.class);
    target.haveDownload = Utils.findRequiredViewAsType(source, R.id.have_download, "field 'haveDownload'", ImageView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'fileType'", SimpleDraweeView.class);
    target.shareTo = Utils.findRequiredViewAsType(source, R.id.share_to, "field 'shareTo'", TextView.class);
    target.layoutProgressbar = Utils.findRequiredViewAsType(source, R.id.layout_progressbar, "field 'layoutProgressbar'", LinearLayout.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    // The title id comes from the base module's R class; the others come from the app's.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.reUpload = Utils.findRequiredViewAsType(source, R.id.re_upload, "field 'reUpload'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'more'", ImageView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.itemMenu = Utils.findRequiredViewAsType(source, R.id.item_menu, "field 'itemMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the holder no longer keeps its views
    // after unbind.
    target.itemCb = null;
    target.haveDownload = null;
    target.fileType = null;
    target.shareTo = null;
    target.layoutProgressbar = null;
    target.layoutDate = null;
    target.tvTitle = null;
    target.tvSize = null;
    target.tvDate = null;
    target.reUpload = null;
    target.more = null;
    target.speed = null;
    target.mProgressbar = null;
    target.itemMenu = null;

    this.target = null;
  }
}
