/*
 * Serves organization data to other modules through the router under the OrgRouterService
 * contract. It returns the account's current org id, an org's avatar, and the departments one
 * member belongs to in an org. The avatar and department lookups read the local contacts store, so
 * they return whatever that store currently holds.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;
import com.belrebex.router.model.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets modules outside the app (avatars, the step counter) read the current org and the user's
 * departments through the router.
 */
public class PublicContactManager extends BaseRouteProvider implements RouteContract.OrgRouterService {

    @Override
    public Class<? extends RouteService> getClazz() {
        // Ties this provider to the OrgRouterService contract.
        return RouteContract.OrgRouterService.class;
    }

    @Override
    public long getCurrentOrgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    @Override
    public String getOrgAvatar(long orgId) {
        OrganizationVo org = DatabaseManager.getInstance().getContactsStore().queryOrgById(orgId);
        // An org that isn't in the local store gives null rather than an error.
        return org == null ? null : org.avatar;
    }

    @Override
    public List<DepartmentInfo> queryMyDepartments(long orgId, long uid) {
        List<DepartmentInfo> list = new ArrayList<>();
        // Each user row returned for this org and uid adds one department entry, using that row's
        // departmentId; the rows are not deduplicated, so two rows for the same department give
        // two entries.
        for (UserVo user : DatabaseManager.getInstance().getContactsStore().queryUsersByOrgIdAndUid(orgId, uid)) {
            BranchVo branch = DatabaseManager.getInstance().getContactsStore().getDepartment(orgId, user.departmentId);
            // The department's name from the store is used when the department is found; otherwise
            // the name saved on the user row is used.
            list.add(new DepartmentInfo(user.departmentId, branch == null ? user.departName : branch.name));
        }
        return list;
    }
}
