/*
 * Base for settings screens that reads stored values into its views on every resume and writes
 * them back on every pause, through the shared PreferenceStore obtained in onCreate. Subclasses
 * implement both steps and may override isSettingsLocked, which is false here.
 */
package com.belrebex.qoffice.biz.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

public abstract class BasicSettingActivity extends SwipeBackActivity{
    protected PreferenceStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings=PreferenceStore.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
    }
    protected abstract void refreshSettings();

    @Override
    protected void onPause() {
        super.onPause();
        saveSettings();
    }

    protected abstract void saveSettings();

    /**
     * Fills the view only when it shows no text, so text that is already set is kept.
     */
    protected void setTextIfEmpty(TextView tv,String text){
        if(TextUtils.isEmpty(tv.getText())){
            tv.setText(text);
        }
    }

    protected boolean isSettingsLocked(){
        return false;
    }
}
