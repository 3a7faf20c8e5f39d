/*
 * Reuses the InvitingPeopleActivity form with its own title, and its submit calls Contacts
 * addOrgUser with the entered fields.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;

import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.uban.R;

import io.reactivex.Completable;

/**
 * An admin adds a member to the organization directly (the invitation form, sent as "add").
 */
public class AddUserActivity extends InvitingPeopleActivity {

    /**
     * The department id and name go to the inherited start helper. AdminMainActivity passes deptId
     * 0.
     */
    public static void startActivity(Activity activity, long orgId, long deptId, String deptName) {
        start(activity, AddUserActivity.class, orgId, deptId, deptName);
    }

    @Override
    protected int titleRes() {
        return R.string.contacts_add_user_title;
    }

    @Override
    protected Completable submit(String name, String phone, String title, String remarks) {
        // orgId and deptId are fields inherited from InvitingPeopleActivity. The server call runs
        // only when the returned Completable is subscribed.
        return Completable.fromAction(() -> AaceCall.call("Contacts", "addOrgUser", orgId, deptId, name, phone, title, remarks));
    }
}
