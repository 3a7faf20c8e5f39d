/*
 * The constructor finds each required view by id in source, checks its type and stores it on the
 * activity. Seven of these views also get a debouncing click listener that passes the clicked view
 * to target.onClick, so the activity tells them apart by id. The binding keeps its own references
 * to those seven views so that unbind can remove their listeners. unbind works once: it nulls
 * every field it set and removes the listeners, and it throws on any later call.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/** Binds the views and click handlers of MeetRemindDetailActivity; unbind clears them. */
public class MeetRemindDetailActivity_ViewBinding<T extends MeetRemindDetailActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the six View fields below serve the
   * same purpose for their views.
   */
  private View moreFiView;

  private View refuseTvView;

  private View backFiView;

  private View commentTvView;

  private View bigSignTvView;

  private View laterSignTvView;

  private View smallSignTvView;

  public MeetRemindDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view across the lookup, the cast and the listener setup.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another class, so the layout must contain every id bound here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'recyclerView'", AutoLoadRecyclerView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // The lookup is split from the cast so the same View reference can also be kept in moreFiView
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreFiView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Same pattern as moreFi: look up, cast, keep the view, and attach a listener that forwards to
    // onClick.
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'refuseTv' and method 'onClick'");
    target.refuseTv = Utils.castView(view, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
    refuseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // backFi also goes to the shared onClick, so the back action is chosen there by view id.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_tv, "field 'commentTv' and method 'onClick'");
    target.commentTv = Utils.castView(view, R.id.comment_tv, "field 'commentTv'", TextView.class);
    commentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bigSignTv, laterSignTv and smallSignTv each get their own listener, but all of them end in
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.big_sign_tv, "field 'bigSignTv' and method 'onClick'");
    target.bigSignTv = Utils.castView(view, R.id.big_sign_tv, "field 'bigSignTv'", TextView.class);
    bigSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.later_sign_tv, "field 'laterSignTv' and method 'onClick'");
    target.laterSignTv = Utils.castView(view, R.id.later_sign_tv, "field 'laterSignTv'", TextView.class);
    laterSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.small_sign_tv, "field 'smallSignTv' and method 'onClick'");
    target.smallSignTv = Utils.castView(view, R.id.small_sign_tv, "field 'smallSignTv'", TextView.class);
    smallSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views have no click handler, so no View field is kept for them.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // bottomVerticalLine and bottomTopLine are bound with findRequiredView, without a cast or type
    // check.
    target.bottomVerticalLine = Utils.findRequiredView(source, R.id.bottom_vertical_line, "field 'bottomVerticalLine'");
    target.bottomTopLine = Utils.findRequiredView(source, R.id.bottom_top_line, "field 'bottomTopLine'");
    target.signDialogRootLayout = Utils.findRequiredViewAsType(source, R.id.sign_dialog_root_layout, "field 'signDialogRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's view references; a new binding is needed before
    // the fields can be used again.
    target.recyclerView = null;
    target.rightTv = null;
    target.moreFi = null;
    target.titleTv = null;
    target.refuseTv = null;
    target.backFi = null;
    target.commentTv = null;
    target.bigSignTv = null;
    target.laterSignTv = null;
    target.smallSignTv = null;
    target.bottomLayout = null;
    target.bottomVerticalLine = null;
    target.bottomTopLine = null;
    target.signDialogRootLayout = null;

    // Listeners are removed before the references are dropped; otherwise the views would still
    // call into the activity after unbind.
    moreFiView.setOnClickListener(null);
    moreFiView = null;
    refuseTvView.setOnClickListener(null);
    refuseTvView = null;
    backFiView.setOnClickListener(null);
    backFiView = null;
    commentTvView.setOnClickListener(null);
    commentTvView = null;
    bigSignTvView.setOnClickListener(null);
    bigSignTvView = null;
    laterSignTvView.setOnClickListener(null);
    laterSignTvView = null;
    smallSignTvView.setOnClickListener(null);
    smallSignTvView = null;

    // Cleared last, so the guard above trips on the next call.
    this.target = null;
  }
}
