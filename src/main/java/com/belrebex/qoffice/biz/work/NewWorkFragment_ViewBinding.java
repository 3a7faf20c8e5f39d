/*
 * Wires NewWorkFragment's views and click handlers for a given root view and undoes that in
 * unbind. The constructor looks up each required view, stores it in the target's field, and
 * attaches debouncing listeners to the scan and search views that forward to onItemClick. The two
 * view fields keep those views so unbind can remove their listeners. unbind nulls every field and
 * the target, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.uban.R;

public class NewWorkFragment_ViewBinding<T extends NewWorkFragment> implements Unbinder {
  protected T target;

  private View view2131691454;

  private View view2131689691;

  public NewWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from the layout or has another
    // view type.
    target.mPullRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_work_list, "field 'mPullRecycleView'", PullRecycleView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
    target.mFiArrow = Utils.findRequiredViewAsType(source, R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.fi_scan, "method 'onItemClick'");
    view2131691454 = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.search, "method 'onItemClick'");
    view2131689691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRecycleView = null;
    target.mTitleLayout = null;
    target.mTvTitle = null;
    target.mRlTitle = null;
    target.mFiArrow = null;

    view2131691454.setOnClickListener(null);
    view2131691454 = null;
    view2131689691.setOnClickListener(null);
    view2131689691 = null;

    this.target = null;
  }
}
