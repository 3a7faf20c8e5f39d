/*
 * Connects a FilterWordsAdminActivity to its layout. The constructor puts the word list and the
 * count view into the activity's fields, and sends clicks on the add and back views to addWord and
 * clickBack. unbind undoes all of this, and it works only once per instance.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FilterWordsAdminActivity_ViewBinding<T extends FilterWordsAdminActivity> implements Unbinder {
    /**
     * Kept until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    private View addLayoutView;

    private View backView;

    public FilterWordsAdminActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mWordList = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordList'", RecyclerView.class);
        target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTvWordCount'", TextView.class);
        // The id comes from the com.belrebex.base resource class, not the app's R. A view missing
        // from the layout makes this lookup throw instead of returning null.
        addLayoutView = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addWord'");
        // A click that arrives before the previous one has been handled is dropped, so a double
        // tap calls addWord once.
        addLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addWord();
            }
        });
        backView = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWordList = null;
        target.mTvWordCount = null;

        addLayoutView.setOnClickListener(null);
        addLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
