/*
 * Connects the remark screen's layout views to the activity's bound fields and routes taps on back
 * and right_tv to its onClick, as requested by ButterKnife.bind in onCreate. unbind reverses this
 * by clearing the fields and both click listeners, and a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

public class CreateScheduleRemarkActivity_ViewBinding<T extends CreateScheduleRemarkActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewRightTv;

  public CreateScheduleRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing or renamed view fails at
    // bind time rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // The debouncing listener ignores a repeat tap arriving before the first has been handled, so
    // a quick double tap on back or save reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addMemberView = Utils.findRequiredViewAsType(source, R.id.add_member_view, "field 'addMemberView'", SelectMemberView.class);
    target.remarksContent = Utils.findRequiredViewAsType(source, R.id.remarks_content, "field 'remarksContent'", LimitEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.titleTv = null;
    target.rightTv = null;
    target.addMemberView = null;
    target.remarksContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;

    this.target = null;
  }
}
