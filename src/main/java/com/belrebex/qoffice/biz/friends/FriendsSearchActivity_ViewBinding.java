/*
 * Connects FriendsSearchActivity's annotated fields to views found under the given root. Clicks on
 * the back button, search box and delete icon go to the activity's onClick, each through a
 * DebouncingOnClickListener. The clicked views are also kept here so unbind can detach their
 * listeners and drop every reference. After that, a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FriendsSearchActivity_ViewBinding<T extends FriendsSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this view's click listener after the target's fields are cleared.
   */
  private View view2131689652;

  private View view2131690095;

  private View view2131690525;

  public FriendsSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    view2131689652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.et_search, "field 'searchInput' and method 'onClick'");
    // castView checks that the search box really is an EditText before storing it.
    target.searchInput = Utils.castView(view, com.belrebex.base.R.id.et_search, "field 'searchInput'", EditText.class);
    view2131690095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = view;
    view2131690525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.searchInput = null;
    target.imgDelete = null;
    target.searchList = null;
    target.emptyView = null;

    view2131689652.setOnClickListener(null);
    view2131689652 = null;
    view2131690095.setOnClickListener(null);
    view2131690095 = null;
    view2131690525.setOnClickListener(null);
    view2131690525 = null;

    this.target = null;
  }
}
