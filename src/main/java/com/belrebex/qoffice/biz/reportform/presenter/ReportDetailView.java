/*
 * The screen a ReportDetailPresenter drives; it receives a report's table, charts and title at
 * once.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.core.model.Triplet;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;

import java.util.List;

public interface ReportDetailView extends BaseView {
    void showDetail(Triplet<List<List<String>>, List<ChartValue>, String> data);
}
