/*
 * Lists members for the person picker from either the user's own contacts store or the shared one.
 * loadUsers goes through the department ids in order. For department 0 it calls searchUsers with
 * an empty keyword, and for any other id it takes that department's members. Each user is marked
 * as picked by branch when its org-department key is in the selected-branch set.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactDbStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The members of one department (or of several, or of a whole org at department 0) of the user's
 * own or a shared organization; people picked through a whole department show as picked.
 */
public class SelectContactsFragment extends SelectListFragment {
    private long orgId;
    private List<Long> deptIds = new ArrayList<>();
    private Set<String> selectedBranchIds;
    private boolean isShare;

    /**
     * Only this single-department form can target a shared org; the list form leaves isShare false
     * and always reads the user's own store.
     */
    public static SelectContactsFragment newInstance(long orgId, long deptId, Set<String> selectedBranchIds, boolean isShare) {
        SelectContactsFragment fragment = new SelectContactsFragment();
        fragment.orgId = orgId;
        fragment.deptIds.add(deptId);
        fragment.selectedBranchIds = selectedBranchIds;
        fragment.isShare = isShare;
        return fragment;
    }

    public static SelectContactsFragment newInstance(long orgId, ArrayList<Long> deptIds, Set<String> selectedBranchIds) {
        SelectContactsFragment fragment = new SelectContactsFragment();
        fragment.orgId = orgId;
        // Keeps the caller's list rather than a copy.
        fragment.deptIds = deptIds;
        fragment.selectedBranchIds = selectedBranchIds;
        return fragment;
    }

    @Override
    protected List<UserVo> loadUsers() {
        ContactDbStore store = isShare ? DatabaseManager.getInstance().getShareContactManager().getStore()
                : DatabaseManager.getInstance().getContactsStore();
        List<UserVo> list = new ArrayList<>();
        for (Long deptId : deptIds) {
            // Results for each department are appended without removing repeats, so with ids [0,
            // 5] a member of department 5 appears twice.
            for (UserVo user : deptId == 0 ? store.searchUsers(orgId, "") : store.queryDeptUsers(orgId, deptId)) {
                // Keys look like "12-34" for org 12 and department 34; a null set leaves every
                // flag false.
                user.isSelectByBranch = selectedBranchIds != null && selectedBranchIds.contains(orgId + "-" + user.departmentId);
                list.add(user);
            }
        }
        return list;
    }
}
