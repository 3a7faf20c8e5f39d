package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.List;

/**
 * View for the work list and its banners
 */
public interface WorkListView extends BaseView {
    /**
     * Receives null when the load did not succeed.
     */
    void onGetWorkList(WorkListData data);
    /**
     * One entry per banner, in response order.
     */
    void onGetBanners(List<WorkData> banners);
    void onLoadFinished();//下拉刷新请求完成
}
