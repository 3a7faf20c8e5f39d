/*
 * Binds the views of the publish screen's layout to fields of a PublishWCActivity (or a subclass),
 * and later clears those fields. The constructor looks up each view by id in the source view,
 * casts it to the field's type, stores it on the target and keeps a reference to the target.
 * unbind sets the same fields back to null and drops the target. Calls must go constructor then
 * unbind, and each instance can be unbound once: a second unbind finds the target gone and throws.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Generic over T so one binding serves PublishWCActivity and its subclasses; the fields it assigns
 * directly must not be private.
 */
public class PublishWCActivity_ViewBinding<T extends PublishWCActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null here is how unbind tells that
     * the bindings were already released.
     */
    protected T target;

    /**
     * Every lookup is required: a missing id or a view of another class makes
     * Utils.findRequiredViewAsType fail, and the quoted string names the field in that error.
     */
    public PublishWCActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The header views back_fi, title_tv, right_tv and more_fi use the same ids as in
        // SelectMyDepartmentActivity's layout, so both screens share one header layout shape.
        target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", SmileEditText.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", SmileEditText.class);
        target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'picRecyclerView'", RecyclerView.class);
        target.addressFi = Utils.findRequiredViewAsType(source, R.id.address_fi, "field 'addressFi'", FontIcon.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
        // departmentTv and departmentLayout use ids from com.belrebex.base.R, not this module's R,
        // so the layout must declare those ids.
        target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_tv, "field 'departmentTv'", TextView.class);
        // departmentFi sits between the two base-R lookups but uses this module's R, so this
        // department row mixes ids from both resource sets.
        target.departmentFi = Utils.findRequiredViewAsType(source, R.id.department_fi, "field 'departmentFi'", FontIcon.class);
        target.departmentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_layout, "field 'departmentLayout'", RelativeLayout.class);
        // The three avatar slots are fixed fields, all required, so the layout must contain all
        // three even when fewer members are chosen.
        target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
        target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
        target.membersLayout = Utils.findRequiredViewAsType(source, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
        target.remindHimLayout = Utils.findRequiredViewAsType(source, R.id.remind_him_layout, "field 'remindHimLayout'", LinearLayout.class);
        target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
        target.tagFi = Utils.findRequiredViewAsType(source, R.id.tag_fi, "field 'tagFi'", FontIcon.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
        target.selectPersonTitleTv = Utils.findRequiredViewAsType(source, R.id.select_person_title_tv, "field 'selectPersonTitleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throwing here rather than returning makes a repeated unbind visible instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field bound in the constructor is cleared here; a field left out would keep its
        // view reachable from the activity after unbind.
        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.moreFi = null;
        target.titleEt = null;
        target.contentEt = null;
        target.picRecyclerView = null;
        target.addressFi = null;
        target.addressTv = null;
        target.addressLayout = null;
        target.departmentTv = null;
        target.departmentFi = null;
        target.departmentLayout = null;
        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.addMemberFi = null;
        target.membersLayout = null;
        target.remindHimLayout = null;
        target.tagTv = null;
        target.tagFi = null;
        target.tagLayout = null;
        target.scrollView = null;
        target.selectPersonTitleTv = null;

        // Cleared last, after the fields, so the null check above catches any later call.
        this.target = null;
    }
}
