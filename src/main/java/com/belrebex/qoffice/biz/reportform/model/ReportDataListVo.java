/*
 * One page of report items plus the end flag, both copied from the service's response by
 * ReportMapper.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.util.List;

public class ReportDataListVo {
    private List<ReportDataVo> dataList;
    private boolean end;

    public List<ReportDataVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ReportDataVo> dataList) {
        this.dataList = dataList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
