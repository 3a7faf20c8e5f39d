/*
 * Connects RegisterActivity's view fields and its next-step click handler to a layout, and
 * disconnects them again. The constructor lets the base binding run first, then resolves each id
 * in the source view. unbind reverses this by nulling the fields and removing the click listener.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends CodeBaseActivity_ViewBinding<T> {
    /**
     * Holds the next-step view so unbind can remove the listener set on it.
     */
    private View view;

    public RegisterActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup throws if the id is absent or the view has the wrong type, so a
        // layout lacking any of these views fails at bind time instead of leaving a null field.
        target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
        target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
        target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
        target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
        target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mSubmitView' and method 'compelete'");
        target.mSubmitView = view;
        // The debouncing listener drops a repeat click that arrives before the first is handled,
        // so a double tap does not run compelete twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.compelete();
            }
        });
        target.mDivideView = Utils.findRequiredView(source, com.belrebex.base.R.id.divider, "field 'mDivideView'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() runs, so the fields below can be
        // nulled whatever the base does with its own reference.
        T target = this.target;
        super.unbind();
        target.mPasswordFirst = null;
        target.mPasswordSecond = null;
        target.mUserNameView = null;
        target.devide1 = null;
        target.devide2 = null;
        target.mDisplayView = null;
        target.mTitleView = null;
        target.mSubmitView = null;
        target.mDivideView = null;

        view.setOnClickListener(null);
        view = null;
    }
}
