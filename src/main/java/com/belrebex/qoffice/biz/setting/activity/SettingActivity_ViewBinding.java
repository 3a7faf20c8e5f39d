/*
 * Connects the six rows of the settings screen to SettingActivity's navigation and logout
 * handlers, and disconnects them again. The constructor finds each row by id under the given root,
 * which throws if an id is absent. It gives each row a debouncing click listener that calls the
 * matching package-private target method. No target fields are assigned, so unbind only detaches
 * the listeners; it may be called once, and a second call throws.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * These six references to the clicked rows are held only so unbind can remove their listeners.
     */
    private View baseSettingView;

    private View newMsgSettingView;

    private View contactsSettingView;

    private View mailSettingView;

    private View workbenchSettingView;

    private View logoutView;

    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.base_setting_layout, "method 'goBaseSetting'");
        baseSettingView = view;
        // DebouncingOnClickListener ignores a tap that arrives right after another handled tap, so
        // a quick double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBaseSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_msg_setting_layout, "method 'goNewMsgSetting'");
        newMsgSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNewMsgSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.contacts_setting_layout, "method 'goContactsSetting'");
        contactsSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goContactsSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_layout, "method 'goMailSetting'");
        mailSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goMailSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.workbench_setting_layout, "method 'goWorkbenchSetting'");
        workbenchSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goWorkbenchSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_layout, "method 'goLogout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goLogout();
            }
        });
    }

    @Override
    public void unbind() {
        // Unlike the other bindings, this reads the field directly, because there are no target
        // fields to clear before the null check matters.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing each listener releases the anonymous class that holds target, so the rows stop
        // referring to the activity.
        baseSettingView.setOnClickListener(null);
        baseSettingView = null;
        newMsgSettingView.setOnClickListener(null);
        newMsgSettingView = null;
        contactsSettingView.setOnClickListener(null);
        contactsSettingView = null;
        mailSettingView.setOnClickListener(null);
        mailSettingView = null;
        workbenchSettingView.setOnClickListener(null);
        workbenchSettingView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        this.target = null;
    }
}
