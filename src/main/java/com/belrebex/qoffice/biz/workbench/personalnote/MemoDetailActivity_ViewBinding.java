/*
 * Connects the views of the memo detail screen to fields of a MemoDetailActivity and sends taps on
 * three views to its methods, then undoes all of it on unbind. The constructor looks up each view
 * by id in source, type-checks it and stores it on target. The three clickable views are also kept
 * in this object's own fields so unbind can detach their listeners. unbind can run once: a second
 * call finds target null and throws.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class MemoDetailActivity_ViewBinding<T extends MemoDetailActivity> implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listeners; the activity keeps no field for the back
     * button, so backView is the only reference to it here.
     */
    private View moreFiView;
    private View weekReportView;
    private View backView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type makes the Utils call
     * throw, with the quoted field or method name in the message, so source must contain all of
     * these ids.
     */
    public MemoDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        // record_view and root_layout come from the com.belrebex.base R class rather than this
        // module's R.
        target.mRecordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mAlertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'mAlertTimeTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);

        // Fetched once as a plain View so the same instance can be cast into mMoreFi and also
        // given the click listener.
        View view = Utils.findRequiredView(source, R.id.more_fi, "field 'mMoreFi' and method 'clickMore'");
        target.mMoreFi = Utils.castView(view, R.id.more_fi, "field 'mMoreFi'", FontIcon.class);
        moreFiView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches
        // clickMore once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });

        target.mMailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mMailLayout'", RelativeLayout.class);
        target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", LinearLayout.class);

        View view2 = Utils.findRequiredView(source, R.id.week_report_tv, "field 'weekReportTv' and method 'sendWeekReport'");
        target.weekReportTv = Utils.castView(view2, R.id.week_report_tv, "field 'weekReportTv'", TextView.class);
        weekReportView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendWeekReport();
            }
        });

        target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
        target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
        target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
        target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);

        // back_fi is bound only for its click; no activity field receives it.
        View view3 = Utils.findRequiredView(source, R.id.back_fi, "method 'clickBack'");
        backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the null check and the clearing below use one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mRecordView = null;
        target.mContentTv = null;
        target.mAlertTimeTv = null;
        target.mRightTv = null;
        target.mMoreFi = null;
        target.mMailLayout = null;
        target.msgLayout = null;
        target.weekReportTv = null;
        target.rootLayout = null;
        target.msgRemindFi = null;
        target.msgRemindTv = null;
        target.phoneRemindFi = null;
        target.phoneRemindTv = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // anonymous listeners that call into target.
        moreFiView.setOnClickListener(null);
        moreFiView = null;
        weekReportView.setOnClickListener(null);
        weekReportView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Cleared last, so a repeat call to unbind fails at the check above.
        this.target = null;
    }
}
