/*
 * Splash screen that asks for storage and phone-state permissions and then routes the user by
 * login state. Without a login token it waits one second and opens LoginActivity; with a token it
 * shows the first configured advert, if any, and counts down to MainActivity. The countdown is a
 * single Runnable in countDownRunnable, re-posted on the shared main handler once a second while
 * an advert is shown. Taps on the picture or the detail button cut the countdown short and open
 * the advert's action, while the time label skips straight to MainActivity. If permission is
 * refused, a dialog offers the system app settings, and the activity finishes when that dialog is
 * dismissed.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

public class SplashActivity extends AppBaseActivity {

    private SimpleDraweeView pictureView;
    private TextView detailView;
    private TextView timeView;
    private Customize customize;
    /**
     * Set only by showAd, which runs only when a login token exists, so the login countdown always
     * sees false.
     */
    private boolean hasAd = false;
    /**
     * Each countdown run decrements before showing. Starting from 4, the label shows 3, then 2 a
     * second later, then 1, and that same run navigates, about two seconds after the first run.
     */
    private int countdown = 4;

    /**
     * Shared by both countdown methods and by onClick, which removes it, forces the countdown to
     * its end and posts it again. onDestroy removes it as well.
     */
    private Runnable countDownRunnable;

    public static void startActivity(Activity from) {
        from.startActivity(new Intent(from, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        pictureView = findViewById(R.id.spalash_picture);
        // All three views report to this activity's onClick, which overrides the base class
        // handler and calls it first.
        pictureView.setOnClickListener(this);
        detailView = findViewById(R.id.spalash_detail);
        detailView.setOnClickListener(SplashActivity.this);
        detailView.setVisibility(View.GONE);
        timeView = findViewById(R.id.spalash_time);
        timeView.setOnClickListener(SplashActivity.this);
        timeView.setVisibility(View.GONE);


        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single result here, true only when both permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {
                navigateNext();
            } else {
                // Confirming tries to open the system list of installed applications; a failure to
                // start it is ignored.
                ConfirmDialog dialog = new ConfirmDialog(SplashActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            Intent intent = new Intent();
                            intent
                                    .setAction(Intent.ACTION_MAIN);
                            intent
                                    .setClassName("com.android.settings",
                                            "com.android.settings.ManageApplications");
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
                dialog.setTitleAndContent(getString(com.belrebex.base.R.string.permission_get),
                        getString(com.belrebex.base.R.string.permision_storage));
                dialog.show();
                // Whether or not the user confirms, dismissing the dialog closes the splash, so
                // nothing past this screen is reached without the permissions.
                dialog.setOnDismissListener(dismissed -> finish());
            }
        });
    }

    /**
     * 下一步
     */
    private void navigateNext() {
        // A null or empty token counts as logged out.
        if (TextUtils.isEmpty(AccountManager.getInstance().getLoginToken())) {
            startCountdownToLogin();
        } else {
            // showAd runs first so hasAd and customize are set before the countdown's first run
            // reads them.
            showAd();
            startCountdownToMain();
        }
    }

    private void showAd() {
        // Only the first returned entry is used. With none, hasAd stays false and the countdown
        // leaves at its first run.
        ArrayList<Customize> customizes = AppContext.getInstance().getAdvertManager().getCustomizes(3);
        if (CollectionUtils.isNotEmpty(customizes)) {
            hasAd = true;
            customize = customizes.get(0);

            // The detail button appears only when the advert has both an action and a label.
            // onClick uses its visibility to decide whether picture taps redirect.
            if (!TextUtils.isEmpty(customize.getAction()) && !TextUtils.isEmpty(customize.getButtonName())) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(customize.getButtonName());
            }
            loadImage(customize.getImgUrl());
        }
    }

    private void loadImage(String imgUrl) {
        // An empty URL leaves the picture view as it was laid out.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Uri uri = Uri.parse(imgUrl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        pictureView.setController(controller);
    }

    private void startCountdownToMain() {
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                // Without an advert there is nothing to count down, so the first run navigates at
                // once.
                if (!hasAd) {
                    timeView.setVisibility(View.GONE);
                    MainActivity.startActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                    return;
                }
                timeView.setVisibility(View.VISIBLE);
                countdown--;
                timeView.setText(getString(com.belrebex.base.R.string.splash_pass, countdown));
                if (countdown > 1) {
                    ComponentManager.getInstance().getMainHandler().postDelayed(countDownRunnable, 1000);
                } else {

                    MainActivity.startActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            }
        };
        // Posted without delay, so with an advert the first number appears immediately.
        ComponentManager.getInstance().getMainHandler().post(countDownRunnable);
    }

    private void startCountdownToLogin() {
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                if (!hasAd) {
                    timeView.setVisibility(View.GONE);
                    LoginActivity.startActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                    return;
                }
                timeView.setVisibility(View.VISIBLE);
                countdown--;
                timeView.setText(getString(com.belrebex.base.R.string.splash_pass, countdown));
                if (countdown > 1) {
                    ComponentManager.getInstance().getMainHandler().postDelayed(countDownRunnable, 1000);
                } else {

                    LoginActivity.startActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            }
        };
        // Delayed by one second, which is how long the splash stays up before LoginActivity opens,
        // since hasAd is always false on this path.
        ComponentManager.getInstance().getMainHandler().postDelayed(countDownRunnable, 1000);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.spalash_picture:
                if (customize == null) {
                    return;
                }
                // Picture taps redirect only while the detail button is hidden. When the button is
                // shown, taps on the picture do nothing.
                if (!TextUtils.isEmpty(customize.getAction()) && detailView.getVisibility() == View.GONE) {
                    ComponentManager.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
                    timeView.setVisibility(View.GONE);
                    // Setting 1 makes the next run decrement to 0, fail the countdown > 1 test and
                    // navigate. The handler runs posts in order, so MainActivity is started and
                    // this activity finished before the following runnable opens the advert's
                    // target.
                    countdown = 1;
                    EventTracker.onEvent(AnalyticsEvents.CLICK_SPLASH_PICTURE);
                    ComponentManager.getInstance().getMainHandler().post(countDownRunnable);
                    ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(customize.getAction())) {
                                CommonRedirectActivity.startActivity(SplashActivity.this, customize.getAction());
                            }
                        }
                    });

                }
                break;
            case R.id.spalash_detail:
                // Same sequence as a picture tap, but reached through the visible detail button.
                if (customize == null || TextUtils.isEmpty(customize.getAction())) {
                    return;
                }
                EventTracker.onEvent(AnalyticsEvents.CLICK_SPLASH_DETAIL);
                ComponentManager.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
                timeView.setVisibility(View.GONE);
                countdown = 1;
                ComponentManager.getInstance().getMainHandler().post(countDownRunnable);
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(customize.getAction())) {
                            CommonRedirectActivity.startActivity(SplashActivity.this, customize.getAction());
                        }
                    }
                });
                break;
            case R.id.spalash_time:
                EventTracker.onEvent(AnalyticsEvents.CLICK_SPLASH_SKIP);
                ComponentManager.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
                // Skip always leads to MainActivity. The time label only becomes visible in the
                // advert branch, which runs only with a login token.
                MainActivity.startActivity(SplashActivity.this);
                SplashActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Still null when permission was refused or not yet answered. Removing pending runs keeps
        // a countdown from opening another screen after this one is destroyed.
        if (countDownRunnable != null) {
            ComponentManager.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
        }
        super.onDestroy();
    }
}
