package com.belrebex.qoffice.biz.reportform.model;

import com.belrebex.core.model.Triplet;

import java.util.ArrayList;
import java.util.List;

/**
 * The ChartReport service answers in the shapes the screens read (the protocol holds no structs of
 * its own for departments, report lists and details), so mapping makes the lists the screens own.
 */
public class ReportMapper {
    public static final ReportMapper INSTANCE = new ReportMapper();

    public List<ReportDeptVo> acesToVos(List<ReportDeptVo> aces) {
        return aces == null ? new ArrayList<>() : new ArrayList<>(aces);
    }

    public ReportDataListVo aceToVo(ReportDataListVo ace) {
        if (ace.getDataList() == null) {
            ace.setDataList(new ArrayList<>());
        }
        return ace;
    }

    public Triplet<List<List<String>>, List<ChartValue>, String> aceToVo(Triplet<List<List<String>>, List<ChartValue>, String> ace) {
        return new Triplet<>(ace.getFirst() == null ? new ArrayList<>() : ace.getFirst(),
                ace.getSecond() == null ? new ArrayList<>() : ace.getSecond(), ace.getThird());
    }
}
