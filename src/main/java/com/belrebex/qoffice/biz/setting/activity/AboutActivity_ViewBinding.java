/*
 * Connects AboutActivity's annotated fields to views found in the given source view and routes
 * clicks on six views to its handler methods. Each clicked view is kept in a field so unbind can
 * detach its listener. unbind also clears the activity's bound fields and drops the target, so a
 * second unbind throws. Handlers receive clicks through ButterKnife's debouncing listener rather
 * than directly.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {

    protected T target;

    private View tvAppNameView;

    private View assistantView;
    private View switchLogView;
    private View upgradeView;
    private View newFeatureLayout;
    private View welcomeLayout;


    public AboutActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // A required lookup fails with this description if the layout lacks the id. The app-name
        // view serves both as a field and as the openTool click source.
        View view = Utils.findRequiredView(source, R.id.tvAppName, "field 'tvAppName' and method 'openTool'");
        target.tvAppName = Utils.castView(view, R.id.tvAppName, "field 'tvAppName'", TextView.class);
        tvAppNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openTool(p0);
            }
        });
        // The red dot only needs a field, so it gets no listener and no stored reference.
        target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
        view = Utils.findRequiredView(source, R.id.welcome_layout, "method 'goWelcome'");
        welcomeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goWelcome();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_feature_layout, "method 'goNewFeature'");
        newFeatureLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNewFeature();
            }
        });
        view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
        upgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upgrade();
            }
        });
        // The logo view is passed to switchLog so that method can disable and re-enable it.
        view = Utils.findRequiredView(source, R.id.img_youban, "method 'switchLog'");
        switchLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchLog(p0);
            }
        });
        // This id comes from the base module's resources, not the app's own R.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.assistant_layout, "method 'click'");
        assistantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the target once lets this single null check guard all the clearing below.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAppName = null;
        target.appDotView = null;
        tvAppNameView.setOnClickListener(null);
        tvAppNameView = null;
        welcomeLayout.setOnClickListener(null);
        welcomeLayout = null;
        newFeatureLayout.setOnClickListener(null);
        newFeatureLayout = null;
        upgradeView.setOnClickListener(null);
        upgradeView = null;
        switchLogView.setOnClickListener(null);
        switchLogView = null;
        assistantView.setOnClickListener(null);
        assistantView = null;
        // Dropping the target is what makes any later unbind throw.
        this.target = null;
    }
}
