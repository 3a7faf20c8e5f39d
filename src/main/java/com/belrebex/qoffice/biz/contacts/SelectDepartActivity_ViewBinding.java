/*
 * Connects SelectDepartActivity's annotated fields to views in its layout and routes clicks on
 * four views to confirm, onClearText, onSearch and onBack. The constructor does all lookups and
 * listener setup once, and unbind reverses them.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.textview.NestedEditText;

public class SelectDepartActivity_ViewBinding<T extends SelectDepartActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can remove their click listeners; the back view has no
   * field in the activity.
   */
  private View view2131689652;

  private View view2131689691;

  private View view2131690095;

  private View view2131689801;

  /**
   * Each required lookup fails when the id is missing or the view has the wrong type, and the
   * quoted text names the field or method in the error. DebouncingOnClickListener drops a click
   * that follows right after another.
   */
  public SelectDepartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    view2131689801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'mTitleView'", TextView.class);
    target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.recycler_view, "field 'mSelectRecyclerView'", RecyclerView.class);
    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchTextView'", NestedEditText.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'mSearchCloseView' and method 'onClearText'");
    target.mSearchCloseView = Utils.castView(view, R.id.img_delete, "field 'mSearchCloseView'", ImageView.class);
    view2131690095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'onSearch'");
    target.mSearchView = view;
    view2131689691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.mSearchLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.et_search_layout, "field 'mSearchLayout'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'onBack'");
    view2131689652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConfirmBtn = null;
    target.mTitleView = null;
    target.mSelectRecyclerView = null;
    target.mSearchTextView = null;
    target.mSearchCloseView = null;
    target.mSearchView = null;
    target.mSearchLayout = null;

    // Detaching the listeners means the views no longer reach the activity through the anonymous
    // listeners that captured target.
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131690095.setOnClickListener(null);
    view2131690095 = null;
    view2131689691.setOnClickListener(null);
    view2131689691 = null;
    view2131689652.setOnClickListener(null);
    view2131689652 = null;

    this.target = null;
  }
}
