/*
 * Shows a full-screen ad image loaded from a local file and routes taps on it. startActivity
 * launches the screen with the file path and an action string as extras, unless the static isShow
 * flag says one is already showing. onCreate sets that flag only when the file exists, and
 * onDestroy clears it. A tap on the image records a click event and passes the action string to
 * CommonRedirectActivity; the close button records a close event; a tap on the background only
 * closes the screen.
 */
package com.belrebex.qoffice.biz.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;

import java.io.File;

public class AdDialogActivity extends Activity {
    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;

    /**
     * Shared by every instance: true from a successful onCreate until onDestroy, so repeated
     * startActivity calls open at most one dialog at a time.
     */
    public static boolean isShow = false;

    public static void startActivity(Context context, String path,String action) {
        if (isShow) {
            return;
        }
        Intent intent = new Intent(context, AdDialogActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_dialog);
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("path");
        // A null, empty or missing path closes the screen at once without setting isShow, so a
        // failed launch never blocks later calls to startActivity.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            finish();
        } else {
            introImageView.setImageURI("file://" + path);
            isShow = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    @OnClick({R.id.root_layout, R.id.close_btn,R.id.intro_image_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                finish();
                break;

            case R.id.close_btn:
                finish();
                EventTracker.onEvent(AnalyticsEvents.AD_DIALOG_CLOSE);
                break;

            case R.id.intro_image_view:
                finish();
                EventTracker.onEvent(AnalyticsEvents.AD_DIALOG_CLICK);
                // The action extra is whatever the caller gave startActivity; it is null if the
                // caller passed null.
                CommonRedirectActivity.startActivity(this, getIntent().getStringExtra("action"));
                break;

            default:
                break;

        }
    }
}
