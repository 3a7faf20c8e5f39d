/*
 * Connects the dial screen's layout to its activity's fields and routes taps on the back icon and
 * the call widget to `back()` and `callByPhone()`. Views are looked up by id in `source`, and any
 * missing or mistyped view throws at bind time. `unbind` clears the fields, detaches both
 * listeners and may run only once.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.uban.R;

public class PhoneDailActivity_ViewBinding<T extends PhoneDailActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so `unbind` can remove their listeners.
     */
    private View backView;

    private View callView;

    public PhoneDailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The back icon is both a bound field and a click target, so it is found once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        backView = view;
        // The debouncing listener ignores repeat taps that come before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
        target.gvDial = Utils.findRequiredViewAsType(source, R.id.gv_dial, "field 'gvDial'", GridView.class);
        view = Utils.findRequiredView(source, R.id.fiw_call, "field 'fiwCall' and method 'callByPhone'");
        target.fiwCall = Utils.castView(view, R.id.fiw_call, "field 'fiwCall'", FontIconWidget.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callByPhone();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After a first `unbind`, `target` is null and any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.lvRecord = null;
        target.edtPhoneNumber = null;
        target.gvDial = null;
        target.fiwCall = null;

        backView.setOnClickListener(null);
        backView = null;
        callView.setOnClickListener(null);
        callView = null;

        this.target = null;
    }
}
