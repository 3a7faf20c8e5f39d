package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The people found by the picker's search box (the result rows that carry a person).
 */
public class SelectSearchFragment extends SelectListFragment {

    public static SelectSearchFragment getInstance() {
        return new SelectSearchFragment();
    }

    /** A null list (the search cleared) leaves the page empty. */
    public void setData(List<ViewItem> items, String key, Set<String> selectedBranchIds) {
        users.clear();
        for (ViewItem item : items != null ? items : Collections.<ViewItem>emptyList()) {
            if (item.userVo != null) {
                item.userVo.isSelectByBranch = selectedBranchIds != null
                        && selectedBranchIds.contains(item.userVo.orgId + "-" + item.userVo.departmentId);
                users.add(item.userVo);
            }
        }
    }

    public void notifyChange() {
        onRefresh();
    }

    @Override
    protected void reload() {
        onRefresh();
    }
}
