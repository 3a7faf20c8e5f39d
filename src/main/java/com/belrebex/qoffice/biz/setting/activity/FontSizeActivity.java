/*
 * Checks the radio option for the stored font size and, on a new choice, stores that option's
 * index, returns to the running main screen with the extra "font" and closes itself.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

/**
 * Picks the font size (0 small .. 4 biggest, 1 standard) kept under "custom_font_size"; the main
 * screen is then recreated ("font") so the new theme applies.
 */
public class FontSizeActivity extends SwipeBackActivity {

    /**
     * The stored value is the position in this array: choosing font_size_3 stores 3, and with
     * nothing stored the default 1 checks font_size_1.
     */
    private static final int[] OPTION_IDS = {R.id.font_size_0, R.id.font_size_1, R.id.font_size_2, R.id.font_size_3, R.id.font_size_4};

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FontSizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        initBack();
        RadioGroup group = (RadioGroup) findViewById(R.id.font_size_group);
        group.check(OPTION_IDS[PreferenceStore.getInstance().getInt("custom_font_size", 1)]);
        // The listener is set after the initial check, so showing the stored size does not trigger
        // a save and restart.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            for (int i = 0; i < OPTION_IDS.length; i++) {
                if (OPTION_IDS[i] == checkedId) {
                    PreferenceStore.getInstance().putInt2("custom_font_size", i);
                }
            }
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP closes the activities above a running MainActivity and
            // delivers this intent to it instead of creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("font", true);
            startActivity(intent);
            finish();
        });
    }
}
