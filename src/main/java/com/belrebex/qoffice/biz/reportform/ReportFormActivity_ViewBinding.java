/*
 * Connects ReportFormActivity to its layout. The constructor finds both toggle buttons, assigns
 * them to the activity's fields and routes their clicks through DebouncingOnClickListener to
 * onSwitchMenu. The clicked views are also kept here so unbind can detach their listeners and drop
 * every reference; a second unbind throws.
 */
package com.belrebex.qoffice.biz.reportform;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ReportFormActivity_ViewBinding<T extends ReportFormActivity> implements Unbinder {
    protected T target;

    private View dailyReportView;
    private View specialView;

    public ReportFormActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, so a layout
        // without either button breaks at binding time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.btn_daily_report, "field 'mBtnDailyReport' and method 'onSwitchMenu'");
        target.mBtnDailyReport = Utils.castView(view, R.id.btn_daily_report, "field 'mBtnDailyReport'", Button.class);
        dailyReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_special, "field 'mBtnSpecial' and method 'onSwitchMenu'");
        target.mBtnSpecial = Utils.castView(view, R.id.btn_special, "field 'mBtnSpecial'", Button.class);
        specialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchMenu(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnDailyReport = null;
        target.mBtnSpecial = null;

        // Listeners are removed as well as the fields cleared, so the views no longer hold the
        // activity through the anonymous listeners.
        dailyReportView.setOnClickListener(null);
        dailyReportView = null;
        specialView.setOnClickListener(null);
        specialView = null;


        this.target = null;
    }
}
