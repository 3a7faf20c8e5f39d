/*
 * Binds WageListActivity's annotated fields to views looked up in source. Clicks on back, setting,
 * contact_admin and customer_service all go through DebouncingOnClickListener to target.onClick.
 * The required lookups fail at bind time if an id is missing from the layout. unbind reverses the
 * binding: it nulls every field, removes the four click listeners and drops target, so a second
 * unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WageListActivity_ViewBinding<T extends WageListActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept in these fields so unbind can remove their listeners after
   * the target's fields are nulled.
   */
  private View viewBack;

  private View viewSetting;

  private View viewContactAdmin;

  private View viewCustomerService;

  public WageListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wageRecyclerList = Utils.findRequiredViewAsType(source, R.id.wage_list, "field 'wageRecyclerList'", RecyclerView.class);
    // The description string only appears in the error raised when the id cannot be found or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before target.onClick
    // runs, so a double tap does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = view;
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty-state view id comes from the base module's R, not the app's R.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'");
    target.emptyView = view;
    view = Utils.findRequiredView(source, R.id.dash_line1, "field 'dashLine1'");
    target.dashLine1 = view;
    view = Utils.findRequiredView(source, R.id.dash_line2, "field 'dashLine2'");
    target.dashLine2 = view;
    view = Utils.findRequiredView(source, R.id.psw_status, "field 'pswStatus'");
    target.pswStatus = view;
    view = Utils.findRequiredView(source, R.id.contact_admin, "field 'contactAdmin' and method 'onClick'");
    target.contactAdmin = Utils.castView(view, R.id.contact_admin, "field 'contactAdmin'", Button.class);
    viewContactAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "field 'customerService' and method 'onClick'");
    target.customerService = Utils.castView(view, R.id.customer_service, "field 'customerService'", TextView.class);
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wageRecyclerList = null;
    target.back = null;
    target.setting = null;
    target.emptyView = null;
    target.dashLine1 = null;
    target.dashLine2 = null;
    target.pswStatus = null;
    target.contactAdmin = null;
    target.customerService = null;

    // The saved views are used because the target's fields were already set to null above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewContactAdmin.setOnClickListener(null);
    viewContactAdmin = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;

    this.target = null;
  }
}
