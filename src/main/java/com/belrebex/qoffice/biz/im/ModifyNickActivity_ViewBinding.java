/*
 * ButterKnife binding for ModifyNickActivity. The constructor looks up three required views in the
 * source view, stores them in the activity's fields, and gives save and clear debouncing click
 * listeners that call target.save and target.clear. unbind clears those fields and listeners and
 * refuses to run twice.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ModifyNickActivity_ViewBinding<T extends ModifyNickActivity> implements Unbinder {
  protected T target;

  private View saveView;

  private View clearView;

  public ModifyNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.group_name_text, "field 'mEditText'", EditText.class);
    // findRequiredView throws if the id is missing, and uses the description string in its error
    // message.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveView' and method 'save'");
    target.mSaveView = view;
    saveView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name_clear, "field 'mClearView' and method 'clear'");
    target.mClearView = view;
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mSaveView = null;
    target.mClearView = null;

    saveView.setOnClickListener(null);
    saveView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
