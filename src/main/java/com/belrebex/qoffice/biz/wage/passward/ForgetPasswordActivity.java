/*
 * Screen where the user enters a verification code to reset the wage PIN. The code input, phone,
 * type and loginManager come from CodeBaseActivity. onInputChanged enables the next button once
 * the code is not empty and submits automatically at six characters. next() verifies the code,
 * then closes this screen and opens InputPasswardActivity in FORGET_FIRST_INPUT mode so a new PIN
 * can be chosen.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.login.CodeBaseActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.wage.WageNavigator;

/**
 * 忘记工资条密码
 *
 */
public class ForgetPasswordActivity extends CodeBaseActivity {
	@BindView(R.id.next_step)
	Button mNextBtn;
	private ColorStateList mNextBtnTextColors;

	public static final String TYPE = "type";
	public static final String PHONE = "phone";
	public static final String USERID = "userId";

	public static Intent getCallingIntent(Context context) {
		return new Intent(context, ForgetPasswordActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belrebex.uban.R.layout.input_code);
		ButterKnife.bind(this);
		initBack();
		initViews();
		// type is inherited state; in LOGIN mode the button reads as a login action.
		if(type == LoginActivity.LOGIN) {
			mNextBtn.setText(getString(R.string.login));
		}
		// The theme's colors are saved before they are overridden, so onInputChanged can restore
		// them once a code is typed.
		mNextBtnTextColors = mNextBtn.getTextColors();
		mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));

	}



	@Override
	protected void onInputChanged() {
		// Spaces are stripped, so "123 456" counts as six characters and submits.
		String code = mCodeView.getText().toString().replace(" ", "");
		if(TextUtils.isEmpty(code)){
			mNextBtn.setEnabled(false);
			mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));
		}else {
			mNextBtn.setEnabled(true);
			mNextBtn.setTextColor(mNextBtnTextColors);
		}
		// Only exactly six characters submit automatically; the button still calls next() for
		// shorter codes.
		if (code.length() == 6) {
			next();
		}
	}

	@OnClick(R.id.next_step)
	void next(){
		showProgressDialog(getString(R.string.login_loading));
		String code = mCodeView.getText().toString().replace(" ", "");

		loginManager.verifyLoginCheckCode(phone, code, AppUtils.buildGuardDevice(this), new DataCallback2<Void>(this) {
			@Override
			protected void onDataSuccess(Void data) {
				navigateAfterReset(data);
			}

			protected void navigateAfterReset(Void result) {
				hideProgressDialog();
				// The code screen is removed from the back stack before the PIN screen opens, so
				// going back from PIN entry does not return here.
				finish();
				// No first PIN exists yet, so pwd is empty; FORGET_FIRST_INPUT leads to the
				// RESET_SECOND_INPUT confirmation.
				WageNavigator.getInstance().openInputPasswordForResult(ForgetPasswordActivity.this,InputPasswardActivity.FORGET_FIRST_INPUT,"",1003);
			}

			@Override
			public void onException(int errorCode, String msg) {
				// The progress dialog is hidden and the server message shown, so the user can
				// correct the code and try again.
				hideProgressDialog();
				ToastUtils.show(ForgetPasswordActivity.this, msg);
			}
		});
	}
}
