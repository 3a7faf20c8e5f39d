/*
 * About screen that shows the app name with a fixed version label and links to the guide, upgrade
 * and assistant screens. It also hides two tools behind repeated taps. Taps on the app name and on
 * the logo both add to one tapCount, which a delayed resetTapCount clears one second after the
 * last tap. Reaching logSwitchTaps either opens the patch tool or turns logging on. Each resume
 * shows the red dot when a newer version exists.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.patchtool.MainActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.UpgradeChecker;
import com.belrebex.uban.R;

public class AboutActivity extends BasicSettingActivity{
    /**
     * Number of quick taps that fires a hidden action; both tap handlers use it.
     */
    private int logSwitchTaps = 8;
    private int tapCount = 0;
    /**
     * Each tap reposts the reset this far ahead, so the count survives only while taps come less
     * than a second apart.
     */
    private int tapWindowMs = 1000;
    private Handler handler = new Handler();
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @BindView(R.id.tvAppName)
    TextView tvAppName;
    private Toast toast;
    @BindView(R.id.app_red_dot)
    View appDotView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ButterKnife.bind(this);
        initBack();

        tvAppName.setText(getString(R.string.app_name) + "  V1.0.3");
        updateWelcomeLayout();
    }

    private void updateWelcomeLayout() {
        // The welcome entry is hidden when the enterprise list is empty.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            findViewById(R.id.welcome_layout).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.welcome_layout)
    void goWelcome() {
        GuideActivity.startActivity(this, true);
    }

    @OnClick(R.id.new_feature_layout)
    void goNewFeature() {
        GuideActivity.startActivity(this, true);
    }

    @OnClick(R.id.upgrade)
    void upgrade() {
        if (UpgradeChecker.hasNewVersion()) {
            UpgradeActivity.startActivity(this);
        } else {
            displayToast(getString(com.belrebex.base.R.string.is_new));
        }
    }

    // Tapping the app name repeatedly within the reset window opens the patch tool
    @OnClick(R.id.tvAppName)
    void openTool(final View v) {
        // Moving the reset forward on each tap keeps the count alive during a run. Because
        // switchLog uses the same counter, taps on the logo in the same run also count here.
        handler.removeCallbacks(resetTapCount);
        handler.postDelayed(resetTapCount, tapWindowMs);
        tapCount++;
        if (tapCount >= 5) {
            // Only the eighth tap opens the tool, and the view then stays unclickable for 2 s.
            // Taps from the ninth on do nothing until a second without taps resets the count.
            if (tapCount == logSwitchTaps) {
                startActivity(new Intent(this, MainActivity.class));
                v.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 2000);
            }
        }
    }

    @OnClick(R.id.img_youban)
    void switchLog(final View v) {
        // Turning logging off takes one tap; turning it on needs the full run.
        if (LogWriter.logSwitch) {
            PreferenceStore.getInstance().putBoolean2("log_switch", false);
            LogWriter.logSwitch = false;
            displayToast(getString(com.belrebex.base.R.string.close_log_switch));
        } else {
            handler.removeCallbacks(resetTapCount);
            handler.postDelayed(resetTapCount, tapWindowMs);
            tapCount++;
            // From the third tap a toast counts down; for example, the third tap shows 8 - 3 = 5
            // taps left. The eighth tap enables logging, stores it under "log_switch" and blocks
            // the logo for 2 s.
            if (tapCount >= 3) {
                if (tapCount == logSwitchTaps) {
                    PreferenceStore.getInstance().putBoolean2("log_switch", true);
                    LogWriter.logSwitch = true;
                    displayToast(getString(com.belrebex.base.R.string.open_log_switch));
                    v.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 2000);
                } else {
                    displayToast(getString(com.belrebex.base.R.string.open_log_prompt, logSwitchTaps - tapCount));
                }
            }
        }
    }

    @OnClick(com.belrebex.base.R.id.assistant_layout)
    void click() {
        AppUtils.showCallDialog(this);
    }

    /**
     * The same Toast object is reused with new text, rather than a new one being made for each
     * message.
     */
    private void displayToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    Runnable resetTapCount = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    @Override
    protected void refreshSettings() {
        updateAppDot();
    }

    @Override
    protected void saveSettings() {

    }

    private void updateAppDot() {
        // The dot is only made visible here, never hidden.
        if (UpgradeChecker.hasNewVersion()) {
            appDotView.setVisibility(View.VISIBLE);
        }
    }
}
