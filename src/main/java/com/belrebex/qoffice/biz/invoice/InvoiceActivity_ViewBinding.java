/*
 * Binds the invoice list screen's views and clicks. It stores the empty container, the list, the
 * tips text and both add buttons into the activity's fields, and sends clicks on both add buttons
 * and on the back id to the single addTitle method, which switches on the view id. unbind clears
 * every field and listener and throws if called a second time.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class InvoiceActivity_ViewBinding<T extends InvoiceActivity> implements Unbinder {
  /**
   * Cleared by unbind and checked there to reject a second unbind.
   */
  protected T target;

  private View addPublicView;

  private View addPersonalView;

  private View backView;

  public InvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The container field is a plain View, so it is looked up without a type cast.
    target.mEmptyContainer = Utils.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'mTxtTips'", TextView.class);
    // Each button is looked up once and then cast, so the same view serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_add_public, "field 'mBtnAddPulic' and method 'addTitle'");
    target.mBtnAddPulic = Utils.castView(view, R.id.btn_add_public, "field 'mBtnAddPulic'", Button.class);
    addPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_personal, "field 'mBtnAddPersonal' and method 'addTitle'");
    target.mBtnAddPersonal = Utils.castView(view, R.id.btn_add_personal, "field 'mBtnAddPersonal'", Button.class);
    addPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTitle(v);
      }
    });
    // Back has no field, only a click listener, and it shares addTitle with the add buttons.
    view = Utils.findRequiredView(source, R.id.back, "method 'addTitle'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTitle(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared, so fields are never nulled twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyContainer = null;
    target.mRecyclerView = null;
    target.mTxtTips = null;
    target.mBtnAddPulic = null;
    target.mBtnAddPersonal = null;

    // All three listeners are detached so clicks after unbind no longer reach the activity.
    addPublicView.setOnClickListener(null);
    addPublicView = null;
    addPersonalView.setOnClickListener(null);
    addPersonalView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
