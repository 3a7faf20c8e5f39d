/*
 * Declares the report loads, each returned as an RxJava Observable: a report type's departments, a
 * page of a department's report data for a date, topics paged after a report id, and chart data as
 * a triplet of a string table, a ChartValue list and a string.
 */
package com.belrebex.qoffice.biz.reportform.repository;

import com.belrebex.core.model.Triplet;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;

import io.reactivex.Observable;

import java.util.List;

public interface ReportRepository {
    Observable<List<ReportDeptVo>> loadDepartments(int reportType);

    /**
     * DailyFormFragment passes the day as epoch millis, type 0, and as reportId the id of the last
     * loaded report, or 0 for the first page.
     */
    Observable<ReportDataListVo> loadReportData(long deptId, long date, int type, long reportId);

    Observable<List<TopicData>> loadTopics(long deptId, int reportType, long lastReportId);

    Observable<Triplet<List<List<String>>, List<ChartValue>, String>> loadChartData(long dataId, long reportId);
}
