/*
 * Passes the repository's topic list straight to showTopics, or only the error message from
 * ErrorUtils to showError. The caller supplies lastTopicId and so decides which page comes next.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.repository.ReportRepositoryImpl;

import java.util.List;

/**
 * One page of topics of a department and report type, after the given last topic.
 */
public class TopicPresenter extends BasePresenter<TopicView> {

    public void loadTopics(long deptId, int typeId, long lastTopicId) {
        // Uses plain subscribe, unlike the detail load's subscribeWithLoading.
        subscribe(ReportRepositoryImpl.getInstance().loadTopics(deptId, typeId, lastTopicId), new Callback<List<TopicData>>() {
            @Override
            public void onSuccess(List<TopicData> topics) {
                getView().showTopics(topics);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> getView().showError(msg));
            }
        });
    }
}
