/*
 * Binds the four views shared by the code-entry screens into the activity's fields and clears them
 * again in unbind. ButterKnife.bind on a subclass builds that subclass's binding, whose
 * constructor calls this one first.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CodeBaseActivity_ViewBinding<T extends CodeBaseActivity> implements Unbinder {
    protected T target;

    public CodeBaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCodeView'", EditText.class);
        target.mCanNotGetText = Utils.findRequiredViewAsType(source, R.id.can_not_get_text, "field 'mCanNotGetText'", TextView.class);
        target.mCodeMessage = Utils.findRequiredViewAsType(source, R.id.code_message, "field 'mCodeMessage'", TextView.class);
        target.mPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second unbind fails here instead of
        // silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCodeView = null;
        target.mCanNotGetText = null;
        target.mCodeMessage = null;
        target.mPhoneNumberView = null;

        this.target = null;
    }
}
