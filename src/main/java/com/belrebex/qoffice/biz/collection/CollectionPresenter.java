/*
 * Sits between a CollectionView and two repositories: one backed by the local database and one by
 * the remote service. Each load or delete subscribes to an Rx stream with the shared schedulers
 * and adds the subscription to one CompositeDisposable. Results go back through the view
 * callbacks. destroy disposes every pending subscription and nulls the view. The load and delete
 * methods call the view directly, so they must not be used after destroy.
 */
package com.belrebex.qoffice.biz.collection;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.ServiceManager;
import com.belrebex.qoffice.biz.collection.data.local.CollectionLocalRepository;
import com.belrebex.qoffice.biz.collection.data.remote.CollectionRemoteRepository;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CollectionPresenter {

    private CollectionView             view;
    private CompositeDisposable           disposables;
    private CollectionLocalRepository localRepository;
    private CollectionRemoteRepository remoteRepository;

    public CollectionPresenter(CollectionView view) {
        this.disposables = RxUtils.obtainComposite(disposables);
        this.localRepository = DatabaseManager.getInstance().getCollectionLocalRepository();
        this.remoteRepository = ServiceManager.getInstance().getCollectionRemoteRepository();
        this.view = view;
    }

    public void loadLocalCollections() {
        // A raw DisposableObserver is used, so onNext receives Object and casts it to the list
        // type.
        disposables.add(localRepository.getCollections().compose(RxSchedulers.applyObservableSchedulers()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object collectionVos) {
                onLocalLoaded((List<CollectionVo>) collectionVos);
            }

            public void onLocalLoaded(List<CollectionVo> collectionVos) {
                view.hideLoading();
                view.onLoadLocalSuccess(collectionVos);
            }

            @Override
            public void onError(Throwable e) {
                // The null check covers errors that arrive after destroy has cleared the view.
                if (view != null) {
                    view.hideLoading();
                    ErrorUtils.handleError(e, (code, msg) -> view.showError(msg));
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * collectTime 为 0 时表示刷新第一页
     */
    public void loadCollections(long collectTime) {
        // A non-zero collectTime is the paging cursor, for example the last row's collect time.
        // Passing 0 makes onLoadDataSuccess get true, so the view clears and refills its list.
        view.showLoading();

        disposables.add(remoteRepository.getCollections(collectTime).compose(RxSchedulers.applyObservableSchedulers()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object collectionListVo) {
                onPageLoaded((CollectionListVo) collectionListVo);
            }

            public void onPageLoaded(CollectionListVo vo) {
                view.hideLoading();
                view.onLoadDataSuccess(vo, collectTime == 0);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    ErrorUtils.handleError(e, (code, msg) -> view.showError(msg));
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void deleteCollection(CollectionVo collectionVo) {
        view.showLoading();

        // Deletes by unique id as a Completable. On completion the original object is handed back
        // so the view can locate it.
        disposables.add(remoteRepository.delete(collectionVo.getUniqueId()).compose(RxSchedulers.applyCompletableSchedulers()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                view.hideLoading();
                view.onDeleteSuccess(collectionVo);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    ErrorUtils.handleError(e, (code, msg) -> view.showError(msg));
                }
            }
        }));
    }

    public void forwardCollection(Context context, CollectionVo collectionVo) {
        // Turns the item into a forward message and opens the chat picker; no network request is
        // made here.
        SelectChatActivity.startActivity(context, AppUtils.toForwardMessage(collectionVo), false);
    }


    public void destroy() {
        // All pending requests are disposed first, then the view reference is dropped so late
        // results cannot reach it.
        RxUtils.dispose(disposables);
        this.view = null;
    }


}
