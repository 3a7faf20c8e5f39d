/*
 * Main settings screen for messaging, calls, the browser choice, cache and font size. onCreate
 * seeds a default message signature once and sets the dual-SIM switch from a stored value or a
 * detected default. It also hooks listeners that store the dual-SIM choice at once and log
 * call-assistant toggles. The base class then calls refreshSettings on each resume to show stored
 * values and saveSettings on each pause to store the call-assistant, earphone and browser
 * switches. When the signature label comes out empty, refreshSettings forces a fixed set of
 * values.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventRedDotRemove;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.util.sim.SimCardDetector;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class BaseSettingActivity extends BasicSettingActivity {
    @BindView(R.id.switch_btn_browser)
    SwitchButton btnBrowser;
    @BindView(R.id.switch_btn_call_assistant)
    SwitchButton btnCallAssistant;
    @BindView(R.id.call_setting_layout)
    View callLayout;
    @BindView(R.id.switch_btn_double_card)
    SwitchButton btnDoubleCard;
    @BindView(R.id.tv_ip_setting)
    TextView tvIpSetting;
    @BindView(R.id.tvMsgSign)
    TextView tvMsgSign;
    @BindView(R.id.switch_btn_earphone)
    SwitchButton btnEarphone;
    @BindView(R.id.call_setting_divide)
    View callDivide;

    @BindView(R.id.font_size_red_dot)
    View fontSizeRedDot;
    /**
     * Default for the dual-SIM switch when no choice has been stored; the detection listener sets
     * it.
     */
    private boolean dualSimReady = false;
    /**
     * Read once in onCreate, so it keeps its value for the life of the screen even after the dot
     * is removed.
     */
    boolean redDotShown;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BaseSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, ahead of any view creation.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because settings is assigned only there. The default
        // signature, built from the user's name, is written only when the custom text is empty and
        // the first-run flag is unset. Setting the flag stops it from being written again after
        // the user clears the text.
        if (settings.getString("MsgSignCustom").length() == 0 && !settings.getBoolean("MsgSignFirst", false)) {
            settings.putString2("MsgSignCustom", getString(com.belrebex.base.R.string.msgsetting_design, AccountManager.getInstance().getUserName()));
            settings.putBoolean2("MsgSignFirst", true);
        }

        setContentView(R.layout.base_setting);
        ButterKnife.bind(this);
        initBack();

        // Detection runs only while no choice is stored under "doublecard".
        if (!PreferenceStore.getInstance().contains("doublecard")) {
            SimCardDetector.detect(this, new SimCardDetector.SimCardListener() {
                @Override
                public void onSimState(boolean isSim1Ready, boolean isSim2Ready) {
                    if (isSim1Ready && isSim2Ready) {
                        dualSimReady = true;
                    } else {
                        dualSimReady = false;
                    }
                }
            });
        }
        // The default here is dualSimReady as it stands at this point; it reflects the detection
        // only if the listener has already run.
        btnDoubleCard.setChecked(PreferenceStore.getInstance().getBoolean("doublecard", dualSimReady));
        // The listener is attached after setChecked, so the initial state is not written back.
        // Each later toggle stores the choice at once rather than on pause.
        btnDoubleCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceStore.getInstance().putBoolean2("doublecard", true);
                } else {
                    PreferenceStore.getInstance().putBoolean2("doublecard", false);
                }
            }
        });
        btnCallAssistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    EventTracker.onEvent(AnalyticsEvents.CALL_ASSISTANT_OFF);
                } else {
                    EventTracker.onEvent(AnalyticsEvents.CALL_ASSISTANT_ON);
                }
            }
        });

        TextUtils.isEmpty(ClipboardUtils.getContent());

        redDotShown = PreferenceStore.getInstance().getBoolean("red_dot_font_size", true);
    }

    @OnClick(R.id.msg_sign_setting_layout)
    void goMsgSignSetting() {
        EventTracker.onEvent(AnalyticsEvents.MSG_SIGN_SETTING);
        MsgSignSettingActivity.startActivity(this);
    }

    @OnClick(R.id.call_setting_layout)
    void goCallSetting() {
        EventTracker.onEvent(AnalyticsEvents.CALL_SETTING);
        CommonWebViewActivity.startActivity(BaseSettingActivity.this, AppUrls.callStaticUrl, true, false);
    }

    @OnClick(R.id.tv_clear_cache)
    void goClearCache() {
        ClearCacheActivity.startActivity(this);
    }

    @OnClick(R.id.font_size_setting_layout)
    void goFontSize() {
        FontSizeActivity.startActivity(this);
        // The first visit clears the dot, stores that it was seen and posts EventRedDotRemove for
        // any subscriber that shows the same dot.
        if (redDotShown) {
            fontSizeRedDot.setVisibility(View.GONE);
            PreferenceStore.getInstance().putBoolean2("red_dot_font_size", false);
            EventBus.getDefault().post(new EventRedDotRemove());
        }
    }

    @OnClick(R.id.ip_call_setting_layout)
    void goIpCall() {
        IPSettingActivity.startActivity(this);
        EventTracker.onEvent(AnalyticsEvents.IP_CALL_SETTING);
    }

    @Override
    protected void refreshSettings() {
        // Each resume reloads the switches and labels from the stores; the browser flag lives in
        // the fallback store, not in settings.
        btnCallAssistant.setChecked(settings.getBoolean("CallAssistant", true));
        // The signature label shows the "close" text when signing is off; otherwise it shows the
        // stored custom text, which may be empty.
        tvMsgSign.setText(!settings.getBoolean("msg_sign") ? getString(com.belrebex.base.R.string.close) : settings.getString("MsgSignCustom"));
        tvIpSetting.setText(!PreferenceStore.getInstance().getBoolean("IpState") ?
                getResources().getString(com.belrebex.base.R.string.close) : getResources().getString(com.belrebex.base.R.string.open));
        btnEarphone.setChecked(settings.getBoolean("EarPhone"));
        btnBrowser.setChecked(PreferenceStore.getFallbackStore().getBoolean("set_browser"));

        // Must follow the label update, because the lock check reads that label. An empty
        // signature forces the group, signing and IP values into the store and sets fixed switch
        // states. It then puts "close" into the label, so the next resume reads msg_sign as false
        // and no longer locks.
        if (isSettingsLocked()) {
            settings.putString2("MsgGroup", getString(com.belrebex.base.R.string.setting_msg_group_phone_advance));
            settings.putBoolean2("msg_sign", false);
            settings.putBoolean2("IpState", false);
            btnCallAssistant.setChecked(true);
            btnEarphone.setChecked(false);
            setTextIfEmpty(tvMsgSign, getString(com.belrebex.base.R.string.close));
        }
    }

    @Override
    protected void saveSettings() {
        // The switch states forced in refreshSettings are stored here on pause. The dual-SIM
        // switch is not saved here, since its listener already stores it.
        settings.putBoolean2("CallAssistant", btnCallAssistant.isChecked());
        settings.putBoolean2("EarPhone", btnEarphone.isChecked());
        PreferenceStore.getFallbackStore().putBoolean2("set_browser", btnBrowser.isChecked());
    }

    @Override
    protected boolean isSettingsLocked() {
        // Locked means the signature label is empty; refreshSettings checks this right after
        // setting that label.
        return TextUtils.isEmpty(tvMsgSign.getText());
    }
}
