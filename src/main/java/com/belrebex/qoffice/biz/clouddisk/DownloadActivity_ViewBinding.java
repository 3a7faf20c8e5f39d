/*
 * Connects DownloadActivity to its layout. The constructor finds each required view by id, stores
 * it in the activity's fields and attaches debounced click listeners, and unbind later undoes all
 * of this. All four click listeners call the same target.onClick(View), so that method must tell
 * the views apart by id.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views and click handlers of DownloadActivity; unbind clears them. */
public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
  protected T target;

  private View btnDownloadView;

  private View btnCancleView;

  private View reDownloadView;

  private View fileLayoutView;

  public DownloadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in its message. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageView.class);
    btnDownloadView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", ImageView.class);
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutProgressbar = Utils.findRequiredViewAsType(source, R.id.layout_progressbar, "field 'layoutProgressbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.re_download, "field 'reDownload' and method 'onClick'");
    target.reDownload = Utils.castView(view, R.id.re_download, "field 'reDownload'", Button.class);
    reDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a click handler but no activity field, so it is kept only here for unbind.
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'onClick'");
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnDownload = null;
    target.btnCancle = null;
    target.layoutProgressbar = null;
    target.reDownload = null;

    // The listeners are removed because each one captures the activity, so clearing them stops the
    // views from keeping it reachable.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
    reDownloadView.setOnClickListener(null);
    reDownloadView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;

    this.target = null;
  }
}
