/*
 * Connects RankFragment's fields to views in its layout and sends clicks on both the switch title
 * and the switch layout to the fragment's onClick, which opens the department picker. The
 * fragment's own unbinder calls unbind, which undoes all of this and may run only once.
 */
package com.belrebex.pedometer.rank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.pedometer.R;

public class RankFragment_ViewBinding<T extends RankFragment> implements Unbinder {
  protected T target;

  private View tvSwitchTitleView;

  private View switchLayoutView;

  public RankFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has another type.
    view = Utils.findRequiredView(source, R.id.tv_switch_title, "field 'tvSwitchTitle' and method 'onClick'");
    target.tvSwitchTitle = Utils.castView(view, R.id.tv_switch_title, "field 'tvSwitchTitle'", TextView.class);
    tvSwitchTitleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_layout, "field 'switchLayout' and method 'onClick'");
    target.switchLayout = Utils.castView(view, R.id.switch_layout, "field 'switchLayout'", RelativeLayout.class);
    switchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.sev_rank, "field 'mEmptyView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", AutoLoadListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSwitchTitle = null;
    target.switchLayout = null;
    target.mEmptyView = null;
    target.listView = null;

    // Listeners are detached so the views no longer hold a reference back to the fragment.
    tvSwitchTitleView.setOnClickListener(null);
    tvSwitchTitleView = null;
    switchLayoutView.setOnClickListener(null);
    switchLayoutView = null;

    this.target = null;
  }
}
