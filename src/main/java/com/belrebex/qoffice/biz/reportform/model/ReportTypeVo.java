/*
 * An immutable report type: the numeric code a TopicFragment is created with, and the tab name.
 */
package com.belrebex.qoffice.biz.reportform.model;

public class ReportTypeVo {
    private int type;
    private String name;

    public ReportTypeVo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
