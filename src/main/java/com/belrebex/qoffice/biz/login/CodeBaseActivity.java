/*
 * A subclass assigns the four view fields and then calls initViews. initData reads the extras and
 * fills the views. It also hooks the code field's text watcher to onInputChanged and starts a
 * 60-second countdown during which the resend link is disabled. When the countdown ends the link
 * is enabled. A tap asks for a new code for the same phone, and only a successful send restarts
 * the countdown. onDestroy cancels the timer so no tick touches the views after the screen is
 * gone.
 */
package com.belrebex.qoffice.biz.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.uban.R;

/**
 * Base of the screens where the user types an SMS code sent to the "phone" extra (the screen
 * before sends it). Shows the phone, counts down 60 s, then lets the user ask for a new code.
 */
public class CodeBaseActivity extends LoginBaseActivity {

    protected EditText mCodeView;
    protected TextView mCanNotGetText;
    protected TextView mCodeMessage;
    protected TextView mPhoneNumberView;

    /**
     * Keeps the phone from the extras even if the inherited phone field is reassigned later.
     */
    protected String phone2;
    protected String userId;
    protected int type;
    protected LoginService loginManager = AppContext.getInstance().getLoginService();
    private CountDownTimer countDownTimer;

    /**
     * Only afterTextChanged acts, so each edit to the code field reaches onInputChanged once it is
     * applied.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged();
        }
    };

    protected void initViews() {
        initData();
    }

    /**
     * Dereferences mPhoneNumberView, mCodeMessage, mCodeView and mCanNotGetText, so all four must
     * be assigned before this runs. A missing "type" extra gives 0, and a missing "userId" gives
     * null.
     */
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        phone2 = phone;
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        mPhoneNumberView.setText(phone);
        mCodeMessage.setText(getString(R.string.login_code_sent));
        mCodeView.addTextChangedListener(textWatcher);
        mCanNotGetText.setOnClickListener(v -> resendCode());
        startCountDown();
    }

    protected void onInputChanged() {
        refreshSubmitState();
    }

    /**
     * Empty here. Subclasses override it to enable or disable their submit control from the
     * current input.
     */
    protected void refreshSubmitState() {
    }

    private void startCountDown() {
        mCanNotGetText.setEnabled(false);
        // Counts 60 000 ms in 1 000 ms steps. The link is disabled first, so it cannot be tapped
        // until onFinish re-enables it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by truncating. For example, 59 800 ms left shows 59.
                mCanNotGetText.setText(getString(R.string.login_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mCanNotGetText.setEnabled(true);
                mCanNotGetText.setText(R.string.login_code_resend);
            }
        }.start();
    }

    /**
     * Reachable only while the link is enabled, that is after a countdown has finished. Replacing
     * countDownTimer therefore never leaves an earlier timer running.
     */
    private void resendCode() {
        showProgressDialog();
        loginManager.getCheckCode(phone, 0, new DataCallback2<String>(this) {
            @Override
            protected void onDataSuccess(String data) {
                hideProgressDialog();
                startCountDown();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null only if the screen is destroyed before initData started a countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
