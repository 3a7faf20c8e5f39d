/*
 * Reuses the parent's invite form to edit an existing member. startActivity passes the org and the
 * member's id, onCreate fills the form and the department from the locally stored row, and submit
 * sends the fields to the server. Inside submit the steps run in a fixed order: the server update,
 * then the local sync, then the event.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.uban.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;

/**
 * An admin edits a member: the member form filled from the local copy, sent as "update"; the
 * screens showing the member reload on EventUserInfoChange.
 */
public class EditUserActivity extends InvitingPeopleActivity {
    private long uid;

    public static void startActivity(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        // The uid arrives as a string and is parsed here, so an id that is not a number throws
        // NumberFormatException before the screen opens.
        intent.putExtra("uid", Long.parseLong(uid));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getLongExtra("uid", 0);
        // Only the first matching row is used. With no row, the form keeps whatever the parent set
        // and deptId keeps its value.
        List<UserVo> entries = DatabaseManager.getInstance().getContactDao().queryUsersByOrgIdAndUid(orgId, uid);
        if (!entries.isEmpty()) {
            UserVo user = entries.get(0);
            // deptId is taken from the member so that submit sends it along with the edited
            // fields.
            deptId = user.departmentId;
            nameEt.setText(user.name);
            phoneEt.setText(user.mobile);
            titleEt.setText(user.title);
            remarksEt.setText(user.remark);
            deptTv.setText(user.departName);
        }
    }

    @Override
    protected int titleRes() {
        return R.string.contacts_edit_user_title;
    }

    @Override
    protected Completable submit(String name, String phone, String title, String remarks) {
        // fromAction defers the work until subscription, so nothing is sent when submit merely
        // returns. The three steps run in order on whatever thread the caller subscribes on, and a
        // thrown error skips the steps after it.
        return Completable.fromAction(() -> {
            AaceCall.call("Contacts", "updateOrgUser", orgId, uid, deptId, name, phone, title, remarks);
            // The local copy the profile and the org tree read is refreshed before they reload.
            AppContext.getInstance().getContactManager().syncOrgStruct();
            EventBus.getDefault().post(new EventUserInfoChange());
        });
    }
}
