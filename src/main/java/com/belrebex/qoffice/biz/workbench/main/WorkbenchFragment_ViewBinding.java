/*
 * Binds WorkbenchFragment's view fields and click handlers to its layout and releases them in
 * unbind. The constructor resolves each id in source, stores the calendar, list, refresh, tip and
 * title views on target, and attaches debounced click listeners that call the fragment's handlers.
 * Several buttons share one handler: the four add entries all call addWorkbench(v), and the
 * previous-week and next-week buttons both call navigateWeekClick(v). Those handlers therefore
 * receive the clicked view to tell the sources apart. unbind nulls every field, removes every
 * listener and then the target, and throws if called again.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.WorkbenchTips;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.FullDayView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkbenchFragment_ViewBinding<T extends WorkbenchFragment> implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and that null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * Each view-prefixed field holds a clickable view only so unbind can detach its listener.
   * Several of them have no matching field on the fragment.
   */
  private View viewFiToday;

  private View viewTxtCreateTeam;

  private View viewTxtCreateSchedule;

  private View viewRlBg;

  private View viewViewSwitch;

  private View viewLlAddMeeting;

  private View viewLlAddMemo;

  private View viewLlAddTeamRemind;

  private View viewLlAddMatter;

  private View viewBtnPreWeek;

  private View viewBtnNextWeek;

  private View viewLlTeamPop;

  public WorkbenchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, and throws with the quoted description if the
    // id is absent or the view has another type.
    target.mCalendarViewPage = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'mCalendarViewPage'", ViewPager.class);
    target.mCalendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header, "field 'mCalendarHeaderView'", CalendarHeaderView.class);
    target.mFullDayView = Utils.findRequiredViewAsType(source, R.id.calendar_day_title_view, "field 'mFullDayView'", FullDayView.class);
    target.mCalendarContentLayout = Utils.findRequiredViewAsType(source, R.id.calendar_content_layout, "field 'mCalendarContentLayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_workbench, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_workbench, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once, cast, stored on the fragment,
    // remembered for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.fi_today, "field 'fiToday' and method 'setBackToToday'");
    target.fiToday = Utils.castView(view, R.id.fi_today, "field 'fiToday'", FontIcon.class);
    viewFiToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBackToToday();
      }
    });
    // mDivider and mBack are kept as plain View, so no type check applies to them. The divider and
    // empty-view ids come from the base module's R class, not the app's.
    target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.divider, "field 'mDivider'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mWorkbenchTips = Utils.findRequiredViewAsType(source, R.id.wt, "field 'mWorkbenchTips'", WorkbenchTips.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.mTxtWbTitle = Utils.findRequiredViewAsType(source, R.id.txt_wb_title, "field 'mTxtWbTitle'", TextView.class);
    target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mLlAddWorkbench = Utils.findRequiredViewAsType(source, R.id.ll_add_workbench, "field 'mLlAddWorkbench'", LinearLayout.class);
    target.mLlListTitle = Utils.findRequiredViewAsType(source, R.id.ll_list_title, "field 'mLlListTitle'", LinearLayout.class);
    target.txtWeekDes = Utils.findRequiredViewAsType(source, R.id.txt_week_des, "field 'txtWeekDes'", TextView.class);
    target.fiExpand = Utils.findRequiredViewAsType(source, R.id.fi_expand, "field 'fiExpand'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.txt_create_team, "field 'txtCreateTeam' and method 'createTeam'");
    target.txtCreateTeam = Utils.castView(view, R.id.txt_create_team, "field 'txtCreateTeam'", TextView.class);
    viewTxtCreateTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_create_schedule, "field 'txtCreateSchedule' and method 'createSchedule'");
    target.txtCreateSchedule = Utils.castView(view, R.id.txt_create_schedule, "field 'txtCreateSchedule'", TextView.class);
    viewTxtCreateSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createSchedule();
      }
    });
    // The rl_bg view is stored as rlBgBottom, and its click calls hiddenBg.
    view = Utils.findRequiredView(source, R.id.rl_bg, "field 'rlBgBottom' and method 'hiddenBg'");
    target.rlBgBottom = Utils.castView(view, R.id.rl_bg, "field 'rlBgBottom'", RelativeLayout.class);
    viewRlBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hiddenBg();
      }
    });
    // From here on, views get a listener but no fragment field; this one calls switchCalendarType.
    view = Utils.findRequiredView(source, R.id.view_switch, "method 'switchCalendarType'");
    viewViewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCalendarType();
      }
    });
    // The clicked view is passed through, so addWorkbench receives which of the meeting, memo,
    // team-remind or matter entries was tapped.
    view = Utils.findRequiredView(source, R.id.ll_add_meeting, "method 'addWorkbench'");
    viewLlAddMeeting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWorkbench(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_memo, "method 'addWorkbench'");
    viewLlAddMemo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWorkbench(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_team_remind, "method 'addWorkbench'");
    viewLlAddTeamRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWorkbench(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_matter, "method 'addWorkbench'");
    viewLlAddMatter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWorkbench(v);
      }
    });
    // The previous-week and next-week buttons share navigateWeekClick, and the view argument is
    // the only thing that tells the handler which one was pressed.
    view = Utils.findRequiredView(source, R.id.btn_pre_week, "method 'navigateWeekClick'");
    viewBtnPreWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateWeekClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_week, "method 'navigateWeekClick'");
    viewBtnNextWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateWeekClick(v);
      }
    });
    // The team pop row calls showTeamPop without passing the view.
    view = Utils.findRequiredView(source, R.id.ll_team_pop, "method 'showTeamPop'");
    viewLlTeamPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTeamPop();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment holds no views after unbinding. Listener-only views have
    // no field to clear and are handled below.
    target.mCalendarViewPage = null;
    target.mCalendarHeaderView = null;
    target.mFullDayView = null;
    target.mCalendarContentLayout = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.fiToday = null;
    target.mDivider = null;
    target.mEmptyView = null;
    target.mWorkbenchTips = null;
    target.txtTips = null;
    target.mTxtWbTitle = null;
    target.mBack = null;
    target.mLlAddWorkbench = null;
    target.mLlListTitle = null;
    target.txtWeekDes = null;
    target.fiExpand = null;
    target.txtCreateTeam = null;
    target.txtCreateSchedule = null;
    target.rlBgBottom = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call into the fragment.
    viewFiToday.setOnClickListener(null);
    viewFiToday = null;
    viewTxtCreateTeam.setOnClickListener(null);
    viewTxtCreateTeam = null;
    viewTxtCreateSchedule.setOnClickListener(null);
    viewTxtCreateSchedule = null;
    viewRlBg.setOnClickListener(null);
    viewRlBg = null;
    viewViewSwitch.setOnClickListener(null);
    viewViewSwitch = null;
    viewLlAddMeeting.setOnClickListener(null);
    viewLlAddMeeting = null;
    viewLlAddMemo.setOnClickListener(null);
    viewLlAddMemo = null;
    viewLlAddTeamRemind.setOnClickListener(null);
    viewLlAddTeamRemind = null;
    viewLlAddMatter.setOnClickListener(null);
    viewLlAddMatter = null;
    viewBtnPreWeek.setOnClickListener(null);
    viewBtnPreWeek = null;
    viewBtnNextWeek.setOnClickListener(null);
    viewBtnNextWeek = null;
    viewLlTeamPop.setOnClickListener(null);
    viewLlTeamPop = null;

    // Clearing target last arms the guard at the top of this method.
    this.target = null;
  }
}
