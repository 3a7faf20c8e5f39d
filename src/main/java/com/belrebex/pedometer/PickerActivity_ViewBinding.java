/*
 * Binds PickerActivity's picker and title views by id and routes the cancel and confirm buttons to
 * its cancel and confirm methods. Each click listener is a DebouncingOnClickListener, so rapid
 * repeated taps are collapsed instead of confirming or finishing the screen several times. unbind
 * clears the listeners and field references so the views no longer point at the activity, and
 * calling it a second time throws IllegalStateException.
 */
package com.belrebex.pedometer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.timepicker.PickerView;

public class PickerActivity_ViewBinding<T extends PickerActivity> implements Unbinder {
    protected T target;

    private View viewSource;
    private View viewSource1;

    public PickerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.pickerView = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'pickerView'", PickerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView fails fast when a button id is missing from the layout.
        viewSource = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        viewSource1 = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
        viewSource1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pickerView = null;
        target.tvTitle = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;

        this.target = null;
    }
}
