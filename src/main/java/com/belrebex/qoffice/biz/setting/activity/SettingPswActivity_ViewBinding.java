/*
 * Binds SettingPswActivity's eight view fields from the inflated layout and routes taps on the
 * finish button to setPsw through a debouncing listener. Every lookup is required, so a missing id
 * or a view of the wrong type throws while the constructor runs. unbind nulls the fields and
 * detaches the single listener, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SettingPswActivity_ViewBinding<T extends SettingPswActivity> implements Unbinder {
    protected T target;

    /**
     * Only the finish button has a listener, so it is the one view kept for unbind.
     */
    private View btnFinishView;

    public SettingPswActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.finish, "field 'btnFinish' and method 'setPsw'");
        target.btnFinish = Utils.castView(view, R.id.finish, "field 'btnFinish'", TextView.class);
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPsw();
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'tvPhone'", TextView.class);
        target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.etOldPsw, "field 'etOldPsw'", TextView.class);
        target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
        target.etConfirm = Utils.findRequiredViewAsType(source, R.id.etPswConfirm, "field 'etConfirm'", EditText.class);
        // The underlines are bound as plain View because the activity only changes their
        // background color; line1 and line2 take their ids from the base module's R class.
        target.line0 = Utils.findRequiredView(source, R.id.line0, "field 'line0'");
        target.line1 = Utils.findRequiredView(source, com.belrebex.base.R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, com.belrebex.base.R.id.line2, "field 'line2'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnFinish = null;
        target.tvPhone = null;
        target.etOldPsw = null;
        target.etPsw = null;
        target.etConfirm = null;
        target.line0 = null;
        target.line1 = null;
        target.line2 = null;

        btnFinishView.setOnClickListener(null);
        btnFinishView = null;

        this.target = null;
    }
}
