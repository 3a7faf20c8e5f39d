/*
 * Collects an invitation form and sends it through a server call. The start helper packs the org,
 * the department id and its name into the intent, and onCreate reads them back into fields. The
 * phone-book and department pickers can prefill name and phone or overwrite the department through
 * onActivityResult. Submitting checks the two required fields, runs submit on an io thread and
 * reports back on the main thread. Subclasses change the title and the call by overriding titleRes
 * and submit.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.uban.R;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Invites someone into the organization (name, mobile, department, title, remarks); the number
 * can be picked from the phone book and the department from the org tree. The server's Contacts
 * service takes the invitation ("invite"); an admin's subclass adds or edits the member directly.
 */
public class InvitingPeopleActivity extends SwipeBackActivity {
    /**
     * These request codes tell the two pickers' results apart in onActivityResult.
     */
    private static final int REQUEST_PHONE = 1;
    private static final int REQUEST_DEPT = 2;

    @BindView(R.id.name_et)
    protected EditText nameEt;
    @BindView(R.id.phone_et)
    protected EditText phoneEt;
    @BindView(R.id.remarks_et)
    protected EditText remarksEt;
    @BindView(R.id.title_et)
    protected EditText titleEt;
    @BindView(R.id.select_dept_tv)
    protected TextView deptTv;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    /**
     * Both default to 0 when the intent lacks them; deptId also changes when a department is
     * picked.
     */
    protected long orgId;
    protected long deptId;

    public static void startActivity(Activity activity, long orgId, long deptId, String deptName) {
        start(activity, InvitingPeopleActivity.class, orgId, deptId, deptName);
    }

    /**
     * Takes the page class so a subclass can start itself with the same extras that onCreate
     * reads.
     */
    protected static void start(Context context, Class<?> page, long orgId, long deptId, String deptName) {
        Intent intent = new Intent(context, page);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_inviting_people);
        ButterKnife.bind(this);
        initBack();
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        deptTv.setText(getIntent().getStringExtra("deptName"));
        // Read through titleRes so a subclass shows its own title on the same layout.
        tvTitle.setText(titleRes());
    }

    protected int titleRes() {
        return R.string.contacts_invite_title;
    }

    /**
     * The server call for the filled-in form.
     */
    protected Completable submit(String name, String phone, String title, String remarks) {
        // Nothing runs until the Completable is subscribed; if the call throws, the error goes to
        // the subscriber, which toasts its message.
        return Completable.fromAction(() -> AaceCall.call("Contacts", "inviteOrgUser", orgId, deptId, name, phone, title, remarks));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.select_phone_layout) {
            AddressBookActivity.startActivityForResult(this, true, null, 1, REQUEST_PHONE);
        } else if (view.getId() == R.id.select_dept_layout) {
            SelectDepartActivity.startActivity(this, orgId, 1, REQUEST_DEPT);
        } else if (view.getId() == R.id.submit_btn) {
            String name = nameEt.getText().toString().trim();
            String phone = phoneEt.getText().toString().trim();
            // Title and remarks may be empty, but name and phone may not be after trimming, so
            // whitespace-only input is rejected.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                toast(R.string.contacts_empty_field);
                return;
            }
            showProgressDialog();
            // The dialog is hidden on both success and failure, but only success closes the page,
            // so a failed invite leaves the form filled in for another try.
            mCompositeSubscription.add(submit(name, phone, titleEt.getText().toString().trim(), remarksEt.getText().toString().trim())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideProgressDialog();
                        toast(R.string.contacts_invite_sent);
                        finish();
                    }, e -> {
                        hideProgressDialog();
                        toast(e.getMessage());
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PHONE) {
            List<Contacts> picked = (List<Contacts>) data.getSerializableExtra("data");
            if (picked != null && !picked.isEmpty()) {
                // Only the first picked contact is used, even if several come back.
                nameEt.setText(picked.get(0).getName());
                phoneEt.setText(picked.get(0).getPhoneNumber());
            }
        } else if (requestCode == REQUEST_DEPT) {
            List<BranchVo> depts = IntentObjectStore.getObject(data, "userList");
            if (depts != null && !depts.isEmpty()) {
                // Only the first picked department is taken; it replaces deptId, so the submitted
                // department is the picked one, not the one from the intent.
                deptId = depts.get(0).departmentId;
                deptTv.setText(depts.get(0).name);
            }
        }
    }
}
