/*
 * Binds the phone-records screen's views into fields on its activity and routes clicks on eight of
 * them to the activity's one onViewClicked method. The constructor looks up each view by id with
 * ButterKnife's Utils, casts it to the field's type and, for clickable views, keeps a private
 * reference and attaches a debouncing listener. unbind reverses this: it nulls the activity's
 * fields, detaches every listener it attached and then marks itself cleared.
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

/**
 * Holds the activity it filled in, so that unbind can clear those same fields later.
 */
public class PhoneRecordsActivity_ViewBinding<T extends PhoneRecordsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that was put on this view.
   */
  private View backView;

  private View searchFiView;

  private View contactLayoutView;

  private View dailNumberLayoutView;

  private View deleteTvView;

  private View bottomLayoutView;

  private View selectAllTvView;

  private View deleteModeFiView;

  /**
   * Each findRequiredView call throws if the id is missing from source, and castView throws if the
   * view is the wrong type, so a layout mismatch fails here rather than at first use.
   */
  public PhoneRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession. All
    // eight listeners call the same target method and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the list are bound without a listener, so no private reference is kept for
    // them.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_fi, "field 'searchFi' and method 'onViewClicked'");
    target.searchFi = Utils.castView(view, R.id.search_fi, "field 'searchFi'", FontIcon.class);
    searchFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.contact_layout, "field 'contactLayout' and method 'onViewClicked'");
    target.contactLayout = Utils.castView(view, R.id.contact_layout, "field 'contactLayout'", LinearLayout.class);
    contactLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dail_number_layout, "field 'dailNumberLayout' and method 'onViewClicked'");
    target.dailNumberLayout = Utils.castView(view, R.id.dail_number_layout, "field 'dailNumberLayout'", LinearLayout.class);
    dailNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tv, "field 'deleteTv' and method 'onViewClicked'");
    target.deleteTv = Utils.castView(view, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout' and method 'onViewClicked'");
    target.bottomLayout = Utils.castView(view, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    bottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'selectAllTv' and method 'onViewClicked'");
    target.selectAllTv = Utils.castView(view, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    selectAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_mode_fi, "field 'deleteModeFi' and method 'onViewClicked'");
    target.deleteModeFi = Utils.castView(view, R.id.delete_mode_fi, "field 'deleteModeFi'", FontIcon.class);
    deleteModeFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called again after a successful unbind, because target is
   * cleared at the end.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the views be collected even if the activity object lives
    // on.
    target.back = null;
    target.titleTv = null;
    target.searchFi = null;
    target.recyclerView = null;
    target.contactLayout = null;
    target.dailNumberLayout = null;
    target.deleteTv = null;
    target.bottomLayout = null;
    target.selectAllTv = null;
    target.deleteModeFi = null;

    // Each listener holds the target, so it is detached before the saved reference is dropped.
    backView.setOnClickListener(null);
    backView = null;
    searchFiView.setOnClickListener(null);
    searchFiView = null;
    contactLayoutView.setOnClickListener(null);
    contactLayoutView = null;
    dailNumberLayoutView.setOnClickListener(null);
    dailNumberLayoutView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
    selectAllTvView.setOnClickListener(null);
    selectAllTvView = null;
    deleteModeFiView.setOnClickListener(null);
    deleteModeFiView = null;

    this.target = null;
  }
}
