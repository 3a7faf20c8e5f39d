/*
 * Connects a SelectMemberActivity to the views under a given root view. The constructor looks up
 * the back icon, title and list, stores them in the activity's fields, and hooks the back icon and
 * right_tv to the activity's onClick and oncomplete. unbind undoes all of it and can run only
 * once.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectMemberActivity_ViewBinding<T extends SelectMemberActivity> implements Unbinder {

    /**
     * Set to null by unbind; a second unbind call then throws.
     */
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View backView;

    private View completeView;

    public SelectMemberActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // findRequiredView throws, naming this description, if the layout lacks the id.
        View back = Utils.findRequiredView(view, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(back, R.id.back, "field 'back'", FontIcon.class);
        backView = back;
        // DebouncingOnClickListener drops clicks that follow a handled one too quickly, so a
        // double tap finishes the activity once.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });

        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);

        target.selectList = Utils.findRequiredViewAsType(view, com.belrebex.base.R.id.select_list, "field 'selectList'", ListView.class);

        // right_tv has no field in the activity; it is bound only for its click handler.
        View complete = Utils.findRequiredView(view, R.id.right_tv, "method 'oncomplete'");
        completeView = complete;
        complete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.oncomplete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.back = null;
        target.title = null;
        target.selectList = null;

        // Clearing the listeners stops the views from holding references to the activity.
        backView.setOnClickListener(null);
        backView= null;

        completeView.setOnClickListener(null);
        completeView= null;

        this.target = null;
    }
}
