/*
 * Checks a six-digit code entered for a device check and, once the login manager accepts it, logs
 * in again with the phone, password and isChecked values. The code is typed into one edit field,
 * and codeWatcher mirrors it character by character into six text views. onInputChanged, the base
 * class hook, toggles the next button and calls next at six characters; next hides the keyboard
 * and runs submitCode.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class GuardDevicesCheckCodeActivity extends CodeBaseActivity implements View.OnClickListener {

    @BindView(com.belrebex.base.R.id.next_step)
    Button mNextStep;

    private String password;
    private boolean isChecked;
    private int[] codeViewIds = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix};
    private ArrayList<TextView> codeViews = new ArrayList<>();
    private ColorStateList mNextStepTextColors;

    /**
     * Request code 111 lets the caller's onActivityResult recognise this screen's result. The
     * password and isChecked extras are kept so the login can be replayed once the code is
     * verified.
     */
    public static void startActivity(Activity activity, String phone, String password, boolean isChecked) {
        Intent intent = new Intent(activity, GuardDevicesCheckCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", isChecked);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code_commonly_devices);

        ButterKnife.bind(this);
        // The button's original colours are captured before onInputChanged replaces them, so they
        // can be restored when the input becomes non-empty.
        mNextStepTextColors = mNextStep.getTextColors();

        password = getIntent().getStringExtra("password");
        isChecked = getIntent().getBooleanExtra("isChecked", false);

        savedPasswords = DensityUtil.getSavedPasswords();

        initBack();
        initViews();

        bindCodeViews();
    }

    private void bindCodeViews() {
        mCodeView.addTextChangedListener(codeWatcher);
        for (int i = 0; i < codeViewIds.length; i++) {
            codeViews.add((TextView) findViewById(codeViewIds[i]));
        }
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        DensityUtil.hideSoftInput(this, mCodeView);
        submitCode();
    }

    /**
     * Makes the code field focusable and toggles the soft keyboard, so tapping the row of code
     * boxes opens input for the underlying edit field.
     */
    @OnClick(R.id.tvLinear)
    void touchCode() {
        mCodeView.setFocusable(true);
        mCodeView.setFocusableInTouchMode(true);
        mCodeView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.SHOW_FORCED);
    }

    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears every box, then writes one character per box from the start. For "123", boxes
            // one to three show 1, 2 and 3 and the rest stay empty; characters past the sixth are
            // not shown.
            for (int i = 0; i < codeViews.size(); i++) {
                codeViews.get(i).setText("");
            }
            for (int i = 0; i < s.length() && i < codeViews.size(); i++) {
                codeViews.get(i).setText(s.charAt(i) + "");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void submitCode() {
        // Spaces are removed before the empty check, so input made only of spaces counts as empty
        // and shows the toast.
        String code = mCodeView.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(code)) {
            showProgressDialog();
            GuardDevice params = AppUtils.buildGuardDevice(this);
            loginManager.verifyLoginCheckCode(phone, code, params, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void data) {
                    // The relogin runs 500 ms later on the shared handler. The progress dialog
                    // opened above is not hidden anywhere on this success path.
                    ComponentManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestLogin(phone, password, isChecked, true);
                        }
                    }, 500);
                }

                @Override
                public void onException(int errorCode, String errMsg) {
                    super.onException(errorCode, errMsg);
                    hideProgressDialog();
                }
            });
        } else {
            showToast(getString(com.belrebex.base.R.string.please_write_right_code));
        }
    }

    @Override
    protected void onInputChanged() {
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            // An empty code disables the button and sets its text to a fixed colour. A non-empty
            // code re-enables it and restores the colours saved in onCreate.
            mNextStep.setEnabled(false);
            mNextStep.setTextColor(Color.parseColor("#f6f6f6"));
        } else {
            mNextStep.setEnabled(true);
            mNextStep.setTextColor(mNextStepTextColors);
        }

        // submit automatically once all six digits are entered
        if (code.length() == 6) {
            next();
        }
    }

}
