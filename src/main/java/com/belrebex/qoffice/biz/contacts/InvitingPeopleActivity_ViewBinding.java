/*
 * Binds the views of an InvitingPeopleActivity layout onto the activity's fields and routes clicks
 * on three views to its onViewClicked method, then undoes both in unbind. The constructor runs
 * once against the inflated hierarchy. unbind may run only once after that, since it clears target
 * and throws on a second call.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class InvitingPeopleActivity_ViewBinding<T extends InvitingPeopleActivity> implements Unbinder {
    protected T target;
    /**
     * These keep the clickable views so unbind can detach their listeners. The two layouts get no
     * target field, so these references are the only handle on them.
     */
    private View viewSubmitBtn;
    private View viewSelectPhoneLayout;
    private View viewSelectDeptLayout;

    public InvitingPeopleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the given class. The
        // quoted text names the field in that error message.
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarks_et, "field 'remarksEt'", EditText.class);
        target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
        target.deptTv = Utils.findRequiredViewAsType(source, R.id.select_dept_tv, "field 'deptTv'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        viewSubmitBtn = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls onViewClicked once. All three views share that one handler, which tells them apart
        // by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_phone_layout, "method 'onViewClicked'");
        viewSelectPhoneLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_dept_layout, "method 'onViewClicked'");
        viewSelectDeptLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and failing here stops a second pass from
        // working on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameEt = null;
        target.phoneEt = null;
        target.remarksEt = null;
        target.titleEt = null;
        target.deptTv = null;
        target.tvTitle = null;
        target.submitBtn = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // anonymous classes that reference the activity.
        viewSubmitBtn.setOnClickListener(null);
        viewSubmitBtn = null;
        viewSelectPhoneLayout.setOnClickListener(null);
        viewSelectPhoneLayout = null;
        viewSelectDeptLayout.setOnClickListener(null);
        viewSelectDeptLayout = null;

        this.target = null;
    }
}
