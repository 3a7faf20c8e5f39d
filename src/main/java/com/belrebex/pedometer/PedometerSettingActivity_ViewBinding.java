/*
 * Binds PedometerSettingActivity's switch by view id in the constructor and clears it in unbind;
 * findRequiredViewAsType fails when the view is missing, and a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.pedometer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;

public class PedometerSettingActivity_ViewBinding<T extends PedometerSettingActivity> implements Unbinder {
    protected T target;

    public PedometerSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mAddRank = Utils.findRequiredViewAsType(source, R.id.is_add_rank, "field 'mAddRank'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAddRank = null;

        this.target = null;
    }
}
