/*
 * Wires the security settings screen's views into a SecurityActivity after its layout is inflated,
 * and removes that wiring again. The constructor looks up each view by id under the given root and
 * assigns five view fields on the target. It also attaches a debouncing click listener to five
 * views, each calling the matching target method. unbind undoes both steps, so it belongs after
 * construction and may run only once. The ButterKnife required-view helpers throw when an id is
 * missing or a view has the wrong type, so the layout must contain every id used here.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.uban.R;

public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these five references points at a view that has a click listener and is kept only so
     * unbind can detach it; the switch and the menu item get no listener, so no reference is kept
     * for them.
     */
    private View rlResetView;

    private View rlForgetView;

    private View rlCommonlyDeviceView;

    private View tipsView;

    private View resetPswView;

    public SecurityActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string appears in ButterKnife's error message if the id is missing from
        // the layout, and names both the field and the handler bound to this view.
        view = Utils.findRequiredView(source, R.id.setting_security_gesture_reset, "field 'rlReset' and method 'resetGesturePassword'");
        target.rlReset = Utils.castView(view, R.id.setting_security_gesture_reset, "field 'rlReset'", RelativeLayout.class);
        rlResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetGesturePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_security_gesture_forget, "field 'rlForget' and method 'forgetGesturePassword'");
        target.rlForget = Utils.castView(view, R.id.setting_security_gesture_forget, "field 'rlForget'", RelativeLayout.class);
        rlForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetGesturePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_commonly_device, "field 'rlCommonlyDevice' and method 'goCommonlyDevices'");
        target.rlCommonlyDevice = Utils.castView(view, R.id.setting_commonly_device, "field 'rlCommonlyDevice'", RelativeLayout.class);
        rlCommonlyDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goCommonlyDevices();
            }
        });
        target.btnGesture = Utils.findRequiredViewAsType(source, R.id.switch_btn_gesture, "field 'btnGesture'", SwitchButton.class);
        target.orgInfoBtn = Utils.findRequiredViewAsType(source, R.id.org_info_btn, "field 'orgInfoBtn'", ItemMenuView.class);
        // The tips and reset-password rows only route clicks, so no target field is assigned for
        // them.
        view = Utils.findRequiredView(source, R.id.setting_security_tips, "method 'goSafetyTips'");
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goSafetyTips();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_security_reset, "method 'goResetPassword'");
        resetPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goResetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here, before it reaches the view
        // references below, which were nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlReset = null;
        target.rlForget = null;
        target.rlCommonlyDevice = null;
        target.btnGesture = null;
        target.orgInfoBtn = null;

        // Clearing each listener drops the anonymous class that holds target, so once bindings are
        // cleared the views no longer reach the activity.
        rlResetView.setOnClickListener(null);
        rlResetView = null;
        rlForgetView.setOnClickListener(null);
        rlForgetView = null;
        rlCommonlyDeviceView.setOnClickListener(null);
        rlCommonlyDeviceView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
        resetPswView.setOnClickListener(null);
        resetPswView = null;

        this.target = null;
    }
}
