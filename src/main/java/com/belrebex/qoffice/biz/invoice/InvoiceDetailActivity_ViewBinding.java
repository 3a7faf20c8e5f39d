/*
 * The constructor resolves every view by id from source, casts it into the activity's fields and
 * attaches listeners. unbind reverses all of it in one pass. Six text fields share one long-press
 * handler, copyItem, while edit, copy and back use debounced clicks. The private View fields keep
 * each view that got a listener so unbind can remove it. target doubles as the bound flag, so a
 * second unbind throws.
 */
package com.belrebex.qoffice.biz.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views and click handlers of InvoiceDetailActivity; unbind clears them. */
public class InvoiceDetailActivity_ViewBinding<T extends InvoiceDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each private View below is held only so unbind can clear its listener; views bound without a
   * handler are not kept.
   */
  private View tvNameView;

  private View tvTaxNumView;

  private View tvAddressView;

  private View tvPhoneNumView;

  private View tvBankNameView;

  private View tvBankAccountView;

  private View tvEditView;

  private View btnCopyView;

  private View btnBackView;

  /**
   * findRequiredView throws if an id is missing from source, quoting the description that names
   * the field and method, so a layout lacking any of these views fails here rather than later.
   */
  public InvoiceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_name comes from the base module's R class, while every other id comes from this app's R.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.tv_name, "field 'mTvName' and method 'copyItem'");
    target.mTvName = Utils.castView(view, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    tvNameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The long press reports whatever copyItem returns; true marks the event consumed, so no
        // click follows it.
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tax_num, "field 'mTvTaxNum' and method 'copyItem'");
    target.mTvTaxNum = Utils.castView(view, R.id.tv_tax_num, "field 'mTvTaxNum'", TextView.class);
    tvTaxNumView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    // Row containers get no listener, so they are bound as plain fields and not kept for unbind.
    target.mLlTaxNum = Utils.findRequiredViewAsType(source, R.id.ll_tax_num, "field 'mLlTaxNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'copyItem'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLlAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum' and method 'copyItem'");
    target.mTvPhoneNum = Utils.castView(view, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    tvPhoneNumView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    target.mLlPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'mLlPhoneNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'mTvBankName' and method 'copyItem'");
    target.mTvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    tvBankNameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    target.mLlBankName = Utils.findRequiredViewAsType(source, R.id.ll_bank_name, "field 'mLlBankName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_account, "field 'mTvBankAccount' and method 'copyItem'");
    target.mTvBankAccount = Utils.castView(view, R.id.tv_bank_account, "field 'mTvBankAccount'", TextView.class);
    tvBankAccountView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyItem(Utils.castParam(p0, "onLongClick", 0, "copyItem", 0, TextView.class));
      }
    });
    target.mLlBankAccount = Utils.findRequiredViewAsType(source, R.id.ll_bank_account, "field 'mLlBankAccount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditView' and method 'editInvoice'");
    target.mEditView = Utils.castView(view, R.id.tv_edit, "field 'mEditView'", TextView.class);
    tvEditView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
    // double tap calls editInvoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInvoice();
      }
    });
    // img_qrcode has no handler and therefore no saved View.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'mImageView'", ImageView.class);
    // btn_copy is bound only for its click; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'copy'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onBack receives the clicked view, unlike copy and editInvoice.
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call fails here because the first one nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity holds no views after unbind.
    target.mTvName = null;
    target.mTvTaxNum = null;
    target.mLlTaxNum = null;
    target.mTvAddress = null;
    target.mLlAddress = null;
    target.mTvPhoneNum = null;
    target.mLlPhoneNum = null;
    target.mTvBankName = null;
    target.mLlBankName = null;
    target.mTvBankAccount = null;
    target.mLlBankAccount = null;
    target.mEditView = null;
    target.mImageView = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners hold
    // target.
    tvNameView.setOnLongClickListener(null);
    tvNameView = null;
    tvTaxNumView.setOnLongClickListener(null);
    tvTaxNumView = null;
    tvAddressView.setOnLongClickListener(null);
    tvAddressView = null;
    tvPhoneNumView.setOnLongClickListener(null);
    tvPhoneNumView = null;
    tvBankNameView.setOnLongClickListener(null);
    tvBankNameView = null;
    tvBankAccountView.setOnLongClickListener(null);
    tvBankAccountView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Cleared last, so the guard above trips on a repeat call.
    this.target = null;
  }
}
