/*
 * Converts ChartReport protocol structs into the objects the screens use by copying field by field
 * into fresh lists. The screens can then change their outer lists without touching the protocol
 * objects.
 */
package com.belrebex.qoffice.biz.reportform.model;

import com.belrebex.core.model.Triplet;
import com.belrebex.protocol.chartreport.ChartData;
import com.belrebex.protocol.chartreport.ReportData;
import com.belrebex.protocol.chartreport.ReportDataList;
import com.belrebex.protocol.chartreport.ReportDept;
import com.belrebex.protocol.chartreport.ReportDetail;
import com.belrebex.protocol.chartreport.ReportType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the ChartReport structs to the lists the screens own.
 */
public class ReportMapper {
    public static final ReportMapper INSTANCE = new ReportMapper();

    /**
     * aces must not be null. A null type list on a department stays null on its vo; an empty one
     * gives an empty list.
     */
    public List<ReportDeptVo> acesToVos(List<ReportDept> aces) {
        List<ReportDeptVo> vos = new ArrayList<>();
        for (ReportDept ace : aces) {
            ReportDeptVo vo = new ReportDeptVo();
            vo.setDeptId(ace.getDeptId());
            vo.setDeptName(ace.getDeptName());
            if (ace.getTypeList() != null) {
                vo.setTypeList(new ArrayList<>());
                for (ReportType type : ace.getTypeList()) {
                    vo.getTypeList().add(new ReportTypeVo(type.getType(), type.getName()));
                }
            }
            vos.add(vo);
        }
        return vos;
    }

    public ReportDataListVo aceToVo(ReportDataList ace) {
        ReportDataListVo vo = new ReportDataListVo();
        vo.setDataList(new ArrayList<>());
        // Items keep the order the service sent them in.
        for (ReportData data : ace.getDataList()) {
            ReportDataVo item = new ReportDataVo();
            item.setId(data.getId());
            item.setTitle(data.getTitle());
            item.setReportDate(data.getReportDate());
            vo.getDataList().add(item);
        }
        vo.setEnd(ace.getEnd());
        return vo;
    }

    /**
     * Returns the report's table, its charts and its title as one Triplet, in that order. Each
     * table is copied one level deep only, so the row lists inside are the same objects as in ace.
     */
    public Triplet<List<List<String>>, List<ChartValue>, String> aceToVo(ReportDetail ace) {
        List<ChartValue> charts = new ArrayList<>();
        for (ChartData chart : ace.getChartList()) {
            ChartValue value = new ChartValue();
            value.setTitle(chart.getTitle());
            value.setFormData(new ArrayList<>(chart.getFormData()));
            charts.add(value);
        }
        return new Triplet<>(new ArrayList<>(ace.getFormData()), charts, ace.getTitle());
    }
}
