/*
 * Extends the base code-screen binding with two more views: the next button, wired to next, and
 * the code-box row, wired to touchCode. Both use debouncing click listeners that ignore rapid
 * repeat taps.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class GuardDevicesCheckCodeActivity_ViewBinding<T extends GuardDevicesCheckCodeActivity> extends CodeBaseActivity_ViewBinding<T> {
    private View view;
    private View view2;

    public GuardDevicesCheckCodeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws if the id is absent and castView checks the view type; each
        // names the field and method in its error message.
        target.mNextStep = Utils.castView(view = Utils.findRequiredView(source, R.id.next_step,
                "field 'mNextStep' and method 'next'"), R.id.next_step, "field 'mNextStep'", Button.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        this.view2 = view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tvLinear, "method 'touchCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchCode();
            }

        });
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind, which nulls it. The kept listeners are then
        // detached so the views no longer call back into the activity.
        GuardDevicesCheckCodeActivity target = (GuardDevicesCheckCodeActivity) this.target;
        super.unbind();

        target.mNextStep = null;

        this.view.setOnClickListener(null);
        this.view = null;
        this.view2.setOnClickListener(null);
        this.view2 = null;
    }
}
