/*
 * Hosts two report pages in one container, a daily form and a topic page, and swaps between them
 * with a two-button toggle. onCreate reuses the fragments the fragment manager restored after
 * recreation and adds the daily page only if none exists. The topic page is created the first time
 * it is selected. Switching hides one fragment and shows the other instead of replacing it, so
 * each page keeps its view state. currentType and the button styling from updateButtonState are
 * always changed together, and the binding class wires both buttons to onSwitchMenu.
 */
package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.reportform.presenter.ReportFormPresenter;
import com.belrebex.qoffice.biz.reportform.ui.DailyFormFragment;
import com.belrebex.qoffice.biz.reportform.ui.TopicPageFragment;
import com.belrebex.uban.R;

public class ReportFormActivity extends SwipeBackActivity<ReportFormPresenter> {
    @BindView(R.id.btn_daily_report)
    Button mBtnDailyReport;
    @BindView(R.id.btn_special)
    Button mBtnSpecial;
    private FragmentManager fragmentManager;
    private DailyFormFragment dailyFragment;
    private TopicPageFragment topicFragment = null;

    /**
     * Records which page is showing. It is TYPE_TOPIC only while topicFragment is non-null, which
     * lets the daily branch of onSwitchMenu hide that fragment without a null check.
     */
    private int currentType;
    public static final int TYPE_DAILY = 1;
    public static final int TYPE_TOPIC = TYPE_DAILY + 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ReportFormActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ReportFormPresenter createPresenter() {
        return new ReportFormPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_report_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        fragmentManager = getSupportFragmentManager();
        currentType = TYPE_DAILY;
        // After recreation the fragment manager re-adds its fragments by itself, so they are
        // picked up here; adding new ones would stack a second copy in the container.
        if (savedInstanceState != null) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (f instanceof DailyFormFragment) {
                    dailyFragment = (DailyFormFragment) f;
                } else if (f instanceof TopicPageFragment) {
                    topicFragment = (TopicPageFragment) f;
                }
            }
        }
        if (dailyFragment == null) {
            dailyFragment = DailyFormFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_container, dailyFragment)
                    .commitAllowingStateLoss();
        }
        // currentType is not saved, so the visible page is read back from the restored hidden
        // flag: a topic page that was showing stays selected.
        if (topicFragment != null && !topicFragment.isHidden()) {
            currentType = TYPE_TOPIC;
            updateButtonState(TYPE_TOPIC);
        }
    }


    @OnClick({R.id.btn_daily_report, R.id.btn_special})
    void onSwitchMenu(View v) {
        int id = v.getId();
        FragmentTransaction transaction;
        switch (id) {
            case R.id.btn_daily_report:
                // Tapping the button of the page already shown returns early, so no empty
                // transaction is committed.
                if (currentType != TYPE_DAILY) {
                    updateButtonState(TYPE_DAILY);
                    currentType = TYPE_DAILY;
                    transaction = fragmentManager
                            .beginTransaction()
                            .hide(topicFragment)
                            .show(dailyFragment);
                }else{
                    return;
                }
                break;
            case R.id.btn_special:
                if (currentType != TYPE_TOPIC) {
                    updateButtonState(TYPE_TOPIC);
                    currentType = TYPE_TOPIC;
                    // On the first visit the topic page is created and added; later visits only
                    // show it again.
                    if(topicFragment==null) {
                        topicFragment = TopicPageFragment.newInstance();
                        transaction = fragmentManager.beginTransaction().hide(dailyFragment)
                                .add(R.id.fl_container, topicFragment);
                    }else {
                        transaction = fragmentManager
                                .beginTransaction()
                                .hide(dailyFragment)
                                .show(topicFragment);
                    }
                } else {
                    return;
                }
                break;
            default:
            return;
        }

        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of the change being lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Any type other than TYPE_DAILY styles the topic button as selected. The selected button gets
     * its selected drawable and white text, and the other gets its unselected drawable and
     * brand-colored text.
     */
    void updateButtonState(int type) {
        if (type == TYPE_DAILY) {
            mBtnDailyReport.setBackground(getResources().getDrawable(R.drawable.report_btn_selected_left_bg));
            mBtnDailyReport.setTextColor(getResources().getColor(com.belrebex.base.R.color.white));
            mBtnSpecial.setBackground(getResources().getDrawable(R.drawable.report_btn_unselected_right_bg));
            mBtnSpecial.setTextColor(getResources().getColor(R.color.c_brand));
        } else {
            mBtnDailyReport.setBackground(getResources().getDrawable(R.drawable.report_btn_unselected_left_bg));
            mBtnDailyReport.setTextColor(getResources().getColor(R.color.c_brand));
            mBtnSpecial.setBackground(getResources().getDrawable(R.drawable.report_btn_selected_right_bg));
            mBtnSpecial.setTextColor(getResources().getColor(com.belrebex.base.R.color.white));
        }
    }

}
