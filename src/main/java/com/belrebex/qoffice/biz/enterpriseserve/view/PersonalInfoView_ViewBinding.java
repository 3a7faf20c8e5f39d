/*
 * Assigns the four PersonalInfoView view fields from the inflated layout and nulls them on unbind.
 * Three ids come from the base resource class and the personal layout id from the app resource
 * class, matching the annotations on the target. Each lookup fails when the view is missing or has
 * another type.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class PersonalInfoView_ViewBinding<T extends PersonalInfoView> implements Unbinder {
    protected T target;

    public PersonalInfoView_ViewBinding(T target, View source) {
        this.target = target;

        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'avatarView'", AvatarImageView.class);
        target.presonalLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.presonal_layout, "field 'presonalLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orgNameTv = null;
        target.nameTv = null;
        target.avatarView = null;
        target.presonalLayout = null;

        this.target = null;
    }
}
