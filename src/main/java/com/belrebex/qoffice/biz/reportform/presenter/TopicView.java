/*
 * The screen a TopicPresenter fills with each page of loaded topics.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.chartreport.TopicData;

import java.util.List;

public interface TopicView extends BaseView {
    void showTopics(List<TopicData> topics);
}
