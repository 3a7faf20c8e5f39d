/*
 * Wires the dialog's views to AdDialogActivity. The constructor looks up the image, the close
 * button and the root layout in the source view. It stores the image in the target's
 * introImageView field and gives each view a debouncing listener that forwards to target.onClick.
 * unbind removes the listeners and clears the references.
 */
package com.belrebex.qoffice.biz.advert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class AdDialogActivity_ViewBinding<T extends AdDialogActivity> implements Unbinder {
  protected T target;

  private View viewIntroImageView;

  private View viewCloseBtn;

  private View viewRootLayout;

  public AdDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, quoting the description text, when the id is absent, so all three
    // ids must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
    viewIntroImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must call unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.introImageView = null;

    viewIntroImageView.setOnClickListener(null);
    viewIntroImageView = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;

    this.target = null;
  }
}
