/*
 * Connects a SelectMemberView's annotated fields to the views of its inflated layout, and clears
 * them again. The constructor looks up each view by id in source, checks its type and stores it on
 * target. unbind sets every field back to null and drops the target, and it may run only once.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;

public class SelectMemberView_ViewBinding<T extends SelectMemberView> implements Unbinder {
    protected T target;

    public SelectMemberView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a layout lacking any of these seven ids cannot be bound.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'tvTitle'", TextView.class);
        // The title id comes from the base module's R and the other ids from the uban module's R,
        // matching the annotations on the fields.
        target.member1AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member1_avatar_view,
                "field 'member1AvatarView'", AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member2_avatar_view,
                "field 'member2AvatarView'", AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member3_avatar_view,
                "field 'member3AvatarView'", AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_count_tv,
                "field 'membersCountTv'", TextView.class);
        target.addMemberFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.add_member_fi,
                "field 'addMemberFi'", FontIcon.class);
        target.membersLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_layout,
                "field 'membersLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvTitle = null;
        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.addMemberFi = null;
        target.membersLayout = null;

        // Dropping the target lets the view be collected even if this binding object is still
        // held.
        this.target = null;
    }
}
