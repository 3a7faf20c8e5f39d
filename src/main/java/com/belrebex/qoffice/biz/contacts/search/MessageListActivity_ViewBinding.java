/*
 * Connects MessageListActivity's annotated fields and its item-click method to views under a root
 * view, and undoes this in unbind. The constructor looks up each view by id, throwing if a
 * required one is missing or has the wrong type. List item clicks are routed to the target's
 * onItemClick with only the position.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MessageListActivity_ViewBinding<T extends MessageListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's own field is cleared.
     */
    private View listViewView;

    public MessageListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
        listViewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleTV = null;
        target.listView = null;

        ((AdapterView<?>) listViewView).setOnItemClickListener(null);
        listViewView = null;
        this.target = null;
    }
}
