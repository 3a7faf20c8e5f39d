/*
 * Builds its screen in code: a switch preset from "isWarm" (default true) and one checkbox per
 * entry in TIMES, ticked when that value is in the "warnTime" list. The ticked values are
 * collected only when the user goes back, which is the only place a result is set.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks whether a calendar entry reminds and how long before its start (minutes). Going back
 * returns the choice: "isWarm" and the set "warmTime".
 */
public class RemindTimeSelectActivity extends SwipeBackActivity {

    /**
     * Choices offered, in minutes and in display order; their labels come from RemindFormatter.
     */
    private static final long[] TIMES = {0, 5, 15, 30, 60, 24 * 60};

    private Switch warmSwitch;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public static void startActivityForResult(Activity activity, boolean isWarm, ArrayList<Long> warnTime, int requestCode) {
        Intent intent = new Intent(activity, RemindTimeSelectActivity.class);
        intent.putExtra("isWarm", isWarm);
        intent.putExtra("warnTime", warnTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<?> selected = (List<?>) getIntent().getSerializableExtra("warnTime");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; at density 2.0 this is 32px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        warmSwitch = new Switch(this);
        warmSwitch.setText(com.belrebex.uban.R.string.workbench_remind);
        warmSwitch.setChecked(getIntent().getBooleanExtra("isWarm", true));
        layout.addView(warmSwitch);
        for (long time : TIMES) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(RemindFormatter.formatRemindTime(time));
            // contains is called with a boxed Long, so only Long elements match.
            checkBox.setChecked(selected != null && selected.contains(time));
            // The tag holds the boxed Long that onBackPressed casts back.
            checkBox.setTag(time);
            checkBoxes.add(checkBox);
            layout.addView(checkBox);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    @Override
    public void onBackPressed() {
        // A LinkedHashSet keeps the ticked values in TIMES order.
        Set<Long> times = new LinkedHashSet<>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                times.add((Long) checkBox.getTag());
            }
        }
        Intent data = new Intent();
        // Reminding is reported only when the switch is on and at least one time is ticked; the
        // switch on with none ticked returns false.
        data.putExtra("isWarm", warmSwitch.isChecked() && !times.isEmpty());
        IntentObjectStore.putObject(data, "warmTime", times);
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
