/*
 * Binds SelectMyDepartmentActivity's header views and department list to its fields, and clears
 * them again on unbind. The constructor must run before unbind, and unbind may be called only
 * once.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectMyDepartmentActivity_ViewBinding<T extends SelectMyDepartmentActivity> implements Unbinder {
    protected T target;

    /**
     * Each of the five lookups is required, so the layout must contain every id and each view must
     * have the matching class.
     */
    public SelectMyDepartmentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.moreFi = null;
        target.recyclerView = null;

        this.target = null;
    }
}
