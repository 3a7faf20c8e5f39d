/*
 * Fills ContactsAdminHeaderMenu's seven annotated view fields from a root view and clears them
 * again in unbind. Each lookup throws an exception naming the field if the id is missing or the
 * view has the wrong type. No listeners are attached, so unbind only nulls the fields.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.main.view.ContactsAdminMenu;

public class ContactsAdminHeaderMenu_ViewBinding<T extends ContactsAdminHeaderMenu> implements Unbinder {
    protected T target;

    public ContactsAdminHeaderMenu_ViewBinding(final T target, View source) {
        this.target = target;

        // Plain View fields use findRequiredView; typed fields use findRequiredViewAsType, which
        // also checks and casts the type.
        target.noAdminLayout = Utils.findRequiredView(source,R.id.no_admin_layout,"field 'noAdminLayout'");
        target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
        target.noAdminTip = Utils.findRequiredViewAsType(source,R.id.no_admin_tip,"field 'noAdminTip'",TextView.class);
        target.haveAdminLayout = Utils.findRequiredView(source,R.id.have_admin_layout,"field 'haveAdminLayout'");
        target.adminMeunLayout = Utils.findRequiredViewAsType(source,R.id.admin_meun_layout,"field 'adminMeunLayout'",ContactsAdminMenu.class);
        target.inviteDivide = Utils.findRequiredView(source,R.id.invite_divide,"field 'inviteDivide'");
        target.adminType = Utils.findRequiredViewAsType(source,R.id.admin_type,"field 'adminType'",TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.noAdminLayout = null;
        target.adminName = null;
        target.noAdminTip = null;
        target.haveAdminLayout = null;
        target.adminMeunLayout = null;
        target.inviteDivide = null;
        target.adminType = null;
        // Dropping the target releases the header and makes any later unbind call fail.
        this.target = null;
    }
}
