/*
 * Finds the back icon, title, right text, top bar and fragment frame of the common tool screen in
 * the source view and stores them in the activity's fields, and clears them on unbind.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class CommonToolActivity_ViewBinding<T extends CommonToolActivity> implements Unbinder {
  protected T target;

  public CommonToolActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws with the field name if the id is missing or the view is of
    // another type, so a layout mismatch fails while the screen is being set up.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null first, so a second unbind call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.topBar = null;
    target.frameLayout = null;
  }
}
