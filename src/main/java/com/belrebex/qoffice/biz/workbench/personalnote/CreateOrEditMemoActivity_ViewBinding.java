/*
 * Wires the memo editor screen's views to fields and click methods of a CreateOrEditMemoActivity
 * instance, and later undoes that wiring. The constructor looks up each required view under
 * `source`, casts it where the target has a typed field, and attaches a debouncing click listener
 * that forwards to a target method. Every view that gets a listener is also kept in a private
 * field of this object, so `unbind` can detach the listeners. `unbind` then drops the target's
 * view references and clears `target`, after which a second `unbind` fails.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CreateOrEditMemoActivity_ViewBinding<T extends CreateOrEditMemoActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of `unbind`; `unbind` treats null here as the
     * sign that the bindings are already gone.
     */
    protected T target;
    /**
     * Each of these fields keeps one clicked view so `unbind` can remove its listener. For views
     * with no target field, such as back_fi or remind_time_layout, this object holds the only
     * reference.
     */
    private View rightTvView;
    private View contentEtView;
    private View remindFrequencyLayoutView;
    private View appRemindTvView;
    private View msgRemindTvView;
    private View phoneRemindTvView;
    private View backFiView;
    private View remindTimeLayoutView;
    private View waterPayTvView;
    private View cardPayTvView;
    private View birthTvView;
    private View monthPayTvView;
    private View weekPayTvView;

    /**
     * `source` is the root searched for every id. Each required lookup throws at the first view
     * that is missing or has the wrong type, and the quoted description names the field or method
     * for the message, so one absent id in the layout stops the whole binding.
     */
    public CreateOrEditMemoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        View view;
        // The view is looked up and cast in two steps because the same untyped View object is
        // needed both for the typed field and as the holder of the click listener.
        view = Utils.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'clickRightBtn'");
        target.mRightTv = Utils.castView(view, R.id.right_tv, "field 'mRightTv'", TextView.class);
        rightTvView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // click's re-enable post has run, so fast double taps reach `clickRightBtn` only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRightBtn();
            }
        });
        // This id comes from the base module's R class, while the other ids come from
        // `com.belrebex.uban.R`.
        target.mRecordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
        view = Utils.findRequiredView(source, R.id.content_et, "field 'mContentEt' and method 'clickInputLayout'");
        target.mContentEt = Utils.castView(view, R.id.content_et, "field 'mContentEt'", SmileEditText.class);
        contentEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInputLayout();
            }
        });
        target.mRemindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'mRemindTimeTv'", TextView.class);
        target.mInputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'mInputBar'", InputBar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
        target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
        target.remindFrequencyTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_tv, "field 'remindFrequencyTv'", TextView.class);
        // This layout and the three remind text views all call the single `onClick(View)` with the
        // clicked view, so the target must branch on the view id to tell them apart.
        view = Utils.findRequiredView(source, R.id.remind_frequency_layout, "field 'remindFrequencyLayout' and method 'onClick'");
        target.remindFrequencyLayout = Utils.castView(view, R.id.remind_frequency_layout, "field 'remindFrequencyLayout'", RelativeLayout.class);
        remindFrequencyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.remindFrequencyTitleTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_title_tv, "field 'remindFrequencyTitleTv'", TextView.class);
        target.rlCountHint = Utils.findRequiredViewAsType(source, R.id.rl_count_hint, "field 'rlCountHint'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.app_remind_tv, "field 'appRemindTv' and method 'onClick'");
        target.appRemindTv = Utils.castView(view, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
        appRemindTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
        target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
        msgRemindTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
        target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
        phoneRemindTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View because no cast type is requested.
        target.remindBottomLine = Utils.findRequiredView(source, R.id.remind_bottom_line, "field 'remindBottomLine'");
        // Bound only for its click; the target has no field for back_fi, and the same holds for
        // the payment, birthday and remind-time views below.
        view = Utils.findRequiredView(source, R.id.back_fi, "method 'clickBack'");
        backFiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_time_layout, "method 'clickRemindTime'");
        remindTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemindTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.water_pay_tv, "method 'waterPay'");
        waterPayTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.waterPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_pay_tv, "method 'cardPay'");
        cardPayTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.birth_tv, "method 'birthMemo'");
        birthTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.birthMemo();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_pay_tv, "method 'monthPay'");
        monthPayTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.monthPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.week_pay_tv, "method 'weekPay'");
        weekPayTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weekPay();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the check and the clearing below use one reference.
        T target = this.target;
        // Guards against a second call, which would otherwise dereference the listener-holder
        // fields after they have been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block the activity's view fields are null, so any code in the activity that
        // runs after unbinding and uses them must check for null first.
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mRecordView = null;
        target.mContentEt = null;
        target.mRemindTimeTv = null;
        target.mInputBar = null;
        target.mScrollView = null;
        target.mTextCount = null;
        target.remindFrequencyTv = null;
        target.remindFrequencyLayout = null;
        target.remindFrequencyTitleTv = null;
        target.rlCountHint = null;
        target.appRemindTv = null;
        target.msgRemindTv = null;
        target.phoneRemindTv = null;
        target.remindBottomLine = null;

        // Each listener is removed before its field is nulled; reversing the two steps would throw
        // a NullPointerException. Removing the listener also drops the anonymous class's hold on
        // `target`.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        contentEtView.setOnClickListener(null);
        contentEtView = null;
        remindFrequencyLayoutView.setOnClickListener(null);
        remindFrequencyLayoutView = null;
        appRemindTvView.setOnClickListener(null);
        appRemindTvView = null;
        msgRemindTvView.setOnClickListener(null);
        msgRemindTvView = null;
        phoneRemindTvView.setOnClickListener(null);
        phoneRemindTvView = null;
        backFiView.setOnClickListener(null);
        backFiView = null;
        remindTimeLayoutView.setOnClickListener(null);
        remindTimeLayoutView = null;
        waterPayTvView.setOnClickListener(null);
        waterPayTvView = null;
        cardPayTvView.setOnClickListener(null);
        cardPayTvView = null;
        birthTvView.setOnClickListener(null);
        birthTvView = null;
        monthPayTvView.setOnClickListener(null);
        monthPayTvView = null;
        weekPayTvView.setOnClickListener(null);
        weekPayTvView = null;

        // Marks the binding as cleared, which makes the guard at the top of this method throw on
        // any later call.
        this.target = null;
    }
}
