/*
 * Feeds a work-list view with the repository's work list and with banner entries fetched from a
 * separate banner server. loadWorkList sends the work list to the view through the shared
 * workListCallback, whose refresh handling depends on the needsRefresh flag. loadBanners maps the
 * server's image, title and link fields into WorkData items. updateVersion drops a versioned cache
 * key and then broadcasts the version change on the EventBus.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.annimon.stream.Optional;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.volley.Request;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.BannerRequest;
import com.belrebex.qoffice.biz.work.model.BannerResult;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;
import com.belrebex.uban.AppUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the work list and its banners
 */
public class BannerPresenter extends BasePresenter<WorkListView> {

    /**
     * When true, the callback also ends the refresh with onLoadFinished and shows load errors;
     * loadWorkList clears it, so a load started there does neither.
     */
    private boolean needsRefresh;

    private WorkDataSource workService;

    public BannerPresenter() {
        workService = WorkRepository2.getInstance();
    }

    private Callback<Optional<WorkListData>> workListCallback = new Callback<Optional<WorkListData>>() {
        @Override
        public void onSuccess(Optional<WorkListData> response) {
            // get work list data from callback
            if (response.isPresent()) {
                getView().onGetWorkList(response.get());
            } else {
                // An empty Optional is passed on as null, so the view must accept a null work
                // list.
                getView().onGetWorkList(null);
            }

            if (needsRefresh) {
                getView().onLoadFinished();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (needsRefresh) {
                ErrorUtils.handleError(throwable, (integer, s) -> getView().showError(s));
                getView().onLoadFinished();
            }
        }
    };

    public void loadWorkList() {
        needsRefresh = false;
        executeSilently(workService.loadWorkList(), workListCallback);
    }

    public void loadBanners(List<WorkData> branchs) {
        // Each returned entry becomes one WorkData: image path as icon, title as name, link as
        // moreTarget. A null result or an empty data list returns early without calling the view,
        // and the error listener is empty, so the view is not called on failure either.
        ComponentManager.getInstance().submit(new BannerRequest(Request.Method.GET, AppUrls.bannerServerUrl + "i/DataHelper.ashx?method=get_news_img", result -> {
            if (result == null || CollectionUtils.isEmpty(result.getData())) {
                return;
            }

            List<WorkData> banners = new ArrayList<>();
            for (BannerResult.DataBean dataBean : result.getData()) {
                WorkData data = new WorkData();
                data.setIcon(dataBean.getImgPath());
                data.setName(dataBean.getTitle());
                data.setMoreTarget(dataBean.getUrl());
                banners.add(data);
            }
            getView().onGetBanners(banners);
        }, error -> {
        }));
    }

    /**
     * 更新版本
     */
    public void updateVersion() {
        // The same version string is removed from the cache and then posted in
        // EventWorkVersionChanged; the event is sent only after the removal succeeds.
        executeWithLoading(workService.removeCacheKey("6.5.0"), new Callback() {
            @Override
            public void onSuccess(Object result) {
                EventBus.getDefault().post(new EventWorkVersionChanged("6.5.0"));
            }

            @Override
            public void onError(Throwable throwable) {
                getView().showError("操作失败，请稍后重试");
            }
        });
    }

}
