/*
 * A department's id and name as OrgRouterService.queryMyDepartments lists them; set in the
 * constructor and read-only afterwards.
 */
package com.belrebex.router.model;

public class DepartmentInfo {

    private long deptId;
    private String deptName;

    public DepartmentInfo(long deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
