/*
 * Shows the admins of one organization's meeting rooms and lets the current user add or remove
 * them. onCreate reads the organization id, closes the screen unless the current user holds the
 * admin role for it, asks the presenter for the admin list and attaches an adapter with no data
 * yet. Presenter callbacks push loaded, added and removed admins into the adapter. Adapter
 * callbacks send deletes through a confirm dialog, open a person's detail page, or start a person
 * picker whose result comes back through onActivityResult under request code 10001.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomAdminAdapter;
import com.belrebex.qoffice.biz.meetingroom.presenter.AdminListContract;
import com.belrebex.qoffice.biz.meetingroom.presenter.AdminPresenter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerActivity extends SwipeBackActivity implements AdminListContract,
        AdminListContract.AdminListView, MeetingRoomAdminAdapter.AdminActionListener {
    @BindView(R.id.admin_list)
    RecyclerView adminList;

    /**
     * Comes from the "orgId" extra and is -1 when the extra is missing; every presenter call and
     * the picker use it.
     */
    private long orgId;
    private AdminPresenter presenter;
    private MeetingRoomAdminAdapter adapter;
    private ConfirmDialog dialog;

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        ButterKnife.bind(this);
        presenter = new AdminPresenter(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        // The role check uses the signed-in user's uid, so a user without the admin role for this
        // organization never reaches the list.
        if (!AccountManager.getInstance().hasAdminRole(orgId, AccountManager.getInstance().getUid())) {
            finish();
            return;
        }
        presenter.loadAdmins(orgId);
        // The adapter starts with a null list and is filled when onGetAdminList delivers the
        // loaded admins.
        adapter = new MeetingRoomAdminAdapter(null, this);
        adminList.setAdapter(adapter);

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDel(final AdminInfo info) {
        showDialog(info);
    }

    public void showDialog(final AdminInfo info) {
        // The delete runs only after the user confirms, and sends a one-element uid list for the
        // admin who was tapped.
        dialog = new ConfirmDialog(this, () -> {
            EventTracker.onEvent(AnalyticsEvents.DELETE_ADMIN);
            ArrayList<String> list = new ArrayList<>();
            list.add(info.getUid());
            // The 9 here is the same value addAdmins receives in onActivityResult.
            presenter.deleteAdmins(orgId, list, 9);
        });
        dialog.setContent(getString(R.string.meeting_room_del_admin_title),
                getString(R.string.meeting_room_del_admin_tip));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdminInfo info) {
        PersonDetailActivity.startActivity(this, info.getUserName(), info.getUid() + "", "", FriendSource.SOURCE_NULL);
    }

    @Override
    public void onAddBtnClick() {
        EventTracker.onEvent(AnalyticsEvents.ADD_ADMIN);
        // 10001 is the request code that onActivityResult checks before reading the picked users.
        SelectPersonActivity.startOrgActivityForResult(this, 256, 1, 2, orgId, "", 35, null, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // The picked users come back through IntentObjectStore under "userList" as a raw
                // ArrayList, and are passed to the presenter unchanged.
                ArrayList users = (ArrayList) IntentObjectStore.getObject(data, "userList");
                presenter.addAdmins(orgId, 9, users);
            }
        }
    }

    @Override
    public void onGetAdminList(List<AdminInfo> adminInfos) {
        adapter.setAdminList(adminInfos);
    }

    @Override
    public void onAddAdmin(List<AdminInfo> adminInfos) {
        // A null or empty list of added admins leaves the adapter as it is.
        if (!CollectionUtils.isEmpty(adminInfos)) {
            adapter.addAdmins(adminInfos);
        }
    }

    @Override
    public void onDelAdmin(ArrayList<String> uids) {
        adapter.removeAdminsByUid(uids);
    }

    @Override
    public void showMsg(String msg) {
        toast(msg);
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
