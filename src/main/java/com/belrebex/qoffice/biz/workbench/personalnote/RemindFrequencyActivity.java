/*
 * Lets the user pick how often a reminder repeats and returns the choice to the calling activity
 * as an int extra named frequencyType. The caller's current code arrives in the starting intent
 * and shows the icon of the matching row. Tapping a row stores its code, moves the icon to that
 * row and closes the screen at once. Every exit goes through onBackPressed, which returns
 * RESULT_OK with the current code, so backing out without a tap returns the original value.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

public class RemindFrequencyActivity extends SwipeBackActivity {

    /**
     * Codes as used by the switches: 0 never, 1 everyday, 2 every week, 3 every month, 4 weekday,
     * 5 every year. This is the same 0 to 5 range that RemindRuleFormatter.formatRemindRule
     * accepts.
     */
    private int frequencyType;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.never_fi)
    FontIcon neverFi;
    @BindView(R.id.never_layout)
    LinearLayout neverLayout;
    @BindView(R.id.everyday_fi)
    FontIcon everydayFi;
    @BindView(R.id.everyday_layout)
    LinearLayout everydayLayout;
    @BindView(R.id.weekday_fi)
    FontIcon weekdayfi;
    @BindView(R.id.weekday_layout)
    LinearLayout weekdayLayout;
    @BindView(R.id.every_week_fi)
    FontIcon everyWeekFi;
    @BindView(R.id.every_week_layout)
    LinearLayout everyWeekLayout;
    @BindView(R.id.every_month_fi)
    FontIcon everyMonthFi;
    @BindView(R.id.every_month_layout)
    LinearLayout everyMonthLayout;
    @BindView(R.id.every_year_fi)
    FontIcon everyYearFi;
    @BindView(R.id.every_year_layout)
    LinearLayout everyYearLayout;

    /**
     * The result comes back to from's onActivityResult under requestCode, with the code in the
     * frequencyType extra.
     */
    public static void startActivityForResult(Activity from, int type, int requestCode) {
        Intent it = new Intent(from, RemindFrequencyActivity.class);
        it.putExtra("frequencyType", type);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_type);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // A missing extra defaults to 0, the never row.
        frequencyType = getIntent().getIntExtra("frequencyType", 0);
        // Hide all icons first so at most one shows. A code outside 0 to 5 shows no icon and is
        // returned unchanged if the user backs out.
        resetIcons();
        switch (frequencyType) {
            case 0:
                neverFi.setVisibility(View.VISIBLE);
                break;
            case 1:
                everydayFi.setVisibility(View.VISIBLE);
                break;
            case 2:
                everyWeekFi.setVisibility(View.VISIBLE);
                break;
            case 3:
                everyMonthFi.setVisibility(View.VISIBLE);
                break;
            case 4:
                weekdayfi.setVisibility(View.VISIBLE);
                break;
            case 5:
                everyYearFi.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        it.putExtra("frequencyType", frequencyType);
        // RESULT_OK is sent even when no row was tapped, so the caller receives the unchanged code
        // rather than a cancel.
        setResult(RESULT_OK, it);
        hideKeyBoard();
        finish();
    }


    @Override
    @OnClick({R.id.back, R.id.never_layout, R.id.everyday_layout, R.id.weekday_layout, R.id.every_week_layout, R.id.every_month_layout, R.id.every_year_layout})
    public void onClick(View v) {
        // Codes are assigned per row and do not follow the case order: weekday_layout gives 4,
        // every_week_layout gives 2 and every_month_layout gives 3.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.never_layout:
                frequencyType = 0;
                // The icon is updated before onBackPressed, which then returns the new code and
                // finishes.
                resetIcons();
                neverFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.everyday_layout:
                frequencyType = 1;
                resetIcons();
                everydayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.weekday_layout:
                frequencyType = 4;
                resetIcons();
                weekdayfi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_week_layout:
                frequencyType = 2;
                resetIcons();
                everyWeekFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_month_layout:
                frequencyType = 3;
                resetIcons();
                everyMonthFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.every_year_layout:
                frequencyType = 5;
                resetIcons();
                everyYearFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Hides every icon; callers then show the one for the current code.
     */
    private void resetIcons() {
        neverFi.setVisibility(View.GONE);
        everydayFi.setVisibility(View.GONE);
        weekdayfi.setVisibility(View.GONE);
        everyWeekFi.setVisibility(View.GONE);
        everyMonthFi.setVisibility(View.GONE);
        everyYearFi.setVisibility(View.GONE);
    }
}
