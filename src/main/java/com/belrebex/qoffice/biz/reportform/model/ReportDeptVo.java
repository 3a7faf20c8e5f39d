/*
 * A department with its id, name and report types. ReportMapper leaves the type list null when the
 * service sends none, so readers must allow for null, as TopicTypeAdapter does.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.util.List;

public class ReportDeptVo {
    private long deptId;
    private String deptName;
    private List<ReportTypeVo> typeList;

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<ReportTypeVo> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ReportTypeVo> typeList) {
        this.typeList = typeList;
    }
}
