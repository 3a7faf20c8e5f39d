/*
 * Adds the next button to the base code-screen binding, storing it in mNextBtn and routing its
 * clicks to next. unbind reads the target before the base call nulls it, then detaches the
 * listener.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class InputCodeActivity_ViewBinding<T extends InputCodeActivity> extends CodeBaseActivity_ViewBinding<T> {
    private View view;

    public InputCodeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.mNextBtn = Utils.castView(
                view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'"),
                R.id.next_step, "field 'mNextBtn'", Button.class);
        this.view = view;
        // The debouncing listener ignores taps that arrive before the main thread has handled the
        // previous one, so a double tap does not start next twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        InputCodeActivity target = (InputCodeActivity) this.target;
        super.unbind();

        target.mNextBtn = null;

        this.view.setOnClickListener(null);
        this.view = null;
    }
}
