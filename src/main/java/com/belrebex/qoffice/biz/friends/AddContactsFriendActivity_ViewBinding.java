/*
 * Connects AddContactsFriendActivity's annotated fields to views in a given view tree and routes
 * search taps to the activity's onClick. unbind undoes both and may run only once.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.uban.R;

public class AddContactsFriendActivity_ViewBinding<T extends AddContactsFriendActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the search click listener.
     */
    private View searchView;

    public AddContactsFriendActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // Throws if the layout lacks the view; the message names the field and the method.
        View view = Utils.findRequiredView(source, com.belrebex.base.R.id.search, "field 'imgSearch' and method 'onClick'");
        target.imgSearch = view;
        searchView = view;
        // The debouncing listener drops rapid repeat taps, so search is not opened twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.noRecordEmptyview = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.no_record_emptyview, "field 'noRecordEmptyview'", StandardEmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.imgSearch = null;
        target.noRecordEmptyview = null;

        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
