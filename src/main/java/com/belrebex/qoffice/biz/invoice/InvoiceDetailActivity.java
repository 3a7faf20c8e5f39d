/*
 * Shows one invoice title passed in through the launching Intent, and draws a QR code fetched for
 * that invoice's title id. start() packs the invoice as a Parcelable extra. onCreate reads it
 * back, publishes it in the static mInvoiceVo, asks InvoiceDetailPresenter for the QR text and
 * fills the views, hiding each optional row whose value is empty. The presenter answers later
 * through showQRCode, which builds a bitmap that onDestroy recycles. The copy button reads the
 * static field rather than this instance's own reference.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.persondetail.util.ActionSheet;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class InvoiceDetailActivity extends AppBaseActivity<InvoiceDetailPresenter> implements InvoiceDetailView {

    public static final String PARAM_INVOICE = "invoice";
    /**
     * Static, so it is shared by every instance. onCreate sets it, copy() reads it, and onDestroy
     * sets it back to null when it still holds this screen's invoice.
     */
    public static InvoiceVo mInvoiceVo;

    /**
     * The invoice this instance wrote into the static field. onDestroy compares the two by
     * identity (==), so the static is cleared only if no later screen has replaced it.
     */
    private InvoiceVo mOwnInvoiceVo;

    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tax_num)
    TextView mTvTaxNum;
    @BindView(R.id.ll_tax_num)
    LinearLayout mLlTaxNum;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.tv_phone_num)
    TextView mTvPhoneNum;
    @BindView(R.id.ll_phone_num)
    LinearLayout mLlPhoneNum;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.ll_bank_name)
    LinearLayout mLlBankName;
    @BindView(R.id.tv_bank_account)
    TextView mTvBankAccount;
    @BindView(R.id.ll_bank_account)
    LinearLayout mLlBankAccount;
    @BindView(R.id.tv_edit)
    TextView mEditView;
    @BindView(R.id.img_qrcode)
    ImageView mImageView;

    /**
     * QR bitmap created by showQRCode and kept here so onDestroy can recycle it.
     */
    private Bitmap qrBitmap;

    @Override
    public int provideLayout() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter();
    }

    /**
     * Started for a result, so the caller's onActivityResult receives requestCode when this screen
     * finishes.
     */
    public static void start(Activity context, InvoiceVo invoiceVo, int requestCode) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        intent.putExtra(PARAM_INVOICE, invoiceVo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before showInvoice, which writes through the bound views.
        ButterKnife.bind(this);
        // There is no null check. If the extra is missing, the next line throws a
        // NullPointerException.
        mInvoiceVo = getIntent().getParcelableExtra(PARAM_INVOICE);
        mOwnInvoiceVo = mInvoiceVo;
        // The request is asynchronous and its result arrives in showQRCode, so the text fields are
        // filled at once without waiting for it.
        getPresenter().loadQrCode(mInvoiceVo.getTitleId());

        showInvoice(mInvoiceVo);
    }

    /**
     * The name is always set. Each of the other five fields controls its whole row: the row is
     * GONE when TextUtils.isEmpty is true (null or ""), and VISIBLE with the text otherwise. Both
     * branches set visibility explicitly, so a row's state depends only on the invoice passed and
     * not on the layout defaults.
     */
    private void showInvoice(InvoiceVo invoiceVo) {
        mTvName.setText(invoiceVo.getOrgName());
        String taxNum = invoiceVo.getTaxNumber();
        String address = invoiceVo.getAddress();
        String mobile = invoiceVo.getMobile();
        String bankName = invoiceVo.getBankName();
        String bankAccount = invoiceVo.getBankAccount();

        if (TextUtils.isEmpty(taxNum)) {
            mLlTaxNum.setVisibility(View.GONE);
        } else {
            mLlTaxNum.setVisibility(View.VISIBLE);
            mTvTaxNum.setText(taxNum);
        }
        if (TextUtils.isEmpty(address)) {
            mLlAddress.setVisibility(View.GONE);
        } else {
            mLlAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(address);
        }
        if (TextUtils.isEmpty(mobile)) {
            mLlPhoneNum.setVisibility(View.GONE);
        } else {
            mLlPhoneNum.setVisibility(View.VISIBLE);
            mTvPhoneNum.setText(mobile);
        }
        if (TextUtils.isEmpty(bankName)) {
            mLlBankName.setVisibility(View.GONE);
        } else {
            mLlBankName.setVisibility(View.VISIBLE);
            mTvBankName.setText(bankName);
        }
        if (TextUtils.isEmpty(bankAccount)) {
            mLlBankAccount.setVisibility(View.GONE);
        } else {
            mLlBankAccount.setVisibility(View.VISIBLE);
            mTvBankAccount.setText(bankAccount);
        }
    }

    @OnClick(R.id.btn_copy)
    public void copy() {
        // Builds one "label：value" line per field, each ending in CRLF. The name line always comes
        // first, and the optional lines use the same emptiness test as showInvoice, so the copied
        // text matches the visible rows. For example, an invoice with only a name and a tax number
        // yields two lines.
        StringBuilder sb = new StringBuilder("名称：" + mInvoiceVo.getOrgName() + "\r\n");
        if (!TextUtils.isEmpty(mInvoiceVo.getTaxNumber())) {
            sb.append("税号：").append(mInvoiceVo.getTaxNumber()).append("\r\n");
        }
        if (!TextUtils.isEmpty(mInvoiceVo.getAddress())) {
            sb.append("单位地址：").append(mInvoiceVo.getAddress()).append("\r\n");
        }
        if (!TextUtils.isEmpty(mInvoiceVo.getMobile())) {
            sb.append("电话号码：").append(mInvoiceVo.getMobile()).append("\r\n");
        }
        if (!TextUtils.isEmpty(mInvoiceVo.getBankName())) {
            sb.append("开户银行：").append(mInvoiceVo.getBankName()).append("\r\n");
        }
        if (!TextUtils.isEmpty(mInvoiceVo.getBankAccount())) {
            sb.append("银行账号：").append(mInvoiceVo.getBankAccount()).append("\r\n");
        }
        // The copy is followed by a toast and an analytics event for this action.
        ClipboardUtils.copy(sb.toString());
        ToastUtils.show(this, R.string.copy_remark_content);
        EventTracker.onEvent(AnalyticsEvents.COPY_INVOICE_INFO);
    }

    private void copyText(String text) {
        // Passes the text to ActionSheet's shared instance, shown over this activity.
        ActionSheet.getInstance().show(this, text);
    }

    /**
     * Any of the six value TextViews triggers this. Returning true consumes the long press.
     */
    @OnLongClick({com.belrebex.base.R.id.tv_name, R.id.tv_tax_num, R.id.tv_address, R.id.tv_phone_num, R.id.tv_bank_name, R.id.tv_bank_account})
    public boolean copyItem(TextView textView) {
        copyText(textView.getText().toString());
        return true;
    }

    @OnClick(R.id.tv_edit)
    public void editInvoice() {
        // Opens QrcodeActivity without passing the current invoice.
        QrcodeActivity.startActivity(this);
    }

    @OnClick(R.id.btn_back)
    public void onBack(View view) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixels, and the field is then nulled so it is not touched
        // afterwards.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        // If another InvoiceDetailActivity started later and overwrote the static field, its
        // invoice survives this screen's destruction.
        if (mInvoiceVo == mOwnInvoiceVo) {
            mInvoiceVo = null;
        }
    }

    @Override
    public void showQRCode(String code) {
        // Called by the presenter on success. The size in pixels comes from the code_invoice_size
        // dimension, and the bitmap is stored in qrBitmap before it is displayed.
        int qrCodeSize = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.code_invoice_size);
        qrBitmap = DensityUtil.createQrCode(code, qrCodeSize);
        mImageView.setImageBitmap(qrBitmap);
    }
}
