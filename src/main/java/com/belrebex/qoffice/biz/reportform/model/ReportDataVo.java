/*
 * One report item in a list: its id, title and report date as the service sends them, copied field
 * by field by ReportMapper.
 */
package com.belrebex.qoffice.biz.reportform.model;

public class ReportDataVo {
    private long id;
    private String title;
    private String reportDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }
}
