/*
 * Builds one level of the department tree each time its view is created, reading the child
 * departments of deptId in the user's own org. Departments outside idScope are dropped. When
 * selectedAll is set, every department shown is added to the selected list unless that list
 * already contains it. setData has to run before onCreateView for the scope and selection to
 * apply.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.adapter.SelectDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the department picker: the sub-departments of a department (the top ones at 0),
 * limited to the id scope when one is given; "select all" preselects every one shown.
 */
public class SelectDepartmentFragment extends BaseFragment {
    private long orgId;
    private long deptId;
    private int mode;
    /**
     * setData replaces this with the caller's list, which onCreateView may then add to.
     */
    private List<BranchVo> selectedList = new ArrayList<>();
    /**
     * Null means no limit; otherwise only the department ids in this list are shown.
     */
    private ArrayList<Long> idScope;
    private boolean selectedAll;

    public static SelectDepartmentFragment newInstance(long orgId, long deptId, int mode, int bizType) {
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        fragment.orgId = orgId;
        fragment.deptId = deptId;
        fragment.mode = mode;
        return fragment;
    }

    public void setData(ArrayList<BranchVo> selectedList, ArrayList<Long> idScope, boolean selectedAll, boolean haveRootDept) {
        this.selectedList = selectedList;
        this.idScope = idScope;
        this.selectedAll = selectedAll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<BranchVo> branches = new ArrayList<>();
        for (BranchVo branch : DatabaseManager.getInstance().getContactsStore().queryChildDepartments(orgId, deptId)) {
            // With idScope [3, 7] and children 3, 5 and 7, only 3 and 7 are shown, and only they
            // can be preselected.
            if (idScope == null || idScope.contains(branch.departmentId)) {
                branches.add(branch);
                // The contains check, based on BranchVo equality, stops a recreated view from
                // adding the same department twice.
                if (selectedAll && !selectedList.contains(branch)) {
                    selectedList.add(branch);
                }
            }
        }
        ListView listView = new ListView(getContext());
        // The adapter gets the same selectedList object the caller passed in.
        listView.setAdapter(new SelectDepartmentAdapter(getActivity(), branches, selectedList, mode));
        return listView;
    }
}
