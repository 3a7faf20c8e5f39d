/*
 * Wires a ShareActivity to its layout: four IconViews go into its fields, and the scan icon goes
 * into erweima with a debounced click handler that calls swichLog with the clicked view. unbind,
 * allowed once, nulls those fields, detaches the handler and drops the target.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.uban.R;

/** Binds the views and click handlers of ShareActivity; unbind clears them. */
public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View scanIconView;

  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
    target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
    view = Utils.findRequiredView(source, R.id.scanIcon, "field 'erweima' and method 'swichLog'");
    // One lookup serves both the field and the click handler; castView checks that the view is an
    // ImageView and throws if not.
    target.erweima = Utils.castView(view, R.id.scanIcon, "field 'erweima'", ImageView.class);
    scanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swichLog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUban = null;
    target.ivWeChat = null;
    target.ivMoment = null;
    target.ivQQ = null;
    target.erweima = null;

    scanIconView.setOnClickListener(null);
    scanIconView = null;

    this.target = null;
  }
}
