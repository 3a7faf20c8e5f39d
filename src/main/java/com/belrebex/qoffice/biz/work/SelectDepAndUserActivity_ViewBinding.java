/*
 * Binds the activity's views: the constructor looks up each view by id in the given root and
 * assigns it to the matching package-visible field of the target, and unbind nulls them all again.
 * Utils.findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * the wrong type. So the layout supplied by provideLayout must contain every id listed here, and
 * binding has to happen after that layout is inflated.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectDepAndUserActivity_ViewBinding<T extends SelectDepAndUserActivity> implements Unbinder {
    protected T target;

    /**
     * source must be the inflated root that holds all these ids. The fields are filled before
     * onCreate uses them, so the listener setup there depends on this running first.
     */
    public SelectDepAndUserActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        // topBar comes from a different R class than the other ids, so it must exist in that
        // resource set's layout.
        target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
        target.depsNameTv = Utils.findRequiredViewAsType(source, R.id.deps_name_tv, "field 'depsNameTv'", TextView.class);
        target.depsNumTv = Utils.findRequiredViewAsType(source, R.id.deps_num_tv, "field 'depsNumTv'", TextView.class);
        target.depSelectLayout = Utils.findRequiredViewAsType(source, R.id.dep_select_layout, "field 'depSelectLayout'", LinearLayout.class);
        target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
        target.membersSelectLayout = Utils.findRequiredViewAsType(source, R.id.members_select_layout, "field 'membersSelectLayout'", LinearLayout.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.rightTv = null;
        target.topBar = null;
        target.depsNameTv = null;
        target.depsNumTv = null;
        target.depSelectLayout = null;
        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.membersSelectLayout = null;
        target.confirmTv = null;

        // Dropping the target reference lets the activity be collected, and it marks these
        // bindings as released.
        this.target = null;
    }
}
