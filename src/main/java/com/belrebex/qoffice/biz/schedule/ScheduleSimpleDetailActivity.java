/*
 * startActivity passes the chat message as the parcelable "message" extra. onCreate reads it back
 * and closes at once when the message or its schedule is missing. Otherwise it builds the layout
 * in code, with no layout resource.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;

/**
 * Shows a schedule card sent in a chat (message type 17): its title, source and sender, with a
 * button that follows the card's action link when it has one.
 */
public class ScheduleSimpleDetailActivity extends SwipeBackActivity {

    public static void startActivity(Context context, ScheduleMessageVo message) {
        Intent intent = new Intent(context, ScheduleSimpleDetailActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleMessageVo message = getIntent().getParcelableExtra("message");
        ImScheduleVo schedule = message == null ? null : message.scheduleVo;
        if (schedule == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Turns 16dp into pixels by the screen density; for example, density 2.0 gives 32 pixels
        // on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(schedule.getTitle());
        TextView sourceView = new TextView(this);
        // Shows "bizName · name" when a business name is set, otherwise just the name. For
        // example, bizName "Sales" with name "Weekly sync" gives "Sales · Weekly sync".
        sourceView.setText(TextUtils.isEmpty(schedule.getBizName()) ? schedule.getName() : schedule.getBizName() + " · " + schedule.getName());
        layout.addView(titleView);
        layout.addView(sourceView);
        // The button exists only when the card carries an action link; tapping it hands that link
        // to CommonRedirectActivity.
        if (!TextUtils.isEmpty(schedule.getAction())) {
            Button openButton = new Button(this);
            openButton.setText(com.belrebex.uban.R.string.workbench_open_detail);
            openButton.setOnClickListener(v -> CommonRedirectActivity.startActivity(this, schedule.getAction()));
            layout.addView(openButton);
        }
        setContentView(layout);
    }
}
