/*
 * Connects SetPasswordActivity's fields to views in a layout and routes clicks on the next-step
 * and skip views to compelete and pass. The constructor stores the target, looks up every required
 * view and sets debounced click listeners on the two clickable ones. unbind may be called once: it
 * nulls the fields, removes both listeners and drops the target.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    protected T target;

    /**
     * view is the next-step button and view2 the skip view, both kept so unbind can remove their
     * listeners.
     */
    private View view;
    private View view2;

    public SetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the type is wrong, so a layout
        // missing any of these views fails at bind time.
        target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
        target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
        target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
        target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
        target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mSubmitView' and method 'compelete'");
        // The next-step view is found once as a plain View to carry the listener, then cast so the
        // field gets a Button; the cast throws if the layout uses another widget type.
        target.mSubmitView = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'mSubmitView'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.compelete();
            }
        });
        view2 = Utils.findRequiredView(source, R.id.pass, "field 'mPassView' and method 'pass'");
        target.mPassView = view2;
        // Debouncing drops a repeat tap that arrives before the first is handled, so pass cannot
        // open the main screen twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pass();
            }
        });
        target.mDivideView = Utils.findRequiredView(source, com.belrebex.base.R.id.divider, "field 'mDivideView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mPasswordFirst = null;
        target.mPasswordSecond = null;
        target.mUserNameView = null;
        target.devide1 = null;
        target.devide2 = null;
        target.mDisplayView = null;
        target.mTitleView = null;
        target.mSubmitView = null;
        target.mPassView = null;
        target.mDivideView = null;

        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;

        this.target = null;
    }
}
