/*
 * Lets an admin pick a department and then toggle whether its members' phone numbers are hidden.
 * The department comes back from SelectDepartActivity through onActivityResult into deptId. The
 * switch listener reads deptId and sends the setting on an io thread, then flips the switch back
 * on the main thread if the call fails. Until a department has been picked, the switch sends
 * nothing.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An admin hides the mobile numbers of a department's members (or shows them again): pick the
 * department, then flip the switch; the setting goes to the server's Contacts service.
 */
public class HidePhoneActivity extends SwipeBackActivity {
    /**
     * Matched in onActivityResult to recognise the department chooser's answer.
     */
    private static final int REQUEST_DEPT = 1;

    @BindView(R.id.hide_phone_item)
    ItemMenuView hidePhoneItem;
    @BindView(R.id.dept_layout)
    LinearLayout deptLayout;
    @BindView(R.id.dept_name_tv)
    TextView deptNameTv;
    @BindView(R.id.more_view)
    FontIcon moreIcon;
    @BindView(com.belrebex.base.R.id.add_btn)
    View addBtn;

    private long orgId;
    /**
     * -1 means no department has been chosen yet; the switch listener refuses to send while it is
     * negative.
     */
    private long deptId = -1;

    public static void startActivity(Context context, long orgId) {
        context.startActivity(new Intent(context, HidePhoneActivity.class).putExtra("orgId", orgId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_hide_phone);
        ButterKnife.bind(this);
        initBack();
        orgId = getIntent().getLongExtra("orgId", 0);
        // The department row and the add button open the same chooser with the same request code.
        View.OnClickListener pick = v -> SelectDepartActivity.startActivity(this, orgId, 1, REQUEST_DEPT);
        deptLayout.setOnClickListener(pick);
        addBtn.setOnClickListener(pick);
        hidePhoneItem.setSwitchButtonClickListener(checked -> {
            if (deptId < 0) {
                // Without a department the switch is set back to its previous state, so it never
                // shows a setting that was not sent.
                hidePhoneItem.getSwitchBtn().setChecked(!checked);
                return;
            }
            // Kept in the parent's composite subscription. The server call runs on io and the
            // outcome is handled on the main thread.
            mCompositeSubscription.add(Completable.fromAction(() -> AaceCall.call("Contacts", "setHidePhone", orgId, deptId, checked))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                    }, e -> {
                        // On failure the switch is reverted and the error message is shown;
                        // success leaves the switch as the user set it.
                        hidePhoneItem.getSwitchBtn().setChecked(!checked);
                        toast(e.getMessage());
                    }));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEPT && resultCode == RESULT_OK) {
            // The chooser answers with a list under "userList" and only its first entry is used. A
            // missing or empty list keeps the previous choice.
            List<BranchVo> depts = IntentObjectStore.getObject(data, "userList");
            if (depts != null && !depts.isEmpty()) {
                deptId = depts.get(0).departmentId;
                deptNameTv.setText(depts.get(0).name);
            }
        }
    }
}
