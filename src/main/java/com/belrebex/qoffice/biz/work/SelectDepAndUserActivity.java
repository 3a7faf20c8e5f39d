/*
 * Lets the user limit who can see a work item or a shortcut by picking departments and individual
 * users, then hands the edited object back to the caller. A static starter puts either a WorkData
 * or a Shortcut in the intent. onCreate reads WorkData first, falls back to Shortcut, and passes
 * whichever it finds to the presenter. Departments and users reported through onGetSuccess, and
 * later the picker results in onActivityResult, replace selectedDepts and selectedUsers, and each
 * change repaints the summary rows. Confirm turns the two lists into a VisiableVo, stores it on
 * the object with the modified flag set to 1, and finishes with RESULT_OK.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisiableVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.presenter.BranchUserView;
import com.belrebex.qoffice.biz.work.presenter.WorkVisiblePresenter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择部门和人员
 */

public class SelectDepAndUserActivity extends AppBaseActivity<WorkVisiblePresenter> implements View.OnClickListener, BranchUserView {

    /**
     * The request codes tell the two picker results apart in onActivityResult.
     * REQUESTCODE_SELECT_DEPARTMENT is also passed as an argument when the person pickers are
     * opened.
     */
    public static final int REQUESTCODE_SELECT_DEPARTMENT = 1000;
    public static final int REQUESTCODE_SELECT_USER = 1001;
    public static final int USER_MAX_COUNT = 1000;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.deps_name_tv)
    TextView depsNameTv;
    @BindView(R.id.deps_num_tv)
    TextView depsNumTv;
    @BindView(R.id.dep_select_layout)
    LinearLayout depSelectLayout;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.members_select_layout)
    LinearLayout membersSelectLayout;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * onCreate sets shortcut only when workData is null, so at most one of these two is non-null.
     * Both onClick branches depend on that.
     */
    private WorkData workData;
    private Shortcut shortcut;
    /**
     * selectedDepts is created as an ArrayList and is only ever cleared and refilled, so the cast
     * to ArrayList in onClick holds.
     */
    private List<BranchVo> selectedDepts = new ArrayList<>();
    private ArrayList<UserVo> selectedUsers = new ArrayList<>();

    /**
     * The extra key "workData" must match the key read in onCreate and written back in onClick.
     * The Parcelable cast picks the matching putExtra overload.
     */
    public static void startActivityForResult(Activity activity, WorkData workData, int requestCode) {
        Intent intent = new Intent(activity, SelectDepAndUserActivity.class);
        intent.putExtra("workData", (Parcelable) workData);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the WorkData starter, under the key "shortcut".
     */
    public static void startActivityForResult(Activity activity, Shortcut shortcut, int requestCode) {
        Intent intent = new Intent(activity, SelectDepAndUserActivity.class);
        intent.putExtra("shortcut", (Parcelable) shortcut);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public WorkVisiblePresenter createPresenter() {
        return new WorkVisiblePresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_selectorgandperson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        back.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        depSelectLayout.setOnClickListener(this);
        membersSelectLayout.setOnClickListener(this);

        // Everything starts hidden until a selection arrives. INVISIBLE keeps the name row's space
        // in the layout, while GONE removes the count and avatars entirely.
        depsNameTv.setVisibility(View.INVISIBLE);
        depsNumTv.setVisibility(View.GONE);
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        // WorkData takes precedence, and the shortcut extra is read only when no WorkData was
        // passed.
        this.workData = getIntent().getParcelableExtra("workData");
        if (workData != null) {
            mPresenter.saveWorkVisible(workData);
        } else {
            this.shortcut = getIntent().getParcelableExtra("shortcut");
            if (shortcut != null) {
                mPresenter.saveShortcutVisible(shortcut);
            }
        }
    }

    /**
     * Chooses the department row text from both lists. With nothing selected it shows the current
     * organisation name, which matches TYPE_ORG on confirm. With departments it joins their names,
     * for example A, B, C gives "A,B,C" plus a count string for 3. A single department shows just
     * its name. With only users selected, the name row is made INVISIBLE.
     */
    private void refreshSelectionSummary() {
        if (CollectionUtils.isEmpty(selectedDepts) && CollectionUtils.isEmpty(selectedUsers)) {
            depsNameTv.setVisibility(View.VISIBLE);
            depsNameTv.setText(AccountManager.getInstance().getCurrentOrgName());
            depsNumTv.setVisibility(View.GONE);

        } else if (!CollectionUtils.isEmpty(selectedDepts)) {
            if (selectedDepts.size() > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectedDepts.size(); i++) {
                    stringBuilder.append(selectedDepts.get(i).name);
                    if (i < (selectedDepts.size() - 1)) {
                        stringBuilder.append(",");
                    }
                }
                depsNameTv.setVisibility(View.VISIBLE);
                depsNumTv.setVisibility(View.VISIBLE);
                depsNameTv.setText(stringBuilder.toString());
                depsNumTv.setText(getString(R.string.work_manager_depart_num, selectedDepts.size()));

            } else {
                depsNameTv.setText(selectedDepts.get(0).name);
                depsNameTv.setVisibility(View.VISIBLE);
                depsNumTv.setVisibility(View.GONE);
            }
        } else {
            depsNameTv.setVisibility(View.INVISIBLE);
            depsNumTv.setVisibility(View.GONE);
        }

        refreshMemberAvatars();

    }

    /**
     * Resets every member view to GONE first, so shrinking from three users to one leaves no stale
     * avatars. Because default sits above case 3, any size over 3 falls into the three-avatar
     * branch.
     */
    private void refreshMemberAvatars() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        if (!CollectionUtils.isEmpty(selectedUsers)) {
            switch (selectedUsers.size()) {
                default:
                case 3:
                    member1AvatarView.setAvatar(selectedUsers.get(0).getName(), selectedUsers.get(0).getUid() + "");
                    member2AvatarView.setAvatar(selectedUsers.get(1).getName(), selectedUsers.get(1).getUid() + "");
                    member3AvatarView.setAvatar(selectedUsers.get(2).getName(), selectedUsers.get(2).getUid() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(selectedUsers.get(0).getName(),
                            selectedUsers.get(0).getUid() + "");
                    member2AvatarView.setAvatar(selectedUsers.get(1).getName(),
                            selectedUsers.get(1).getUid() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    member1AvatarView.setAvatar(selectedUsers.get(0).getName(),
                            selectedUsers.get(0).getUid() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
            }

            // more than three members: the first three avatars plus a count
            if (selectedUsers.size() > 3) {
                // Example: with 5 users the first three avatars show, plus this text formatted
                // with 5.
                membersCountTv.setText(String.format(getString(R.string.task_member_more), selectedUsers.size()));
                membersCountTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A cancelled picker or missing data leaves the current selection untouched. Both pickers
     * return their list under "userList" through IntentObjectStore. The list is cleared before
     * addAll, so a result replaces the old selection rather than merging with it, and a null or
     * empty result clears it. The user case has no break, but it only falls into default, which
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        } else {
            switch (requestCode) {
                case REQUESTCODE_SELECT_DEPARTMENT:
                    List<BranchVo> departments = (List<BranchVo>) IntentObjectStore.getObject(data, "userList");
                    selectedDepts.clear();
                    if (!CollectionUtils.isEmpty(departments)) {
                        selectedDepts.addAll(departments);
                    }
                    refreshSelectionSummary();

                    break;
                case REQUESTCODE_SELECT_USER:
                    List<UserVo> selectUsers = (List<UserVo>) IntentObjectStore.getObject(data, "userList");

                    selectedUsers.clear();
                    if (!CollectionUtils.isEmpty(selectUsers)) {
                        selectedUsers.addAll(selectUsers);
                    }

                    refreshSelectionSummary();
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back returns the object with RESULT_OK only when its modified flag is not 1.
                // Example: WorkData with flag 0 comes back unchanged. Otherwise the activity
                // finishes without calling setResult here, so the caller sees the Android default
                // of RESULT_CANCELED unless a result was set earlier.
                if (workData != null
                        && workData.getIsVisibleModified() != 1) {
                    Intent intent = new Intent();
                    intent.putExtra("workData", (Parcelable) workData);
                    setResult(RESULT_OK, intent);
                } else if (shortcut != null
                        && shortcut.getIsVisibleModified() != 1) {
                    Intent intent = new Intent();
                    intent.putExtra("shortcut", (Parcelable) shortcut);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.dep_select_layout:
                // Opens the department picker with the current organisation and the current
                // department list. Its answer comes back under REQUESTCODE_SELECT_DEPARTMENT.
                SelectDepartActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(), (ArrayList<BranchVo>) selectedDepts,
                        0, REQUESTCODE_SELECT_DEPARTMENT);

                break;
            case R.id.members_select_layout:
                // With no users selected, SelectPersonActivity opens with a null list. Otherwise
                // SelectReceiverActivity opens with the current selectedUsers. Both answers arrive
                // under REQUESTCODE_SELECT_USER.
                if (CollectionUtils.isEmpty(selectedUsers)) {
                    SelectPersonActivity.startOrgActivityForResult(this, 1,
                            REQUESTCODE_SELECT_DEPARTMENT, 0,
                            AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(),
                            1, null,
                            REQUESTCODE_SELECT_USER);
                } else {
                    SelectReceiverActivity.startCommonActivityForResult(this, 1,
                            REQUESTCODE_SELECT_DEPARTMENT, 0,
                            AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName(),
                            1, selectedUsers,
                            REQUESTCODE_SELECT_USER);
                }
                break;
            case R.id.confirm_tv:
                // The type follows which lists are non-empty. Only the lists that have entries are
                // converted to id lists. For example, two departments and no users give TYPE_DEPT
                // with two dept ids.
                VisiableVo visiableVo = new VisiableVo();
                if (CollectionUtils.isEmpty(selectedDepts) && CollectionUtils.isEmpty(selectedUsers)) {
                    // nothing selected
                    visiableVo.setType(VisiableVo.TYPE_ORG);
                } else if (!CollectionUtils.isEmpty(selectedDepts) && !CollectionUtils.isEmpty(selectedUsers)) {
                    // departments and users
                    visiableVo.setType(VisiableVo.TYPE_USER_AND_DEPT);
                    visiableVo.setDeptIds(getSelectedDeptIds());
                    visiableVo.setUids(getSelectedUserIds());

                } else if (!CollectionUtils.isEmpty(selectedDepts)) {
                    // departments only
                    visiableVo.setType(VisiableVo.TYPE_DEPT);
                    visiableVo.setDeptIds(getSelectedDeptIds());

                } else {
                    // users only
                    visiableVo.setType(VisiableVo.TYPE_USER);
                    visiableVo.setUids(getSelectedUserIds());
                }
                Intent intent1 = new Intent();
                // Shortcut is checked first here, while onCreate checks WorkData first. That is
                // consistent because only one of them is ever set. If neither is set, RESULT_OK is
                // still returned, with an empty intent.
                if (shortcut != null) {
                    shortcut.setVisibleSetting(visiableVo);
                    shortcut.setIsVisibleModified(1);
                    intent1.putExtra("shortcut", (Parcelable) shortcut);
                } else if (workData != null) {

                    workData.setVisibleSetting(visiableVo);
                    workData.setIsVisibleModified(1);
                    intent1.putExtra("workData", (Parcelable) workData);
                }
                setResult(Activity.RESULT_OK, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * User ids are turned into strings by concatenation, while department ids stay Long.
     */
    private List<String> getSelectedUserIds() {
        List<String> uids = new ArrayList<>(selectedUsers.size());
        for (UserVo userVo : selectedUsers) {
            uids.add(userVo.getUid() + "");
        }
        return uids;
    }

    private List<Long> getSelectedDeptIds() {
        List<Long> deptIds = new ArrayList<>(selectedDepts.size());
        for (BranchVo branchVo : selectedDepts) {
            deptIds.add(branchVo.departmentId);
        }
        return deptIds;
    }


    /**
     * Replaces both selections wholesale, treating null lists as empty, and then repaints the
     * summary rows.
     */
    @Override
    public void onGetSuccess(List<BranchVo> departments, List<UserVo> persons) {
        selectedDepts.clear();
        selectedUsers.clear();

        if (!CollectionUtils.isEmpty(departments)) {
            selectedDepts.addAll(departments);
        }
        if (!CollectionUtils.isEmpty(persons)) {
            selectedUsers.addAll(persons);
        }

        refreshSelectionSummary();

    }

}
