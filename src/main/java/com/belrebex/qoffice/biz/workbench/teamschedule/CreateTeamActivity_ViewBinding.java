/*
 * Binds the team-creation screen's back button, save text, name field and member view to the
 * activity's fields and sends taps on all four to its onClick. Each tap goes through a debouncing
 * listener that ignores a repeat tap arriving before the first is handled. unbind nulls the
 * fields, removes the four listeners and clears target, so a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

public class CreateTeamActivity_ViewBinding<T extends CreateTeamActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewRightTv;

  private View viewTeamName;

  private View viewAddMember;

  public CreateTeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing or renamed view fails when
    // ButterKnife.bind runs in onCreate.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The name field and member view get click listeners as well, and the activity's onClick
    // passes both to its default case.
    view = Utils.findRequiredView(source, R.id.team_name, "field 'teamName' and method 'onClick'");
    target.teamName = Utils.castView(view, R.id.team_name, "field 'teamName'", EditText.class);
    viewTeamName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_member_view, "field 'addMemberView' and method 'onClick'");
    target.addMemberView = Utils.castView(view, R.id.add_member_view, "field 'addMemberView'", SelectMemberView.class);
    viewAddMember = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.rightTv = null;
    target.teamName = null;
    target.addMemberView = null;

    // Clearing the listeners drops their references to the activity, which they hold through the
    // captured target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewTeamName.setOnClickListener(null);
    viewTeamName = null;
    viewAddMember.setOnClickListener(null);
    viewAddMember = null;

    this.target = null;
  }
}
