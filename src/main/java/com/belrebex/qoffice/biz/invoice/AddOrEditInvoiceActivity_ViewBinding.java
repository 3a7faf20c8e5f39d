/*
 * Connects the invoice edit screen to its layout. The constructor looks up each required view,
 * stores it in the activity's package-visible fields, and sends clicks on the save and back ids to
 * save() and onBack() through debouncing listeners. unbind undoes all of this in one pass, and
 * because it clears target it can run only once.
 */
package com.belrebex.qoffice.biz.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Binds the activity's views by id and wires save and back. The title id comes from
 * com.belrebex.base.R and the rest from com.belrebex.uban.R, matching the activity's annotations.
 */
public class AddOrEditInvoiceActivity_ViewBinding<T extends AddOrEditInvoiceActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View saveView;

  private View backView;

  public AddOrEditInvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method in the description string
    // when the id is missing or the view has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtTaxNum = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_tax_num, "field 'mEtTaxNum'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtBankAccount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_bank_account, "field 'mEtBankAccount'", EditText.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_save, "method 'save'");
    saveView = view;
    // The debouncing listener guards against one tap being handled twice, such as a second save
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of clearing the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mEtName = null;
    target.mEtTaxNum = null;
    target.mEtAddress = null;
    target.mEtPhoneNum = null;
    target.mEtBankName = null;
    target.mEtBankAccount = null;
    target.mTvTips = null;

    // Listeners are removed before the views are dropped, so a held view no longer calls into the
    // activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
