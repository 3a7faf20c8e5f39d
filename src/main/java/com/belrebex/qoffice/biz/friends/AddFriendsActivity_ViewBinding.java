/*
 * Connects AddFriendsActivity's title and red-dot fields to views in a given view tree and points
 * twelve clickable views at the activity's single onClick(View). Each listener passes on the
 * tapped view, so the activity's switch on the view id picks the action. The binding keeps each
 * clickable view so that unbind can detach its listener, then clears the activity's fields and its
 * own target; unbind may run only once.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AddFriendsActivity_ViewBinding<T extends AddFriendsActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds one clickable view found in the constructor, kept only so that
     * unbind can remove its listener and drop the reference.
     */
    private View scanningLayoutView;

    private View addBookLayoutView;

    private View backView;

    private View numberLayoutView;

    private View qrcodeCardView;

    private View createTeamView;

    private View addEspeciallyView;

    private View addFrequentView;

    private View weixinInviteView;

    private View qqInviteView;

    private View smsInviteView;

    private View addPeopleView;

    /**
     * Every lookup throws if the layout lacks the id, so a layout missing any of these twelve
     * views fails here, when the activity binds, rather than on a later tap.
     */
    public AddFriendsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Typed lookups check the view's class as well as its presence.
        target.redDot = Utils.findRequiredViewAsType(source, R.id.mingpian_red_dot, "field 'redDot'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.scanning_layout, "method 'onClick'");
        scanningLayoutView = view;
        // A debouncing listener drops taps that arrive in quick succession, so one gesture cannot
        // open the same screen twice; every listener forwards the tapped view so the activity can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same local variable is reused for each lookup; only the matching field keeps the
        // view.
        view = Utils.findRequiredView(source, R.id.add_book_layout, "method 'onClick'");
        addBookLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.number_layout, "method 'onClick'");
        numberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qrcode_card, "method 'onClick'");
        qrcodeCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_team, "method 'onClick'");
        createTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_especially, "method 'onClick'");
        addEspeciallyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_frequent, "method 'onClick'");
        addFrequentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixin_invite, "method 'onClick'");
        weixinInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_invite, "method 'onClick'");
        qqInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_invite, "method 'onClick'");
        smsInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_people, "method 'onClick'");
        addPeopleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.redDot = null;
        target.titleTv = null;

        // Listeners are detached before the views are dropped, so a tap after unbind reaches no
        // activity code.
        scanningLayoutView.setOnClickListener(null);
        scanningLayoutView = null;
        addBookLayoutView.setOnClickListener(null);
        addBookLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
        numberLayoutView.setOnClickListener(null);
        numberLayoutView = null;
        qrcodeCardView.setOnClickListener(null);
        qrcodeCardView = null;
        createTeamView.setOnClickListener(null);
        createTeamView = null;
        addEspeciallyView.setOnClickListener(null);
        addEspeciallyView = null;
        addFrequentView.setOnClickListener(null);
        addFrequentView = null;
        weixinInviteView.setOnClickListener(null);
        weixinInviteView = null;
        qqInviteView.setOnClickListener(null);
        qqInviteView = null;
        smsInviteView.setOnClickListener(null);
        smsInviteView = null;
        addPeopleView.setOnClickListener(null);
        addPeopleView = null;

        // Clearing the target last marks this binding as spent for the check above.
        this.target = null;
    }
}
