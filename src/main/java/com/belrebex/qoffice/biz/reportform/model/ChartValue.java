/*
 * One chart of a report detail: its title and its table as rows of cell strings, filled by
 * ReportMapper.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.util.List;

public class ChartValue {
    private String title;
    private List<List<String>> formData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<List<String>> getFormData() {
        return formData;
    }

    public void setFormData(List<List<String>> formData) {
        this.formData = formData;
    }
}
