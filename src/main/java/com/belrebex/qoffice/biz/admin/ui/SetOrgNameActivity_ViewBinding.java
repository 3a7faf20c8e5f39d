/*
 * Binds SetOrgNameActivity's save button, name field and clear button. Both buttons send clicks
 * through debouncing listeners to the activity's onViewClicked, which branches on the view id.
 * unbind nulls the activity's fields, then detaches and drops the two click views, then drops the
 * activity.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SetOrgNameActivity_ViewBinding<T extends SetOrgNameActivity> implements Unbinder {
  protected T target;

  private View saveBtnView;

  private View clearBtnView;

  public SetOrgNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // setOnClickListener makes the view clickable. The activity's setClickable(false) after binding
    // and the watcher's, when the text changes, hold because they run later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name field gets no listener here; the activity adds its text watcher after binding.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target check makes a second unbind throw instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveBtn = null;
    target.nameEdit = null;
    target.clearBtn = null;

    // The separate saveBtnView and clearBtnView references let the listeners be removed after the
    // activity's fields were nulled above.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;

    this.target = null;
  }
}
