/*
 * Lets the user choose between a short and a long message view mode, stored as 0 or 1 under
 * MessageKey in PreferenceStore. refreshSettings reads the stored mode, defaulting to 0, and
 * highlights the matching option. Each tap updates selectedMode, logs an analytics event and
 * redraws the highlight. saveSettings writes selectedMode back.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

/**
 * 设置消息浏览模式
 */
public class MessageSettingActivity extends BasicSettingActivity {
    private View shotOption, longOption;
    private TextView shotText, longText;
    private FontIcon shotIcon, longIcon;
    /**
     * 0 for the short option and 1 for the long one; held in memory until saveSettings.
     */
    private int selectedMode;

    public static void startActivity(Context context) {

        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, since a theme has to be in place before the window is set
        // up.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        initBack();
        initViews();

    }

    private void initViews() {
        shotOption = findViewById(R.id.message_shot);
        longOption = findViewById(R.id.message_long);
        shotText = (TextView) findViewById(R.id.message_shottext);
        longText = (TextView) findViewById(R.id.message_longtext);
        shotIcon = (FontIcon) findViewById(R.id.message_shoticon);
        longIcon = (FontIcon) findViewById(R.id.message_longicon);

        // The activity itself handles these clicks in onClick.
        shotOption.setOnClickListener(this);
        longOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the two option ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_shot:
                EventTracker.onEvent(AnalyticsEvents.SETTING_MESSAGE_SHORT);
                selectedMode = 0;
                updateSelection(selectedMode);
                break;

            case R.id.message_long:
                EventTracker.onEvent(AnalyticsEvents.SETTING_MESSAGE_LONG);
                selectedMode = 1;
                updateSelection(selectedMode);
                break;
            default:
                break;
        }
    }

    private void updateSelection(int index) {
        // Any index other than 0 is drawn as the long option, so a stored 2 highlights long.
        if (index == 0) {
            // The chosen option's text and check icon take the brand color; the other option's
            // icon is hidden and its text goes back to the main text color.
            shotText.setTextColor(getResources().getColor(R.color.c_brand));
            shotIcon.setVisibility(View.VISIBLE);
            shotIcon.setTextColor(getResources().getColor(R.color.c_brand));
            longText.setTextColor(getResources().getColor(R.color.s_text_main_color));
            longIcon.setVisibility(View.GONE);
        } else {
            shotText.setTextColor(getResources().getColor(R.color.s_text_main_color));
            shotIcon.setVisibility(View.GONE);
            longText.setTextColor(getResources().getColor(R.color.c_brand));
            longIcon.setVisibility(View.VISIBLE);
            longIcon.setTextColor(getResources().getColor(R.color.c_brand));
        }
    }

    @Override
    protected void refreshSettings() {
        selectedMode = PreferenceStore.getInstance().getInt("MessageKey", 0);
        updateSelection(selectedMode);
    }


    @Override
    protected void saveSettings() {
        // Written through the PreferenceStore singleton directly, under the same key
        // refreshSettings reads.
        PreferenceStore.getInstance().putInt2("MessageKey", selectedMode);
    }
}
