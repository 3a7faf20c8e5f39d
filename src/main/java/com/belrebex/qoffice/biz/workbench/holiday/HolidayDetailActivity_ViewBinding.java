/*
 * Connects HolidayDetailActivity's annotated fields and click methods to the views of its layout,
 * and undoes that in unbind. The constructor looks up each view by id in source, casts it to the
 * field's type and stores it on target. The back icon and the new-memo text also get listeners
 * that call back() and newMemo(). unbind clears every field and listener, and a second call
 * throws.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class HolidayDetailActivity_ViewBinding<T extends HolidayDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on it; viewNewMemoTv serves the same purpose.
   */
  private View viewBackFi;

  private View viewNewMemoTv;

  public HolidayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing, so a layout
    // change surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'back'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    viewBackFi = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // double tap does not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.holidayNameTv = Utils.findRequiredViewAsType(source, R.id.holiday_name_tv, "field 'holidayNameTv'", TextView.class);
    target.holidayDescTv = Utils.findRequiredViewAsType(source, R.id.holiday_desc_tv, "field 'holidayDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_memo_tv, "field 'newMemoTv' and method 'newMemo'");
    target.newMemoTv = Utils.castView(view, R.id.new_memo_tv, "field 'newMemoTv'", TextView.class);
    viewNewMemoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newMemo();
      }
    });
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first call, so this guard makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.weekdayTv = null;
    target.holidayNameTv = null;
    target.holidayDescTv = null;
    target.newMemoTv = null;
    target.bodyScrollView = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    viewBackFi.setOnClickListener(null);
    viewBackFi = null;
    viewNewMemoTv.setOnClickListener(null);
    viewNewMemoTv = null;

    this.target = null;
  }
}
