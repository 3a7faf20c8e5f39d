/*
 * Wires PhoneSelectActivity's views and clicks in the constructor and undoes the wiring in unbind,
 * which may run only once. Each plain view is looked up and cast in one step. The five clickable
 * ones (four call layouts and the quit text) are fetched raw, cast into the activity field, kept
 * here, and given a debouncing listener that forwards to the matching activity method. unbind
 * nulls every activity field and clears those five listeners.
 */
package com.belrebex.qoffice.biz.umeet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/** Binds the views and click handlers of PhoneSelectActivity; unbind clears them. */
public class PhoneSelectActivity_ViewBinding<T extends PhoneSelectActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  protected T target;

  /**
   * The five View fields keep the clickable views, so unbind can still remove their listeners
   * after the activity's own fields are cleared.
   */
  private View shortCallLayoutView;

  private View phoneCallLayoutView;

  private View bussinessCallLayoutView;

  private View groupCallLayoutView;

  private View quitTvView;

  public PhoneSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.shortCallIcon = Utils.findRequiredViewAsType(source, R.id.short_call_icon, "field 'shortCallIcon'", FontIcon.class);
    target.shortCallTv = Utils.findRequiredViewAsType(source, R.id.short_call_tv, "field 'shortCallTv'", TextView.class);
    // Fetched uncast first, because the same instance is also stored below and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.short_call_layout, "field 'shortCallLayout' and method 'shortCall'");
    target.shortCallLayout = Utils.castView(view, R.id.short_call_layout, "field 'shortCallLayout'", LinearLayout.class);
    shortCallLayoutView = view;
    // DebouncingOnClickListener ignores further clicks, on any such listener, until a re-enable
    // posted to the main thread has run, so a quick double tap calls shortCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shortCall();
      }
    });
    target.phoneCallIcon = Utils.findRequiredViewAsType(source, R.id.phone_call_icon, "field 'phoneCallIcon'", FontIcon.class);
    target.phoneCallTv = Utils.findRequiredViewAsType(source, R.id.phone_call_tv, "field 'phoneCallTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_call_layout, "field 'phoneCallLayout' and method 'phoneCall'");
    target.phoneCallLayout = Utils.castView(view, R.id.phone_call_layout, "field 'phoneCallLayout'", LinearLayout.class);
    phoneCallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneCall();
      }
    });
    target.bussinessCallIcon = Utils.findRequiredViewAsType(source, R.id.bussiness_call_icon, "field 'bussinessCallIcon'", FontIcon.class);
    target.bussinessCallTv = Utils.findRequiredViewAsType(source, R.id.bussiness_call_tv, "field 'bussinessCallTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bussiness_call_layout, "field 'bussinessCallLayout' and method 'bussinessCall'");
    target.bussinessCallLayout = Utils.castView(view, R.id.bussiness_call_layout, "field 'bussinessCallLayout'", LinearLayout.class);
    bussinessCallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bussinessCall();
      }
    });
    target.groupCallIcon = Utils.findRequiredViewAsType(source, R.id.group_call_icon, "field 'groupCallIcon'", FontIcon.class);
    target.groupCallTv = Utils.findRequiredViewAsType(source, R.id.group_call_tv, "field 'groupCallTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_call_layout, "field 'groupCallLayout' and method 'groupCall'");
    target.groupCallLayout = Utils.castView(view, R.id.group_call_layout, "field 'groupCallLayout'", LinearLayout.class);
    groupCallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_tv, "field 'quitTv' and method 'quit'");
    target.quitTv = Utils.castView(view, R.id.quit_tv, "field 'quitTv'", TextView.class);
    quitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
    target.choiceDescTv = Utils.findRequiredViewAsType(source, R.id.choice_desc_tv, "field 'choiceDescTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the views.
    target.recyclerView = null;
    target.shortCallIcon = null;
    target.shortCallTv = null;
    target.shortCallLayout = null;
    target.phoneCallIcon = null;
    target.phoneCallTv = null;
    target.phoneCallLayout = null;
    target.bussinessCallIcon = null;
    target.bussinessCallTv = null;
    target.bussinessCallLayout = null;
    target.groupCallIcon = null;
    target.groupCallTv = null;
    target.groupCallLayout = null;
    target.quitTv = null;
    target.choiceDescTv = null;

    // Removing the listeners matters because each anonymous listener holds the target activity.
    shortCallLayoutView.setOnClickListener(null);
    shortCallLayoutView = null;
    phoneCallLayoutView.setOnClickListener(null);
    phoneCallLayoutView = null;
    bussinessCallLayoutView.setOnClickListener(null);
    bussinessCallLayoutView = null;
    groupCallLayoutView.setOnClickListener(null);
    groupCallLayoutView = null;
    quitTvView.setOnClickListener(null);
    quitTvView = null;

    // Cleared last, so the binding counts as spent for the check at the top.
    this.target = null;
  }
}
