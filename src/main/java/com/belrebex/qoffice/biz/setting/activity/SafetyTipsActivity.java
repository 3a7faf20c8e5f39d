/*
 * Opens a static safety-tips screen. startActivity launches it from a given activity, and onCreate
 * inflates safety_tips_setting and sets up the back action.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

public class SafetyTipsActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SafetyTipsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_tips_setting);
        initBack();
    }
}
