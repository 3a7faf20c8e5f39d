/*
 * Looks up the mail list screen's views in the given root, stores them in the activity's fields
 * and routes their clicks to the activity through DebouncingOnClickListener, which drops a rapid
 * repeat tap. The view behind each click handler is also kept in a private field, so unbind can
 * detach the listeners after the activity's fields are nulled. The constructor runs once before
 * unbind, and unbind may run only once.
 */
package com.belrebex.mail.activity.list;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/** Binds the views and click handlers of MailListActivity; unbind clears them. */
public class MailListActivity_ViewBinding<T extends MailListActivity> implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The views with click handlers are held here, apart from the activity's fields, because two of
   * them, the new-mail and cancel buttons, have no field on the activity.
   */
  private View backView;

  private View tvDelView;

  private View tvSetView;

  private View tvSelectView;

  private View tvSetAllReadView;

  private View actionNewEmailView;

  private View tvCancelView;

  public MailListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the layout lacks the
    // id, so a missing view shows up here rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the found view against FontIcon before it is stored.
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.selectSize = Utils.findRequiredViewAsType(source, R.id.tv_select_size, "field 'selectSize'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The top bar, tab layout and view pager ids come from the base module's resources, not this
    // module's.
    target.topBar = Utils.findRequiredView(source, com.belrebex.base.R.id.topBar, "field 'topBar'");
    target.editBar = Utils.findRequiredView(source, R.id.editBar, "field 'editBar'");
    target.editMenu = Utils.findRequiredViewAsType(source, R.id.edit_menu, "field 'editMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onClick'");
    target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onClick'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The select row calls selectAll rather than onClick.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'selectAll'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_all_read, "field 'tvSetAllRead' and method 'onClick'");
    target.tvSetAllRead = Utils.castView(view, R.id.tv_set_all_read, "field 'tvSetAllRead'", TextView.class);
    tvSetAllReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // No field here; only the click is bound.
    view = Utils.findRequiredView(source, R.id.action_new_email, "method 'onClick'");
    actionNewEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel calls cacleSelect.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cacleSelect'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cacleSelect();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are cleared first, so it holds no views after unbind.
    target.back = null;
    target.selectSize = null;
    target.progress = null;
    target.title = null;
    target.topBar = null;
    target.editBar = null;
    target.editMenu = null;
    target.tvDel = null;
    target.tvSet = null;
    target.tvSelect = null;
    target.tvSetAllRead = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Each view loses its listener, so it no longer points back to the activity through this
    // binding.
    backView.setOnClickListener(null);
    backView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvSetAllReadView.setOnClickListener(null);
    tvSetAllReadView = null;
    actionNewEmailView.setOnClickListener(null);
    actionNewEmailView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
