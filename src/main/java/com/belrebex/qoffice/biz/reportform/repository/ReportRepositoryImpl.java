/*
 * Fetches report data through ReportApi and turns it into view objects with ReportMapper,
 * returning each request as an RxJava Observable. Every query is scoped to the current
 * organization from AccountManager, which is read when the method is called rather than when the
 * Observable is subscribed. Paged queries use a page size of 20 and pass the last report id.
 * Department lists gain an extra leading report type.
 */
package com.belrebex.qoffice.biz.reportform.repository;

import com.belrebex.core.model.Triplet;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportMapper;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReportRepositoryImpl implements ReportRepository {

    private static volatile ReportRepositoryImpl instance;

    private ReportRepositoryImpl() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the inner check stops two threads that both saw null from each creating
     * one.
     */
    public static ReportRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (ReportRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ReportRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<List<ReportDeptVo>> loadDepartments(int reportType) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return ReportApi.getInstance().getDepartments(orgId, reportType).map(departmentAces -> {
            List<ReportDeptVo> deptVoList = ReportMapper.INSTANCE.acesToVos(departmentAces);
            for (ReportDeptVo departmentVo : deptVoList) {
                if (departmentVo.getTypeList() == null) {
                    departmentVo.setTypeList(new ArrayList<>());
                }
                // Inserts a ReportTypeVo(0, ...) at index 0 of each department's list, creating
                // the list first when it is null; for example, types [A, B] become [new, A, B].
                ReportTypeVo typeVo = new ReportTypeVo(0, "全部报表");
                departmentVo.getTypeList().add(0, typeVo);
            }

            return deptVoList;
        });
    }

    @Override
    public Observable<ReportDataListVo> loadReportData(long deptId, long date, int type, long reportId) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(orgId);
        query.setDeptId(deptId);
        query.setLastReportId(reportId);
        query.setPageSize(20);
        query.setReportDate(date);
        query.setReportType(type);

        return ReportApi.getInstance().getReportDataList(query).map(ace -> ReportMapper.INSTANCE.aceToVo(ace));
    }

    @Override
    public Observable<List<TopicData>> loadTopics(long deptId, int reportType, long lastReportId) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(orgId);
        query.setDeptId(deptId);
        query.setLastReportId(lastReportId);
        query.setPageSize(20);
        // Unlike loadReportData, this query sets no report date.
        query.setReportType(reportType);

        return ReportApi.getInstance().getTopicList(query);
    }

    @Override
    public Observable<Triplet<List<List<String>>, List<ChartValue>, String>> loadChartData(long dataId, long reportId) {
        // The mapper turns the detail response into a Triplet of string rows, chart values and a
        // string.
        return ReportApi.getInstance().getReportDetail(dataId, reportId).map(ReportMapper.INSTANCE::aceToVo);
    }
}
