/*
 * Connects the views of the reminder frequency screen to the fields of a RemindFrequencyActivity
 * and sends taps on seven views to its single onClick, passing the tapped view so onClick can
 * switch on its id. The constructor needs a layout holding all thirteen bound ids. unbind nulls
 * every field, removes the seven listeners and marks the binding cleared; a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RemindFrequencyActivity_ViewBinding<T extends RemindFrequencyActivity> implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are cleared.
     */
    protected T target;

    /**
     * Each of these keeps a clickable view so unbind can still remove its listener after the
     * activity's matching field has been nulled.
     */
    private View backView;
    private View neverLayoutView;
    private View everydayLayoutView;
    private View weekdayLayoutView;
    private View everyWeekLayoutView;
    private View everyMonthLayoutView;
    private View everyYearLayoutView;

    /**
     * Every lookup is required: a missing id or wrong view type throws at once, naming the quoted
     * field or method.
     */
    public RemindFrequencyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fetched as a plain View so one instance is cast into the back field and also receives
        // the listener.
        View view1 = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        // castView checks the type; a view at this id that is not a FontIcon throws with the field
        // name.
        target.back = Utils.castView(view1, R.id.back, "field 'back'", FontIcon.class);
        backView = view1;
        // The tapped view is passed on as p0, and onClick relies on its id to know which row was
        // tapped.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Icon views get no listener; only the back button and the layout rows are clickable.
        target.neverFi = Utils.findRequiredViewAsType(source, R.id.never_fi, "field 'neverFi'", FontIcon.class);

        View view2 = Utils.findRequiredView(source, R.id.never_layout, "field 'neverLayout' and method 'onClick'");
        target.neverLayout = Utils.castView(view2, R.id.never_layout, "field 'neverLayout'", LinearLayout.class);
        neverLayoutView = view2;
        // Debounced, so a quick second tap is suppressed; this matters because each row tap
        // finishes the activity.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.everydayFi = Utils.findRequiredViewAsType(source, R.id.everyday_fi, "field 'everydayFi'", FontIcon.class);

        View view3 = Utils.findRequiredView(source, R.id.everyday_layout, "field 'everydayLayout' and method 'onClick'");
        target.everydayLayout = Utils.castView(view3, R.id.everyday_layout, "field 'everydayLayout'", LinearLayout.class);
        everydayLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The field name weekdayfi must match the activity's field exactly as spelled there.
        target.weekdayfi = Utils.findRequiredViewAsType(source, R.id.weekday_fi, "field 'weekdayfi'", FontIcon.class);

        View view4 = Utils.findRequiredView(source, R.id.weekday_layout, "field 'weekdayLayout' and method 'onClick'");
        target.weekdayLayout = Utils.castView(view4, R.id.weekday_layout, "field 'weekdayLayout'", LinearLayout.class);
        weekdayLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.everyWeekFi = Utils.findRequiredViewAsType(source, R.id.every_week_fi, "field 'everyWeekFi'", FontIcon.class);

        // The code that every_week_layout sets is decided in the activity's onClick, not here.
        View view5 = Utils.findRequiredView(source, R.id.every_week_layout, "field 'everyWeekLayout' and method 'onClick'");
        target.everyWeekLayout = Utils.castView(view5, R.id.every_week_layout, "field 'everyWeekLayout'", LinearLayout.class);
        everyWeekLayoutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.everyMonthFi = Utils.findRequiredViewAsType(source, R.id.every_month_fi, "field 'everyMonthFi'", FontIcon.class);

        View view6 = Utils.findRequiredView(source, R.id.every_month_layout, "field 'everyMonthLayout' and method 'onClick'");
        target.everyMonthLayout = Utils.castView(view6, R.id.every_month_layout, "field 'everyMonthLayout'", LinearLayout.class);
        everyMonthLayoutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.everyYearFi = Utils.findRequiredViewAsType(source, R.id.every_year_fi, "field 'everyYearFi'", FontIcon.class);

        // Last of the seven listeners; unbind removes them in the same order they are set here.
        View view7 = Utils.findRequiredView(source, R.id.every_year_layout, "field 'everyYearLayout' and method 'onClick'");
        target.everyYearLayout = Utils.castView(view7, R.id.every_year_layout, "field 'everyYearLayout'", LinearLayout.class);
        everyYearLayoutView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Local copy so the null check and the clearing use one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled first; the listener removals below then go through this object's own
        // view references.
        target.back = null;
        target.neverFi = null;
        target.neverLayout = null;
        target.everydayFi = null;
        target.everydayLayout = null;
        target.weekdayfi = null;
        target.weekdayLayout = null;
        target.everyWeekFi = null;
        target.everyWeekLayout = null;
        target.everyMonthFi = null;
        target.everyMonthLayout = null;
        target.everyYearFi = null;
        target.everyYearLayout = null;

        // Dropping the listeners stops taps on these views from reaching the activity after
        // unbind.
        backView.setOnClickListener(null);
        backView = null;
        neverLayoutView.setOnClickListener(null);
        neverLayoutView = null;
        everydayLayoutView.setOnClickListener(null);
        everydayLayoutView = null;
        weekdayLayoutView.setOnClickListener(null);
        weekdayLayoutView = null;
        everyWeekLayoutView.setOnClickListener(null);
        everyWeekLayoutView = null;
        everyMonthLayoutView.setOnClickListener(null);
        everyMonthLayoutView = null;
        everyYearLayoutView.setOnClickListener(null);
        everyYearLayoutView = null;

        // Cleared last, so a repeat call fails at the check above instead of reaching already
        // nulled view references.
        this.target = null;
    }
}
