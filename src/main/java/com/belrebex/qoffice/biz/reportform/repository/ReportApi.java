package com.belrebex.qoffice.biz.reportform.repository;

import com.belrebex.core.exception.AceException;
import com.belrebex.core.model.Triplet;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Calls of the ChartReport service. The protocol has its query structs but no ChartReport client,
 * so every call is refused with ERROR_NO_SERVICE.
 */
public class ReportApi {
    public static final int ERROR_NO_SERVICE = -90004;

    private static ReportApi instance;

    public static synchronized ReportApi getInstance() {
        if (instance == null) {
            instance = new ReportApi();
        }
        return instance;
    }

    public Observable<List<ReportDeptVo>> getDepartments(long orgId, int reportType) {
        return refused("getDepartments");
    }

    public Observable<ReportDataListVo> getReportDataList(ReportDataQuery query) {
        return refused("getReportDataList");
    }

    public Observable<List<TopicData>> getTopicList(ReportDataQuery query) {
        return refused("getTopicList");
    }

    public Observable<List<TopicData>> searchTopic(ReportDataQuery query) {
        return refused("searchTopic");
    }

    public Observable<Triplet<List<List<String>>, List<ChartValue>, String>> getReportDetail(long dataId, long reportId) {
        return refused("getReportDetail");
    }

    private static <T> Observable<T> refused(String method) {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "ChartReport." + method + ": no client"));
    }
}
