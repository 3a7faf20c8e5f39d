/*
 * Connects ScheduleRemarkDetailActivity's annotated fields and click handler to the views in the
 * given layout root. The constructor looks up each view by id, stores it on the activity, and
 * sends taps on back and more to the activity's onClick. unbind reverses all of this and may run
 * only once.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ScheduleRemarkDetailActivity_ViewBinding<T extends ScheduleRemarkDetailActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewMore;

  public ScheduleRemarkDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the id is missing from
    // the layout, so a missing view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", FontIcon.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views only need assigning; they carry no click bindings.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.leaderMembersTv = Utils.findRequiredViewAsType(source, R.id.leader_members_tv, "field 'leaderMembersTv'", TextView.class);
    target.leaderMembersGridview = Utils.findRequiredViewAsType(source, R.id.leader_members_gridview, "field 'leaderMembersGridview'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.more = null;
    target.contentTv = null;
    target.leaderMembersTv = null;
    target.leaderMembersGridview = null;

    // The listeners are removed as well as the fields, so the views no longer hold the activity
    // through their click callbacks.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;

    this.target = null;
  }
}
