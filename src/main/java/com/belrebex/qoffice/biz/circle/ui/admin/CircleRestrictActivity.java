/*
 * Manages the circle's restriction list, which holds departments and individual users. The result
 * of the presenter's loadShieldList arrives in showList. showList fills both the on-screen
 * RestrictVO rows and the branches and users lists, and every later change edits those two lists.
 * Picking people or departments in the contact selectors, or confirming a row's delete dialog,
 * rewrites one list and then sends both lists to saveShield. updateSuccess then rebuilds the rows
 * from the lists, departments first and users after.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.circle.adapter.RestrictAdapter;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;
import com.belrebex.qoffice.biz.circle.mvp.ShieldListView;
import com.belrebex.qoffice.biz.circle.mvp.ShieldPresenter;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CircleRestrictActivity extends AppBaseActivity<ShieldPresenter> implements ShieldListView {

    @BindView(R.id.rv_restrict)
    RecyclerView mRvRestrict;

    /**
     * The adapter is created over the initial empty list; later changes reach it through setData.
     */
    private RestrictAdapter adapter;

    private ConfirmDialog dialog;
    /**
     * Departments currently restricted. They are sent together with users on every save, so the
     * presenter always receives the full set, not a single change.
     */
    private List<BranchVo> branches = new ArrayList<>();
    /**
     * Declared as an ArrayList because it is handed directly to the receiver selector as its
     * preselection.
     */
    private ArrayList<UserVo> users = new ArrayList<>();
    /**
     * Rows shown in the list. Type 2 marks a department row that carries a dept id; type 1 marks a
     * user row that carries a uid.
     */
    private List<RestrictVO> restrictList = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, CircleRestrictActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ShieldPresenter createPresenter() {
        return new ShieldPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_restrict);
        ButterKnife.bind(this);
        initBack();
        mRvRestrict.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RestrictAdapter(this, R.layout.item_restrict, restrictList);
        mRvRestrict.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // A plain tap, not a long press, opens the delete confirmation for that row.
                showDeleteDialog(view, holder, (RestrictVO) item, position);
            }

            public void showDeleteDialog(View view, RecyclerView.ViewHolder holder, final RestrictVO restrict, final
            int position) {
                dialog = new ConfirmDialog(CircleRestrictActivity.this, () -> {
                    // Removal rebuilds a BranchVo or UserVo from the row's fields and removes it
                    // by equality, so it relies on those types comparing equal on these rebuilt
                    // values.
                    if (restrict.getType() == 2) {
                        BranchVo branchVo = new BranchVo(AccountManager.getInstance().getCurrentOrgId(), restrict
                                .getDeptId(), restrict.getName());
                        branches.remove(branchVo);
                    } else {
                        // The row keeps the uid as a string, and Long.valueOf converts it; a
                        // non-numeric uid throws NumberFormatException here.
                        UserVo user = new UserVo(Long.valueOf(restrict.getUid()), restrict.getName());
                        users.remove(user);
                    }
                    // Both lists go to the presenter even though only one changed. The dialog
                    // closes at once, and the rows refresh only when updateSuccess arrives.
                    getPresenter().saveShield(users, branches);
                    dialog.dismiss();
                });
                dialog.setMessage(getString(R.string.del_filter_word_hint));
                dialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int pos) {
                return handleLongClick(view, holder, (RestrictVO) item, pos);
            }

            public boolean handleLongClick(View view, RecyclerView.ViewHolder holder, RestrictVO restrict, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        getPresenter().loadShieldList();
    }

    @OnClick(R.id.add_user_layout)
    public void addUsers() {
        // With no users yet, the organization person picker opens with no preselection; otherwise
        // the receiver selector opens with the current users passed in. Either way the selection
        // is read back in onActivityResult under 1001.
        if (CollectionsUtil.isEmpty(users)) {
            SelectPersonActivity.startOrgActivityForResult(this, 1, 1000, 0,
                    AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(),
                    1, null, 1001);
        } else {
            SelectReceiverActivity.startCommonActivityForResult(this, 1, 1000, 0
                    , AccountManager.getInstance()
                            .getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(),
                    1, users, 1001);
        }
    }

    @OnClick(R.id.add_dept_layout)
    public void addDepts() {
        // The current branches are passed in as the preselection, and the picked departments are
        // read back in onActivityResult under 1000.
        SelectDepartActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(), (ArrayList) branches,
                0, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves both lists untouched and saves
        // nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {

            case 1000:
                // Both pickers return their selection through IntentObjectStore under the key
                // "userList". An empty or missing list clears every restricted department, and
                // that empty set is saved.
                List<BranchVo> departments = (List<BranchVo>) IntentObjectStore.getObject(data, "userList");
                branches.clear();
                if (!CollectionsUtil.isEmpty(departments)) {
                    branches.addAll(departments);
                }
                getPresenter().saveShield(users, branches);
                break;
            case 1001:
                List<UserVo> selectedUsers = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                // The whole user list is replaced by the selection, so users who were deselected
                // in the picker drop out of the restriction.
                users.clear();
                if (!CollectionsUtil.isEmpty(selectedUsers)) {
                    users.addAll(selectedUsers);
                }
                getPresenter().saveShield(users, branches);
                break;
            default:
                break;
        }
    }

    @Override
    public void showList(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> pair) {
        List<WQShieldUserInfo> userList = pair.first;
        List<WQShieldDeptInfo> deptList = pair.second;
        List<RestrictVO> restricts = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(deptList)) {
            for (WQShieldDeptInfo dept : deptList) {
                RestrictVO restrict = new RestrictVO();
                restrict.setType(2);
                restrict.setDeptId(dept.getDeptId());
                restrict.setName(dept.getName());
                restricts.add(restrict);
                BranchVo branchVo = new BranchVo(AccountManager.getInstance().getCurrentOrgId(),
                        dept.getDeptId(), dept.getName());
                branches.add(branchVo);
            }
        }

        if (CollectionsUtil.isNotEmpty(userList)) {
            for (WQShieldUserInfo shieldUser : userList) {
                RestrictVO restrict = new RestrictVO();
                restrict.setType(1);
                restrict.setUid(shieldUser.getUid());
                restrict.setName(shieldUser.getName());
                restricts.add(restrict);
                // The uid arrives as a string and is parsed to a long for UserVo, while the row
                // keeps it unchanged as text.
                UserVo user = new UserVo(Long.valueOf(shieldUser.getUid()), shieldUser.getName());
                users.add(user);
            }
        }
        // The field is pointed at the new list, and the adapter is told to show it.
        restrictList = restricts;
        adapter.setData(restrictList);
    }

    @Override
    public void updateSuccess() {
        List<RestrictVO> restricts = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(branches)) {
            for (BranchVo dept : branches) {
                RestrictVO restrict = new RestrictVO();
                restrict.setType(2);
                restrict.setDeptId(dept.departmentId);
                restrict.setName(dept.name);
                restricts.add(restrict);
            }
        }

        if (CollectionsUtil.isNotEmpty(users)) {
            for (UserVo shieldUser : users) {
                RestrictVO restrict = new RestrictVO();
                restrict.setType(1);
                restrict.setUid(String.valueOf(shieldUser.uid));
                restrict.setName(shieldUser.name);
                restricts.add(restrict);
            }
        }
        restrictList = restricts;
        adapter.setData(restrictList);
    }

}
