/*
 * Binds the signature activity's views and clicks in the ButterKnife style. The constructor looks
 * up each required view in source and assigns it to the target's fields. It attaches listeners to
 * complete, cancel and clear, and all three call target.onClick. unbind reverses this by clearing
 * the fields, detaching the listeners and dropping the target, and a second unbind throws.
 */
package com.belrebex.qoffice.biz.autograph;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.graffitiview.AutographView;
import com.belrebex.uban.R;

public class AutographActivity_ViewBinding<T extends AutographActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View completeView;

  private View cancelView;

  private View clearView;

  public AutographActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mIvAutograph = Utils.findRequiredViewAsType(source, R.id.iv_autograph, "field 'mIvAutograph'", ImageView.class);
    target.mAvSign = Utils.findRequiredViewAsType(source, R.id.av_sign, "field 'mAvSign'", AutographView.class);
    View view;
    // tv_complete is both a field and a click target, so it is fetched once as a View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'onClick'");
    target.mTvComplete = Utils.castView(view, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
    completeView = view;
    // The debouncing listener drops a repeated click that arrives in quick succession, so a double
    // tap cannot start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AutographActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAutograph = null;
    target.mAvSign = null;
    target.mTvComplete = null;

    completeView.setOnClickListener(null);
    completeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
