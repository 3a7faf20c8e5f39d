/*
 * Immutable department id and name pair; toString returns only the name, so list adapters show it
 * as the row label.
 */
package com.belrebex.core.widget.dialog;

public class DeptItem {

    public final long deptId;
    public final String deptName;

    public DeptItem(long deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    @Override
    public String toString() {
        return deptName;
    }
}
