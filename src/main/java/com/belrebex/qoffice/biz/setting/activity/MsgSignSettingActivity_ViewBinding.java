/*
 * Binds three views of a message-signature layout to fields of a MsgSignSettingActivity, then
 * clears them. The constructor must run before those fields are used, and unbind undoes it once.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class MsgSignSettingActivity_ViewBinding<T extends MsgSignSettingActivity> implements Unbinder {
    protected T target;

    public MsgSignSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class throws, and the quoted
        // field name appears in the message.
        target.btnMsgSign = Utils.findRequiredViewAsType(source, R.id.switch_btn_msg_sign, "field 'btnMsgSign'", SwitchButton.class);
        target.etMsgSign = Utils.findRequiredViewAsType(source, R.id.etMsgSign, "field 'etMsgSign'", EditText.class);
        target.mySignContainer = Utils.findRequiredViewAsType(source, R.id.setting_msg_group_virtual_advance, "field 'mySignContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnMsgSign = null;
        target.etMsgSign = null;
        target.mySignContainer = null;

        this.target = null;
    }
}
