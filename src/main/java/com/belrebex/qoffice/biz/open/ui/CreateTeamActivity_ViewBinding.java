/*
 * Binds CreateTeamActivity's form views and routes taps on the area and industry rows into its
 * onItemClick. Both rows share that one method, which tells them apart by view id. unbind nulls
 * the view fields and detaches both click listeners, and may run only once.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

public class CreateTeamActivity_ViewBinding<T extends CreateTeamActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View viewSelectArea;

  private View viewSelectIndustry;

  public CreateTeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEdtTeamName = Utils.findRequiredViewAsType(source, R.id.edt_team_name, "field 'mEdtTeamName'", EditText.class);
    target.mTxtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'mTxtArea'", TextView.class);
    target.mTxtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'mTxtIndustry'", TextView.class);
    target.mSelectMemberView = Utils.findRequiredViewAsType(source, R.id.smv_member, "field 'mSelectMemberView'", SelectMemberView.class);
    target.mBtnCreateTeam = Utils.findRequiredViewAsType(source, R.id.btn_create_team, "field 'mBtnCreateTeam'", Button.class);
    viewSelectArea = Utils.findRequiredView(source, R.id.ll_select_area, "method 'onItemClick'");
    // DebouncingOnClickListener runs doClick for the first of several quick taps and drops the
    // rest, so double taps do not open the picker twice.
    viewSelectArea.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClick(view);
      }
    });
    viewSelectIndustry = Utils.findRequiredView(source, R.id.ll_select_industry, "method 'onItemClick'");
    viewSelectIndustry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtTeamName = null;
    target.mTxtArea = null;
    target.mTxtIndustry = null;
    target.mSelectMemberView = null;
    target.mBtnCreateTeam = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
    viewSelectIndustry.setOnClickListener(null);
    viewSelectIndustry = null;

    this.target = null;
  }
}
