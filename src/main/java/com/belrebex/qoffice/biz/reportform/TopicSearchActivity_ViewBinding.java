/*
 * Connects TopicSearchActivity to its layout. The constructor looks up the search field, clear
 * icon, search button, list and no-result views and assigns them to the activity's fields. Clicks
 * on the clear icon and the search button go through DebouncingOnClickListener to textClear and
 * search. Only those two clickable views are kept here, because unbind must detach their listeners
 * before nulling every field; calling unbind twice throws.
 */
package com.belrebex.qoffice.biz.reportform;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class TopicSearchActivity_ViewBinding<T extends TopicSearchActivity> implements Unbinder {
    protected T target;

    private View clearView;
    private View searchView;

    public TopicSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both checks that the id is present and casts the view to the
        // given class, naming the field in its failure message.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'mClearView' and method 'textClear'");
        target.mClearView = view;
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.textClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'search'");
        target.mSearchView = view;
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.mNoResultView = Utils.findRequiredView(source, R.id.no_result_view, "field 'mNoResultView'");
        target.mNoResultTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mNoResultTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditText = null;
        target.mClearView = null;
        target.mSearchView = null;
        target.mListView = null;
        target.mNoResultView = null;
        target.mNoResultTextView = null;

        // The other four views had no listeners attached here, so only these two need clearing.
        clearView.setOnClickListener(null);
        clearView = null;
        searchView.setOnClickListener(null);
        searchView = null;


        this.target = null;
    }
}
