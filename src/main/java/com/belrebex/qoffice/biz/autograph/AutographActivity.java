/*
 * Lets the user draw a signature, uploads it as a bitmap and hands the uploaded image URL back to
 * the activity that launched it. The caller starts it for a result, and onCreate registers the
 * activity as the drawing view's listener. The first stroke hides the placeholder image and
 * enables the complete button, while clear restores both. Complete uploads the drawing and, on
 * success, finishes with RESULT_OK. Cancel finishes without setting any result.
 */
package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.widget.graffitiview.AutographListener;
import com.belrebex.core.widget.graffitiview.AutographView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class AutographActivity extends AppBaseActivity implements AutographListener {
	
	@BindView(R.id.iv_autograph)
	ImageView mIvAutograph;
	@BindView(R.id.av_sign)
	AutographView mAvSign;
	@BindView(R.id.tv_complete)
	TextView mTvComplete;
	
	
	/**
	 * The caller receives the outcome in onActivityResult under the same requestCode. The extra
	 * AUTOGRAPH_RESULT is a HashMap<String, String> whose "url" key holds the uploaded image
	 * address.
	 */
	public static void startActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AutographActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreen();
		super.onCreate(savedInstanceState);
		// Registering here routes the drawing view's start-of-drawing callback to startDraw below.
		mAvSign.setAutographListener(this);
	}
	
	@Override
	public void startDraw() {
		// The complete button becomes usable only after a stroke, and the clear branch disables it
		// again, so the pair of states always changes together.
		mIvAutograph.setVisibility(View.GONE);
		mTvComplete.setEnabled(true);
	}
	
	@OnClick({R.id.tv_cancel, R.id.tv_complete, R.id.tv_clear})
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			finish();
		} else if (id == R.id.tv_complete) {
			uploadAutograph();
		} else if (id == R.id.tv_clear) {
			mAvSign.clear();
			mIvAutograph.setVisibility(View.VISIBLE);
			mTvComplete.setEnabled(false);
		}
	}
	
	public void uploadAutograph() {
		// Both the success and error callbacks hide this dialog, so it never stays up after the
		// upload ends.
		showProgressDialog();
		Bitmap bitmap = mAvSign.getBitmap();
		// The subscription goes into the inherited composite so it is tracked with the activity's
		// other subscriptions.
		mCompositeSubscription.add(AppContext.getInstance().getUploadManager().uploadImage(bitmap, false)
				.subscribe((Consumer<String>) url -> {
					hideProgressDialog();
					Log.d("tag", "@@@@ upload success url : " + url);
					Intent intent = new Intent();
					HashMap<String, String> result = new HashMap<>();
					result.put("url", url);
					intent.putExtra(AUTOGRAPH_RESULT, result);
					setResult(RESULT_OK, intent);
					finish();
				}, (Consumer<Throwable>) error -> {
					hideProgressDialog();
					// The activity stays open on failure, so the user can retry or cancel; only
					// the message is shown as a toast.
					ErrorUtils.handleError(error, (errorCode, msg) -> ToastUtils.show(AutographActivity.this, msg));
				}));
	}

	public static final String AUTOGRAPH_RESULT = "autographResult";
	
	@Override
	public int provideLayout() {
		return R.layout.activity_autographa;
	}
}
