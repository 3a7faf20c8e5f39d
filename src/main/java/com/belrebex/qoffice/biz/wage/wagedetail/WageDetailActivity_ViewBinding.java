/*
 * Binds the wage detail layout to a WageDetailActivity. The text, list, dash-line and container
 * views are stored in its fields, and the admin button and delete area call onViewClicked and
 * onDelClicked. unbind must come after construction and runs only once; it clears every field and
 * listener and forgets the activity.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WageDetailActivity_ViewBinding<T extends WageDetailActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and relies on that to refuse a second call.
   */
  protected T target;

  /**
   * This view and adminBtnView are kept only so unbind can detach their listeners; the activity
   * has no fields for them.
   */
  private View delLayoutView;

  private View adminBtnView;

  public WageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup throws if the id is absent, so binding fails at once on a layout that lacks any
    // of these views.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLlWageDetail = Utils.findRequiredViewAsType(source, R.id.ll_wage_detail, "field 'mLlWageDetail'", LinearLayout.class);
    // mDashLine is stored as a plain View without a cast, since only View methods are needed on
    // it.
    target.mDashLine = Utils.findRequiredView(source, R.id.dash_line, "field 'mDashLine'");
    target.mTvRealWage = Utils.findRequiredViewAsType(source, R.id.tv_real_wage, "field 'mTvRealWage'", TextView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvWageDate = Utils.findRequiredViewAsType(source, R.id.tv_wage_date, "field 'mTvWageDate'", TextView.class);
    target.mTvSendDate = Utils.findRequiredViewAsType(source, R.id.tv_send_date, "field 'mTvSendDate'", TextView.class);
    target.tvPrewageLabel = Utils.findRequiredViewAsType(source, R.id.tv_prewage_label, "field 'tvPrewageLabel'", TextView.class);
    target.tvVertical = Utils.findRequiredViewAsType(source, R.id.tv_vertical, "field 'tvVertical'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    // root_layout, like del_layout below, is taken from the base module's R class.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.admin_btn, "method 'onViewClicked'");
    adminBtnView = view;
    // The debounced listener drops a second tap that arrives before the first has been released,
    // so onViewClicked runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.del_layout, "method 'onDelClicked'");
    delLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of failing on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLlWageDetail = null;
    target.mDashLine = null;
    target.mTvRealWage = null;
    target.mTvOrgName = null;
    target.mTvWageDate = null;
    target.mTvSendDate = null;
    target.tvPrewageLabel = null;
    target.tvVertical = null;
    target.detailLayout = null;
    target.rootLayout = null;

    // Detaching both listeners means the views stop referencing the activity through the listener
    // objects.
    adminBtnView.setOnClickListener(null);
    adminBtnView = null;
    delLayoutView.setOnClickListener(null);
    delLayoutView = null;

    this.target = null;
  }
}
