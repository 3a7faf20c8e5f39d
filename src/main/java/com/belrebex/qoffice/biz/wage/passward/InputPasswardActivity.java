/*
 * Four-digit PIN screen for wage slips whose behaviour depends on the integer "type" extra. The
 * modes are: set a new PIN, confirm it, check the stored "wagepassword" preference, check the old
 * PIN before a reset, or check it and then open a wage detail. A text watcher redraws four digit
 * slots on each change and acts on the mode once four characters are entered. Confirmation screens
 * are new instances started with INPUT_PWD, and onActivityResult passes RESULT_OK back up that
 * chain or opens the detail. Forgot-password requests a check code and hands off to
 * ForgetPasswordActivity.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.uban.R;

public class InputPasswardActivity extends AppBaseActivity {


    /**
     * Values of the type extra. updateHeaderText closes the screen for any other value, including
     * the -1 used when the extra is absent.
     */
    public static final int FIRST_INPUT=1;
    public static final int SECOND_INPUT=2;
    public static final int NORMAL_INPUT=3;
    public static final int RESET_PWD_INPUT=4;
    public static final int NAVIGATE_TO_DETAIL=6;
    public static final int RESET_FIRST_INPUT=7;
    public static final int RESET_SECOND_INPUT=8;
    public static final int FORGET_FIRST_INPUT=9;

    /**
     * These keys match the literal strings WageNavigator puts into the intent.
     */
    public static final String TYPE = "type";
    public static final String PWD = "pwd";
    public static final String WAGE_ID="wageId";
    public static final String ORG_ID="orgId";
    public static final String WAGE_TITLE="wageTitle";
    public static final String NEEDTODERAIL="needToDerail";

    /**
     * Request code for confirmation screens started through WageNavigator.openInputPassword;
     * onActivityResult handles only this code.
     */
    public static final int INPUT_PWD=1001;

    /**
     * This can change from NAVIGATE_TO_DETAIL to FIRST_INPUT in updateHeaderText when no PIN is
     * saved yet.
     */
    public int type;
    /**
     * The first entry being confirmed in the SECOND_INPUT and RESET_SECOND_INPUT modes; it is null
     * when the extra is missing.
     */
    public String pwd;
    private long wageId;
    private long orgId;
    private String wageTitle;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.input_number)
    EditText inputPassword;
    @BindView(R.id.forget_password)
    TextView forgetPwd;

    @BindView(com.belrebex.base.R.id.tip)
    TextView tip;
    @BindView(R.id.tip2)
    TextView tip2;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    /**
     * Parallel arrays: slot i shows txtArrays[i] when a digit is entered and viewArrays[i] as the
     * empty placeholder otherwise.
     */
    int[] txtIds = new int[]{R.id.txtOne, R.id.txtTwo, R.id.txtThree, R.id.txtFour};
    int[] viewIds = new int[]{R.id.viewOne, R.id.viewTwo, R.id.viewThree, R.id.viewFour};
    TextView[] txtArrays = new TextView[4];
    View[] viewArrays = new View[4];

    private PreferenceStore passwordStore;
    private String savedPassword;
    /**
     * True only when started by openPasswordForDetail; it decides whether a confirmed new PIN
     * leads to the detail screen.
     */
    private boolean needToDerail=false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, InputPasswardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_input_password);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra(TYPE, -1);
        pwd = getIntent().getStringExtra(PWD);
        wageId=getIntent().getLongExtra(WAGE_ID,0);
        orgId=getIntent().getLongExtra(ORG_ID,0);
        wageTitle=getIntent().getStringExtra(WAGE_TITLE);
        needToDerail=getIntent().getBooleanExtra(NEEDTODERAIL,false);


        passwordStore = PreferenceStore.getInstance();
        // This must be read before updateHeaderText, whose NAVIGATE_TO_DETAIL branch checks
        // whether a PIN is saved.
        savedPassword = passwordStore.getString("wagepassword");

        for (int i = 0; i < 4; i++) {
            txtArrays[i] = (TextView) this.findViewById(txtIds[i]);
            viewArrays[i] = this.findViewById(viewIds[i]);
        }

        updateHeaderText();
        // The watcher is attached after the header is set up, so it sees the final mode.
        inputPassword.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume() {
        // Read again because a nested confirmation screen may have saved a new PIN while this one
        // was paused.
        super.onResume();
        //重新获取已保存的密码
        savedPassword = passwordStore.getString("wagepassword");
    }

    private void resetInput() {
        // The watcher is detached around the clear so that emptying the field does not run the
        // slot and mode logic.
        inputPassword.removeTextChangedListener(textWatcher);
        inputPassword.setText("");
        inputPassword.addTextChangedListener(textWatcher);
        for (int i = 0; i < 4; i++) {
            txtArrays[i].setVisibility(View.GONE);
            viewArrays[i].setVisibility(View.VISIBLE);
        }
        // Always shows the wrong-PIN toast, so only the check modes use it; a failed confirmation
        // clears the input itself with a different message.
        ToastUtils.show(this,R.string.wage_password_error);
    }

    /**
     * The same instance is removed and re-added wherever the field is cleared, so the reference
     * must stay stable.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String entered = s.toString();
            // All slots are reset, then the first ones are filled: for "12", slots 0 and 1 show
            // digits and slots 2 and 3 show placeholders.
            for (int i = 0; i < 4; i++) {
                txtArrays[i].setVisibility(View.GONE);
                viewArrays[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < s.length() && i < 4; i++) {
                txtArrays[i].setVisibility(View.VISIBLE);
                viewArrays[i].setVisibility(View.GONE);
            }

            // The mode only acts at exactly four characters.
            if (!TextUtils.isEmpty(entered) && entered.length() == 4) {
                if (type == FIRST_INPUT) {
                    // A new instance confirms the entry, and this one stays open waiting for the
                    // INPUT_PWD result.
                    WageNavigator.getInstance().openInputPassword(InputPasswardActivity.this,
                            SECOND_INPUT, entered);
                } else if (type == RESET_FIRST_INPUT || type == FORGET_FIRST_INPUT){
                    // The reset and forgot-password flows share the RESET_SECOND_INPUT
                    // confirmation.
                    WageNavigator.getInstance().openInputPassword(InputPasswardActivity.this,
                            RESET_SECOND_INPUT, entered);
                } else if (type == SECOND_INPUT||type==RESET_SECOND_INPUT) {
                    // First "1234" then "1234" saves the PIN and returns RESULT_OK; "1243" clears
                    // the input and stays on the confirmation screen.
                    if (pwd.equals(entered)) {
                        //保存密码
                        passwordStore.putString2("wagepassword", entered);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // This clears the input like resetInput but shows the mismatch message
                        // instead of the wrong-PIN one.
                        inputPassword.removeTextChangedListener(textWatcher);
                        inputPassword.setText("");
                        inputPassword.addTextChangedListener(textWatcher);
                        for (int i = 0; i < 4; i++) {
                            txtArrays[i].setVisibility(View.GONE);
                            viewArrays[i].setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(InputPasswardActivity.this, R.string.wage_second_password_error);
                    }
                } else if (type == NORMAL_INPUT) {
                    if (savedPassword.equals(entered)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        resetInput();
                    }
                } else if(type == RESET_PWD_INPUT){
                    // Comparing from entered means a missing saved PIN simply fails the check.
                    if(entered.equals(savedPassword)){
                        // The old PIN matched, so a new-PIN screen opens for the INPUT_PWD result;
                        // its confirmed RESULT_OK comes back here and closes this screen too.
                        WageNavigator.getInstance().openInputPassword(InputPasswardActivity.this,
                                RESET_FIRST_INPUT, "");
                    }else{
                        resetInput();

                    }
                } else if(type == NAVIGATE_TO_DETAIL){
                    if(entered.equals(savedPassword)){
                        // The detail is opened first, then this PIN screen is closed so back
                        // navigation skips it.
                        WageNavigator.getInstance().showWageDetail(InputPasswardActivity.this,orgId,wageId,wageTitle);
                        finish();
                    }else{
                        resetInput();
                    }
                }
            }
        }
    };

    private void updateHeaderText() {
        if (type == FIRST_INPUT) {
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_set_password);
            tip2.setVisibility(View.VISIBLE);
            tip2.setText(R.string.wage_set_psw_tip);
        } else if(type==NORMAL_INPUT){
            title.setText(R.string.wage_input);
            tip.setText(R.string.wage_input_password);
            forgetPwd.setVisibility(View.VISIBLE);
        } else if(type==SECOND_INPUT) {
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_input_repeat);
        } else if(type==RESET_PWD_INPUT){
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_input_old_pwd);
        } else if(type==NAVIGATE_TO_DETAIL){
            //判断是否有密码
            if(TextUtils.isEmpty(savedPassword)){
               // With no saved PIN, the screen runs first-time setup instead. needToDerail stays
               // set, so after confirmation onActivityResult opens the detail.
               type=FIRST_INPUT;
               title.setText(R.string.wage_cancle);
               tip.setText(R.string.wage_set_password);
               tip2.setVisibility(View.VISIBLE);
               tip2.setText(R.string.wage_set_psw_tip);
            } else {
                forgetPwd.setVisibility(View.VISIBLE);
                title.setText(R.string.wage_input);
                tip.setText(R.string.wage_input_password);
            }
        }else if(type == RESET_FIRST_INPUT){
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_input_new_pwd);
        }else if(type == RESET_SECOND_INPUT){
            title.setText(R.string.wage_previous);
            tip.setText(R.string.wage_again_input_new_pwd);
        }else if(type == FORGET_FIRST_INPUT){
            title.setText(R.string.wage_cancle);
            tip.setText(R.string.wage_input_new_pwd);
        }else {
            // Unknown modes, including a missing extra, close the screen at once.
            finish();
        }
    }

    @Override
    @OnClick({R.id.title, R.id.back, R.id.forget_password, R.id.ll_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                break;
            case R.id.back:
                finish();
                break;
            // Tapping the digit area focuses the EditText and toggles the soft keyboard, which
            // hides it if it is already shown.
            case R.id.ll_container:
                showKeyboard();
                break;
            case R.id.forget_password:
                openForgetPasswordFlow();
                break;
        }
    }

    private void showKeyboard() {
        inputPassword.setFocusable(true);
        inputPassword.setFocusableInTouchMode(true);
        inputPassword.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

    }
   //忘记密码流程
    private void openForgetPasswordFlow() {
        // Without connectivity no code is requested and only a toast is shown.
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog();
            final String phone = AccountManager.getInstance().getPhone();
            final String uid = AccountManager.getInstance().getUid();
            AppContext.getInstance().getLoginService().getCheckCode(phone, 0, new DataCallback2<String>(this){
                @Override
                public void onDataSuccess(String result) {
                    handleForgetPasswordResult(result);
                }

                protected void handleForgetPasswordResult(String result) {
                    // This screen stays open beneath ForgetPasswordActivity, which starts its own
                    // PIN entry once the code is verified.
                    hideProgressDialog();
                    //转换到forgetpasswordactivity
                    WageNavigator.getInstance().openForgetPassword(InputPasswardActivity.this,phone,uid);
                }

                @Override
                public void onException(int errCode, String errMsg) {
                     // The base callback runs first, then the progress dialog is hidden.
                     super.onException(errCode, errMsg);
                    hideProgressDialog();
                }
            });
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmation screens started with INPUT_PWD are handled.
        if(requestCode==INPUT_PWD){
            //重新设密码成功回来
            if(resultCode==RESULT_OK){
                // When the screen came from openPasswordForDetail without a saved PIN, confirming
                // the new PIN goes straight to the detail.
                if(needToDerail){
                    WageNavigator.getInstance().showWageDetail(InputPasswardActivity.this,orgId,wageId,wageTitle);
                }else {
                    // Otherwise RESULT_OK is passed to this screen's own caller, so each level of
                    // the chain closes in turn.
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                // The confirmation was left without success, so the first entry is cleared for the
                // user to type again.
                inputPassword.removeTextChangedListener(textWatcher);
                inputPassword.setText("");
                inputPassword.addTextChangedListener(textWatcher);
                for (int i = 0; i < 4; i++) {
                    txtArrays[i].setVisibility(View.GONE);
                    viewArrays[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
