/*
 * Connects each view field of SystemCalendarDetailActivity to its layout view and routes taps on
 * the back icon to back(); unbind reverses this. The constructor must run after the layout is set,
 * because every lookup is required, and a missing id or a wrong view type fails at once with the
 * field named in the message. The back icon is the only view given a listener, so it is the only
 * view kept for unbind.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SystemCalendarDetailActivity_ViewBinding<T extends SystemCalendarDetailActivity> implements Unbinder {
  protected T target;

  private View backFiView;

  public SystemCalendarDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'back'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps within the same frame, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.locationTv =
        Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationLayout =
        Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    // time_tv is resolved from com.belrebex.base.R, not the app's R.
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
    target.allDayTv = Utils.findRequiredViewAsType(source, R.id.all_day_tv, "field 'allDayTv'", TextView.class);
    target.remindTimeTv =
        Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.contentTv = null;
    target.locationTv = null;
    target.locationLayout = null;
    target.timeTv = null;
    target.allDayTv = null;
    target.remindTimeTv = null;
    target.scrollView = null;

    // Detaching the listener drops the reference that the anonymous listener holds to target
    // through the saved view.
    backFiView.setOnClickListener(null);
    backFiView = null;

    this.target = null;
  }
}
