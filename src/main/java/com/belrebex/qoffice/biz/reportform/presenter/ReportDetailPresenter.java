/*
 * Loads one report's detail from the repository through subscribeWithLoading. On success it passes
 * the table, charts and title to the view together. On failure it passes only the message
 * ErrorUtils derives from the error.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.model.Triplet;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.repository.ReportRepositoryImpl;

import java.util.List;

public class ReportDetailPresenter extends BasePresenter<ReportDetailView> {

    public void loadDetail(long dataId, long reportId) {
        subscribeWithLoading(ReportRepositoryImpl.getInstance().loadChartData(dataId, reportId),
                new Callback<Triplet<List<List<String>>, List<ChartValue>, String>>() {
                    @Override
                    public void onSuccess(Triplet<List<List<String>>, List<ChartValue>, String> data) {
                        getView().showDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the view; the error code is not passed on.
                        ErrorUtils.handleError(e, (code, msg) -> getView().showError(msg));
                    }
                });
    }
}
