/*
 * Backs the publish screen. It loads the org's hobby tags and publishes one feed. Before the
 * publish request starts, each picture that is not yet remote is uploaded in turn through the file
 * service, and its url field is rewritten in place on the feed object. A failed upload ends the
 * chain with an error, so no feed is published.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryProvider;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.HobbyTagVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

/**
 * Presenter of the publish screen: loads the org's hobby tags and publishes a feed, its local
 * pictures uploaded through the file service first.
 */
public class PublishPresenter extends BasePresenter<HobbyTagView> {

    public void loadHobbyTags() {
        // The result goes straight to the view for the tag picker; failures reach showError.
        subscribeWithLoading(CircleRepositoryProvider.getRepository().getHobbyTags(), new ResultCallback<List<HobbyTagVO>>() {
            @Override
            public void onSuccess(List<HobbyTagVO> data) {
                getView().onGetHobbyTag(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void publish(FeedBaseVO feedVo) {
        List<ImageVO> images = feedVo.getImages();
        // Pictures whose url does not start with "http" are uploaded one at a time, in order,
        // through concatMap, and each returned location replaces the url. ignoreElements waits
        // until every upload has finished. defer then builds the publish call only at that point,
        // so it sends the rewritten URLs. With no pictures, or only remote ones, the publish runs
        // at once.
        Observable<Long> publish = Observable.fromIterable(images == null ? Collections.<ImageVO>emptyList() : images)
                .filter(image -> !image.getUrl().startsWith("http"))
                .concatMap(image -> AppContext.getInstance().getFileService().uploadFileRx(image.getUrl(), true)
                        .doOnNext(image::setUrl))
                .ignoreElements()
                .andThen(Observable.defer(() -> CircleRepositoryProvider.getRepository().publishFeed(feedVo)));
        // The new feed id is not used; the view is only told that publishing succeeded.
        subscribeWithLoading(publish, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long feedId) {
                getView().onPublishSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }
}
