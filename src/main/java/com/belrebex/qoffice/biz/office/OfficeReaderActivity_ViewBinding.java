/*
 * Binds OfficeReaderActivity's title view and four button views from its layout, and routes every
 * button click to onViewClicked. The constructor must run after the content view is set, because
 * each id is looked up in source. unbind reverses the binding by clearing the activity's fields
 * and detaching the listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.office;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class OfficeReaderActivity_ViewBinding<T extends OfficeReaderActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are kept so unbind can remove the listeners set on them.
   */
  private View sendEmailView;

  private View sendImView;

  private View saveCloudView;

  private View otherAppOpenView;

  public OfficeReaderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every bound id has to exist.
    view = Utils.findRequiredView(source, R.id.ll_send_email, "field 'mLlSendEmail' and method 'onViewClicked'");
    target.mLlSendEmail = Utils.castView(view, R.id.ll_send_email, "field 'mLlSendEmail'", LinearLayout.class);
    sendEmailView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
    // starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_im, "field 'mLlSendIm' and method 'onViewClicked'");
    target.mLlSendIm = Utils.castView(view, R.id.ll_send_im, "field 'mLlSendIm'", LinearLayout.class);
    sendImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_cloud, "field 'mLlSaveCloud' and method 'onViewClicked'");
    target.mLlSaveCloud = Utils.castView(view, R.id.ll_save_cloud, "field 'mLlSaveCloud'", LinearLayout.class);
    saveCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_app_open, "field 'mLlOtherAppOpen' and method 'onViewClicked'");
    target.mLlOtherAppOpen = Utils.castView(view, R.id.ll_other_app_open, "field 'mLlOtherAppOpen'", LinearLayout.class);
    otherAppOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title view is bound without a click listener, so there is no view to keep for it.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSendEmail = null;
    target.mLlSendIm = null;
    target.mLlSaveCloud = null;
    target.mLlOtherAppOpen = null;
    target.mTxtTitle = null;

    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
    sendImView.setOnClickListener(null);
    sendImView = null;
    saveCloudView.setOnClickListener(null);
    saveCloudView = null;
    otherAppOpenView.setOnClickListener(null);
    otherAppOpenView = null;

    this.target = null;
  }
}
