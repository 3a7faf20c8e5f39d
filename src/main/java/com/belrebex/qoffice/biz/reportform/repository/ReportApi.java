/*
 * Wraps the blocking ChartReport client calls as Observables through call. Each client call fills
 * an output object and returns a result code. Each method creates its output object when it is
 * called, and the object is filled only on subscription. The Observable then emits it and
 * completes on code 0, or fails with an AceException otherwise.
 */
package com.belrebex.qoffice.biz.reportform.repository;

import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.chartreport.ChartReportClient;
import com.belrebex.protocol.chartreport.ReportDataList;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.ReportDept;
import com.belrebex.protocol.chartreport.ReportDetail;
import com.belrebex.protocol.chartreport.TopicData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls of the ChartReport service as Observables; each runs on the subscriber's thread, and a nonzero
 * result code is sent as an AceException carrying it.
 */
public class ReportApi {
    private static ReportApi instance;

    /**
     * Creates the one instance lazily. The method is synchronized so that concurrent first calls
     * still get the same object.
     */
    public static synchronized ReportApi getInstance() {
        if (instance == null) {
            instance = new ReportApi();
        }
        return instance;
    }

    /**
     * Fills out and returns the service's result code, where 0 means success.
     */
    private interface Call<T> {
        int run(T out);
    }

    private static <T> Observable<T> call(T out, Call<T> call) {
        return Observable.create(emitter -> {
            int result = call.run(out);
            if (result == 0) {
                emitter.onNext(out);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        });
    }

    public Observable<List<ReportDept>> getDepartments(long orgId, int reportType) {
        // The client takes an ArrayList, so the List-typed output is cast back to the ArrayList it
        // was created as.
        return call(new ArrayList<>(), depts -> ChartReportClient.get().getDepartments(orgId, reportType, (ArrayList<ReportDept>) depts));
    }

    public Observable<ReportDataList> getReportDataList(ReportDataQuery query) {
        return call(new ReportDataList(), list -> ChartReportClient.get().getReportDataList(query, list));
    }

    public Observable<List<TopicData>> getTopicList(ReportDataQuery query) {
        return call(new ArrayList<>(), topics -> ChartReportClient.get().getTopicList(query, (ArrayList<TopicData>) topics));
    }

    public Observable<List<TopicData>> searchTopic(ReportDataQuery query) {
        return call(new ArrayList<>(), topics -> ChartReportClient.get().searchTopic(query, (ArrayList<TopicData>) topics));
    }

    public Observable<ReportDetail> getReportDetail(long dataId, long reportId) {
        return call(new ReportDetail(), detail -> ChartReportClient.get().getReportDetail(dataId, reportId, detail));
    }
}
