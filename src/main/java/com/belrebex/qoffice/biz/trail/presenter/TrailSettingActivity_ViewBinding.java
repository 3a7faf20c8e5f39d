/*
 * Wires the setting screen's views to TrailSettingActivity. The constructor looks up the required
 * views and attaches debounced click listeners that call choseType and onConfirm, and unbind
 * undoes each step. The two clickable views are kept in fields only so that unbind can remove
 * their listeners.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.uban.R;

public class TrailSettingActivity_ViewBinding<T extends TrailSettingActivity> implements Unbinder {
    protected T target;

    private View viewCloseType;

    private View viewConfirm;

    public TrailSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequired lookups throw if the id is missing from source or the view has the wrong
        // type, and the description string names the field or method in that error.
        target.mFlInformList = Utils.findRequiredViewAsType(source, R.id.fl_inform_list, "field 'mFlInformList'", FlowLayout.class);
        target.mTxtCloseType = Utils.findRequiredViewAsType(source, R.id.txt_close_type, "field 'mTxtCloseType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_close_type, "method 'choseType'");
        viewCloseType = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // quick double tap runs choseType once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseType();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind fails here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mFlInformList = null;
        target.mTxtCloseType = null;

        viewCloseType.setOnClickListener(null);
        viewCloseType = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        this.target = null;
    }
}
