/*
 * Binds VisitorInputCodeActivity's view fields to views found in a source view and sends clicks
 * from six of them to the activity's onViewClicked. For each clickable view it also keeps its own
 * reference, so unbind can detach the listener after the activity's fields are cleared. Required
 * lookups throw when a view id is absent, using the quoted description in the message. unbind
 * nulls every field it set and then its own target, so a second unbind fails.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class VisitorInputCodeActivity_ViewBinding<T extends VisitorInputCodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these six fields holds a view that has a click listener and is used only to remove
   * that listener in unbind.
   */
  private View topLayoutView;
  private View reservationItemView;
  private View historItemView;
  private View bottomLayoutView;
  private View scanIconView;
  private View submitView;

  /**
   * Clicks pass through DebouncingOnClickListener, which drops a click arriving before the
   * previous one has been let through, so double taps don't open screens twice.
   */
  public VisitorInputCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view gets no click listener, so only the target field is set.
    target.inputCodeLayout = Utils.findRequiredView(source, R.id.input_code_layout, "field 'inputCodeLayout'");
    view = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout' and method 'onViewClicked'");
    target.topLayout = view;
    topLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_item, "field 'reservationItem' and method 'onViewClicked'");
    target.reservationItem = view;
    reservationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.histor_item, "field 'historItem' and method 'onViewClicked'");
    target.historItem = view;
    historItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout' and method 'onViewClicked'");
    target.bottomLayout = view;
    bottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_icon, "field 'scanIcon' and method 'onViewClicked'");
    target.scanIcon = view;
    scanIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up and cast to EditText in one call, since it takes no click listener.
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_submit, "field 'ibSubmit' and method 'onViewClicked'");
    // castView throws if the found view is not a Button, naming the field in the message.
    target.ibSubmit = Utils.castView(view, R.id.ib_submit, "field 'ibSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the base module's R, unlike the others.
    target.rootLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputCodeLayout = null;
    target.topLayout = null;
    target.reservationItem = null;
    target.historItem = null;
    target.bottomLayout = null;
    target.scanIcon = null;
    target.codeEt = null;
    target.ibSubmit = null;
    target.rootLayout = null;

    // Listeners are removed through the kept references, because the activity's own fields were
    // nulled just above.
    topLayoutView.setOnClickListener(null);
    topLayoutView = null;
    reservationItemView.setOnClickListener(null);
    reservationItemView = null;
    historItemView.setOnClickListener(null);
    historItemView = null;
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
    scanIconView.setOnClickListener(null);
    scanIconView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // Cleared last so the null check at the top detects repeated calls.
    this.target = null;
  }
}
