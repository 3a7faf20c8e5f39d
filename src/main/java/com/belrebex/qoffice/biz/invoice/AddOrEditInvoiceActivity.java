/*
 * Screen for creating a new invoice title or editing an existing one. Callers pass either a
 * personal flag (add mode) or an InvoiceVo under "invoice" (edit mode); onCreate picks the mode,
 * prefills the form and attaches a watcher that groups bank account digits in fours. save checks
 * the name and tax number, builds an InvoiceTitleInfo from the trimmed fields and sends it through
 * InvoiceManager; on success it sets RESULT_OK and finishes. In edit mode the updated title goes
 * back to the caller. Leaving with any field filled asks for confirmation first.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.invoice.data.InvoiceManager;
import com.belrebex.qoffice.biz.invoice.model.InvoiceMapper;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.invoice.util.InvoiceUtils;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class AddOrEditInvoiceActivity extends AppBaseActivity {
    /**
     * Intent key for the personal flag in add mode; edit mode uses the "invoice" key instead and
     * takes the flag from the title.
     */
    public static final String IS_PERSONAL = "isPersonal";

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_tax_num)
    EditText mEtTaxNum;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_bank_account)
    EditText mEtBankAccount;
    @BindView(R.id.txt_tips)
    TextView mTvTips;


    /**
     * Null in add mode; in edit mode it is the title from the intent, and buildTitleInfo
     * overwrites its fields with the form values before the update.
     */
    private InvoiceVo invoiceVo;
    private final String space = " ";
    /**
     * Stored into the saved title and used to choose the analytics event; in edit mode it comes
     * from the title, not the intent.
     */
    private boolean personal;

    public static void startAddActivity(Activity activity, boolean isPersonal, int requestCode){
        Intent intent = new Intent(activity, AddOrEditInvoiceActivity.class);
        intent.putExtra(IS_PERSONAL, isPersonal);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startEditActivity(Activity activity, InvoiceVo invoiceVo, int requestCode){
        Intent intent = new Intent(activity, AddOrEditInvoiceActivity.class);
        // The "invoice" key must match what onCreate reads and what the result handler in the list
        // screen reads back.
        intent.putExtra("invoice", invoiceVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_invoice);
        ButterKnife.bind(this);

        invoiceVo = getIntent().getParcelableExtra("invoice");
        personal = getIntent().getBooleanExtra(IS_PERSONAL, false);

        if (invoiceVo != null) {
            // In edit mode the stored title's flag wins over any personal extra in the intent.
            personal = invoiceVo.getIsPersonal();
            fillForm(invoiceVo);
        }else {
            // Add mode only: the name and address start from the organization values when those
            // are non-empty.
            String orgName = InvoiceUtils.getOrgName();
            if (!TextUtils.isEmpty(orgName)){
                mEtName.setText(orgName);
            }

            String address = InvoiceUtils.getOrgAddress();
            if (!TextUtils.isEmpty(address)){
                mEtAddress.setText(address);
            }
        }

        // Personal titles hide the tips text; public ones keep it.
        if (personal){
            mTvTips.setVisibility(View.GONE);
        }

        // The watcher is attached after the form is filled, so the prefilled bank account is not
        // regrouped; only later edits trigger it.
        addBankAccountFormatter(mEtBankAccount);
    }

    private void fillForm(InvoiceVo invoiceVo) {
        // Edit mode swaps the screen title; add mode keeps the layout's own.
        mTvTitle.setText(R.string.edit_invoice);

        mEtName.setText(invoiceVo.getOrgName());
        mEtTaxNum.setText(invoiceVo.getTaxNumber());
        mEtAddress.setText(invoiceVo.getAddress());
        mEtPhoneNum.setText(invoiceVo.getMobile());
        mEtBankName.setText(invoiceVo.getBankName());
        mEtBankAccount.setText(invoiceVo.getBankAccount());
    }

    @OnClick(R.id.btn_save)
    public void save(){
        String tips = null;
        // Checks run in order and stop at the first failure: name, then empty tax number, then tax
        // number length.
        if (TextUtils.isEmpty(mEtName.getText().toString())){
            tips = "请填写单位名称";
        }else {
            // The tax number is trimmed before the check, so 14 characters plus spaces is still
            // rejected as too short.
            String num = mEtTaxNum.getText().toString().trim();
            if (TextUtils.isEmpty(num)){
                tips = "税号不能为空";
            }else if (num.length() < 15){
                tips = "税号最少15位";
            }else {
                // Edit path: the server's returned title is mapped back to an InvoiceVo and handed
                // to the caller so it can replace one row.
                if (invoiceVo != null) { // 修改
                    InvoiceManager.getInstance().updateTitle(buildTitleInfo(invoiceVo))
                            .subscribe(titleInfo -> {
                                Intent intent = new Intent();
                                intent.putExtra("invoice", InvoiceMapper.INSTANCE.aceToVo(titleInfo));
                                setResult(RESULT_OK, intent);
                                finish();
                            }, err -> ErrorUtils.showError(err, (code, message) -> showToast(message)));
                }else { // 新增
                    // Add path: the result carries no data, so the caller reloads the whole list.
                    InvoiceManager.getInstance().addTitle(buildTitleInfo(new InvoiceVo()))
                        .subscribe(aLong -> {
                            setResult(RESULT_OK);
                            finish();
                        }, err -> ErrorUtils.showError(err, (code, message) -> showToast(message)));

                    // The event is recorded as soon as the request is sent, not when it succeeds.
                    EventTracker.onEvent(personal ? AnalyticsEvents.savePersonalTitle : AnalyticsEvents.savePublicTitle);
                }

                // Returning here skips the toast, since tips is still null on this path.
                return;
            }
        }

        // Reached only when a check failed and tips holds the message.
        showToast(tips);
    }

    /**
     * Mutates the given vo; in edit mode that is the invoiceVo field itself. Spaces added by the
     * formatter are stripped, so "6222 0212 3456" is saved as "622202123456".
     */
    private InvoiceTitleInfo buildTitleInfo(InvoiceVo vo){
        vo.setOrgName(mEtName.getText().toString().trim());
        vo.setTaxNumber(mEtTaxNum.getText().toString().trim());
        vo.setAddress(mEtAddress.getText().toString().trim());
        vo.setMobile(mEtPhoneNum.getText().toString().trim());
        vo.setBankName(mEtBankName.getText().toString().trim());
        vo.setBankAccount(mEtBankAccount.getText().toString().trim().replace(" ",""));
        vo.setIsPersonal(personal);
        return InvoiceMapper.INSTANCE.voToAce(vo);
    }

    /*
    银行账号从左到右，每4位为一组空一格
    */
    protected void addBankAccountFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Written on each regroup but not read anywhere in this watcher.
            private char[] cs;
            // Text length before the change, compared with the length after it to decide whether
            // to regroup.
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set when a change needs regrouping; it is still true while afterTextChanged calls
            // setText, which makes the nested watcher calls skip their work.
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuffer digits = new StringBuffer();
            // Spaces in the text before the change, used to work out how far the cursor must move.
            int spaceCount = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                onTextLength = s.length();
                // digits is cleared in beforeTextChanged, so after this append it holds exactly
                // the new text.
                digits.append(s.toString());

                // No regroup when the length is unchanged (one character replaced), when at most 3
                // characters remain (no group is complete), or when the change came from this
                // watcher's own setText.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();

                if (digits.length()>0){
                    digits.delete(0, digits.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // The cursor position in the edited text, before any spaces are moved.
                    location = editText.getSelectionEnd();//记录光标位置
                    //在解析、转化字符串中，首先判断字符串中有无空格
                    int index = 0;
                    // Removes every space so the text can be regrouped from scratch.
                    while (index < digits.length()) {
                        if (digits.charAt(index) == ' ') {
                            digits.deleteCharAt(index);//删除空格
                        } else {
                            index++;//查看下一位
                        }
                    }

                    int spaceLength = 0;
                    for (int i = 0;i<digits.length();i++){
                        // Positions 4, 9, 14 and 19 include the spaces already inserted, giving
                        // groups of four: "123456789" becomes "1234 5678 9". At most four spaces
                        // are added, so digits after the 20th run together.
                        if (i == 4 || i == 4 + 5 || i == 4 + 5 + 5 || i == 4 + 5 + 5 + 5){
                            digits.insert(i, ' ');
                            spaceLength++;
                        }
                    }

                    // The cursor moves right only when grouping added spaces: typing a fifth digit
                    // after "1234" gives "1234 5", one space against none before, so the cursor
                    // goes from 5 to 6.
                    if (spaceLength > spaceCount){
                        location += spaceLength - spaceCount;
                    }

                    cs = new char[digits.length()];
                    digits.getChars(0, digits.length(), cs, 0);
                    String grouped = digits.toString();
                    // Keeps the cursor within the new text in case the shift pushed it past the
                    // end.
                    if (location > grouped.length()) {
                        location = grouped.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires the watcher again; isChanged must stay true until after this
                    // call, or the nested pass would regroup a second time.
                    editText.setText(grouped);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    @OnClick(R.id.back)
    void onBack(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when all six fields are reported empty; in edit mode the fields
        // start filled, so the dialog shows even with no changes.
        if (DensityUtil.isAllEmpty(mEtName, mEtAddress, mEtPhoneNum, mEtBankName, mEtBankAccount, mEtTaxNum)) {
            super.onBackPressed();
        }else {
            // Confirming finishes without saving; dismissing keeps the screen open.
            ConfirmDialog dialog = new ConfirmDialog(this, this::finish);
            dialog.setMessage("信息尚未保存，确定返回？");
            dialog.show();
        }
    }
}
