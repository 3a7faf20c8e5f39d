/*
 * Entry menu for circle administration. Three rows open the filter-word, forbidden-user and
 * restriction screens, and each tap also records its own analytics event; the back row finishes
 * the screen. It binds only click handlers, with no view fields.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class CircleAdminActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CircleAdminActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_admin);
        // Binding hooks up the four click handlers; without it no row responds.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.add_word_layout)
    public void clickAddWord() {
        // The next screen is started first and the event logged after; this menu is not finished,
        // so it stays underneath.
        FilterWordsAdminActivity.start(this);
        EventTracker.onEvent(AnalyticsEvents.CLICK_FILTER_WORDS);
    }

    @OnClick(R.id.forbidden_user_layout)
    public void clickForbidden() {
        ForbidMainActivity.start(this);
        EventTracker.onEvent(AnalyticsEvents.CLICK_FORBIDDEN_USERS);
    }

    @OnClick(R.id.circle_restrict_layout)
    public void clickRestrict() {
        CircleRestrictActivity.start(this);
        EventTracker.onEvent(AnalyticsEvents.CLICK_CIRCLE_RESTRICT);
    }

    @OnClick(R.id.back)
    public void clickBack() {
        this.finish();
    }

}
