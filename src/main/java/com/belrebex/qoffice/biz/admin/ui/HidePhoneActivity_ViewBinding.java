/*
 * Wires the hide-phone screen's views into a HidePhoneActivity. The constructor looks up five
 * views under source by id, checks their types and stores them in the activity's fields. unbind
 * nulls those fields and drops the activity, so the binder holds no views after teardown.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class HidePhoneActivity_ViewBinding<T extends HidePhoneActivity> implements Unbinder {
    protected T target;

    public HidePhoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.hidePhoneItem = Utils.findRequiredViewAsType(source, R.id.hide_phone_item, "field 'hidePhoneItem'", ItemMenuView.class);
        target.deptLayout = Utils.findRequiredViewAsType(source, R.id.dept_layout, "field 'deptLayout'", LinearLayout.class);
        target.deptNameTv = Utils.findRequiredViewAsType(source, R.id.dept_name_tv, "field 'deptNameTv'", TextView.class);
        target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_view, "field 'moreIcon'", FontIcon.class);
        // Unlike the other ids, add_btn comes from the base module's R class, and it is stored as
        // a plain View with no type check.
        target.addBtn = Utils.findRequiredView(source,  com.belrebex.base.R.id.add_btn, "field 'addBtn'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.hidePhoneItem = null;
        target.deptLayout = null;
        target.deptNameTv = null;
        target.moreIcon = null;
        target.addBtn = null;

        this.target = null;
    }
}
