/*
 * Each bound field gets a view found by id in source in the constructor and is set back to null in
 * unbind. Both places must name the same fields, or a view would stay referenced after unbind or
 * never be bound. Only lookups happen here; no listeners are attached.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.uban.R;

/** Binds the views of CreateOrEditCalendarActivity; unbind clears them. */
public class CreateOrEditCalendarActivity_ViewBinding<T extends CreateOrEditCalendarActivity> implements Unbinder {
  /**
   * Held until unbind so the same fields can be cleared; null afterwards marks the binding as
   * spent.
   */
  protected T target;

  public CreateOrEditCalendarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from source, and
    // the quoted text names the field in that message; the class argument fixes the type the view
    // is cast to, so a widget of another type fails here rather than later.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.startAndEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_and_end_time_layout, "field 'startAndEndTimeLayout'", StartAndEndTimeLayout.class);
    target.remindLayout = Utils.findRequiredViewAsType(source, R.id.remind_layout, "field 'remindLayout'", CommonItemView.class);
    target.notifyLayout = Utils.findRequiredViewAsType(source, R.id.notify_layout, "field 'notifyLayout'", NotifyWayItemView.class);
    // Looked up with findRequiredView, so it is assigned as a plain View without a type check.
    target.headTitleLine = Utils.findRequiredView(source, R.id.head_title_line, "field 'headTitleLine'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.hideTv = Utils.findRequiredViewAsType(source, R.id.hide_tv, "field 'hideTv'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", CommonItemView.class);
    target.selectMemberView = Utils.findRequiredViewAsType(source, R.id.select_member_view, "field 'selectMemberView'", SelectMemberView.class);
    target.descEt = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'descEt'", SmileEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.textInputLayout = null;
    target.startAndEndTimeLayout = null;
    target.remindLayout = null;
    target.notifyLayout = null;
    target.headTitleLine = null;
    target.scrollView = null;
    target.hideTv = null;
    target.moreLayout = null;
    target.locationLayout = null;
    target.selectMemberView = null;
    target.descEt = null;

    // Dropped last, after all fields are cleared, so any later call hits the check above.
    this.target = null;
  }
}
