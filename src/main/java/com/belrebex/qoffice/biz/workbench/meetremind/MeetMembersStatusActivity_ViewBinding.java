/*
 * Binds the views of the invite-members status screen to a MeetMembersStatusActivity and wires two
 * click handlers. The back icon calls onClick() and the prompt text calls sendPrompt(). unbind()
 * clears the fields, removes both listeners and drops the target.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class MeetMembersStatusActivity_ViewBinding<T extends MeetMembersStatusActivity> implements Unbinder {
  protected T target;

  private View backFiView;

  private View promptTvView;

  /**
   * All lookups are required, and tab_layout and prompt_tv are resolved through
   * com.belrebex.base.R. A missing id or a wrong view type makes ButterKnife throw during binding.
   */
  public MeetMembersStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onClick(), unlike a handler that takes the clicked View; the back
        // icon is the only view routed to it here.
        target.onClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
    // The prompt text both fills promptTv and triggers sendPrompt(); repeat taps are suppressed by
    // DebouncingOnClickListener.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.prompt_tv, "field 'promptTv' and method 'sendPrompt'");
    target.promptTv = Utils.castView(view, com.belrebex.base.R.id.prompt_tv, "field 'promptTv'", TextView.class);
    promptTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPrompt();
      }
    });
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.moreFi = null;
    target.split = null;
    target.promptTv = null;
    target.promptLayout = null;

    // Listeners are removed from the stored views because each one refers to target.
    backFiView.setOnClickListener(null);
    backFiView = null;
    promptTvView.setOnClickListener(null);
    promptTvView = null;

    this.target = null;
  }
}
