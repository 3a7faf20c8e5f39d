/*
 * Connects a group-call screen's layout to its host activity by filling its widget fields and
 * wiring click handlers. The constructor looks up each view by id inside `source` and assigns it
 * to the matching field on `target`. Three of those views get a click listener that forwards to
 * the target's single `onClick(View)`. `unbind` undoes all of this and may run only once per
 * binding.
 */
package com.belrebex.qoffice.biz.umeet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.progress.RingProgressView;

public class GroupPhoneCallActivity_ViewBinding<T extends GroupPhoneCallActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept here so `unbind` can detach its listener, even from the host
     * avatar layout, which has no field on the target.
     */
    private View closeView;

    private View minimizeView;

    private View hostAvatarLayoutView;

    /**
     * Every lookup is required: a missing id or a view of the wrong class throws at bind time, and
     * the quoted description is used in that error message.
     */
    public GroupPhoneCallActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ringProgressView = Utils.findRequiredViewAsType(source, R.id.ringProgressView, "field 'ringProgressView'", RingProgressView.class);
        target.hostAvatarView = Utils.findRequiredViewAsType(source, R.id.host_avatar_view, "field 'hostAvatarView'", AvatarImageView.class);
        target.hostPhoneStateTv = Utils.findRequiredViewAsType(source, R.id.host_phone_state_tv, "field 'hostPhoneStateTv'", TextView.class);
        target.hostRoleIv = Utils.findRequiredViewAsType(source, R.id.host_role_iv, "field 'hostRoleIv'", ImageView.class);
        target.hostNameTv = Utils.findRequiredViewAsType(source, R.id.host_name_tv, "field 'hostNameTv'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.imageDotView = Utils.findRequiredViewAsType(source, R.id.image_dot_view, "field 'imageDotView'", ImageDotView.class);
        // The close icon is both a field and a click source, so it is found once as a plain
        // `View`, then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        closeView = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before the first one
        // has been handled, so one tap gives one `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.minimize_iv, "field 'minimizeIv' and method 'onClick'");
        target.minimizeIv = Utils.castView(view, R.id.minimize_iv, "field 'minimizeIv'", ImageView.class);
        minimizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.connectingTipTv = Utils.findRequiredViewAsType(source, R.id.connecting_tip_tv, "field 'connectingTipTv'", TextView.class);
        target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
        // This layout only gets a click handler and is not stored on the target, so `unbind` has
        // no field to clear for it.
        view = Utils.findRequiredView(source, R.id.host_avatar_layout, "method 'onClick'");
        hostAvatarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second `unbind` call finds `target` already null and throws instead of clearing the
        // views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ringProgressView = null;
        target.hostAvatarView = null;
        target.hostPhoneStateTv = null;
        target.hostRoleIv = null;
        target.hostNameTv = null;
        target.chronometer = null;
        target.promptTv = null;
        target.viewpager = null;
        target.imageDotView = null;
        target.closeIv = null;
        target.minimizeIv = null;
        target.connectingTipTv = null;
        target.orgNameTv = null;

        // Removing the listeners drops the anonymous classes that hold `target`, so the views no
        // longer keep the activity reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        minimizeView.setOnClickListener(null);
        minimizeView = null;
        hostAvatarLayoutView.setOnClickListener(null);
        hostAvatarLayoutView = null;

        this.target = null;
    }
}
