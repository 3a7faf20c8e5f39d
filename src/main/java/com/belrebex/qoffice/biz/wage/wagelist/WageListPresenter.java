/*
 * Loads the salary list and the organization's admins in the background and delivers results to
 * the WageListView on the main thread. Each request shows the loading state first. Every callback
 * checks the view for null, so results that arrive after detach are dropped. Both requests store
 * their subscription in one field, so starting one replaces the other's handle, and detach
 * disposes only the latest.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.wage.data.SalaryService;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WageListPresenter {
    private Disposable disposable;

    private WageListContract.WageListView view;
    private SalaryService repository;

    public WageListPresenter(WageListContract.WageListView view) {
        this.view = view;
        repository = AppContext.getInstance().getSalaryService();
    }

    public void loadSalaryList() {
        view.showLoading();
        // The request runs on the io scheduler and results are observed on the main thread,
        // because every callback touches views.
        disposable = repository.getSalaryList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<SalaryListCo>>() {
                    @Override
                    public void onNext(ArrayList<SalaryListCo> salaries) {
                        handleSalaryList(salaries);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, msg) -> {
                            if(view != null) {
                                // The message is shown before the loading state is hidden.
                                view.showError(msg);
                                view.hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSalaryList(ArrayList<SalaryListCo> list) {
                        if(view != null) {
                            view.hideLoading();
                            view.showList(list);
                        }
                    }
                });
    }

    public void loadOrgAdmins(final long orgId) {
        view.showLoading();
        disposable = AppContext.getInstance().getContactsManager().getOrgAdminsByOrgId(orgId, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UserVo>>() {
                    @Override
                    public void onNext(List<UserVo> users) {
                        handleAdmins(users);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed admin lookup only hides the loading state and shows no message.
                        ErrorUtils.handleError(e, (code, msg) -> {
                            if(view != null) {
                                view.hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleAdmins(List<UserVo> users) {
                        if(view != null) {
                            view.hideLoading();
                            // Only when CollectionUtils.isEmpty reports the admin list as empty
                            // does the view move on to the apply-admin screen; otherwise nothing
                            // more happens.
                            if(CollectionUtils.isEmpty((Collection) users)) {
                                view.goApplyAdminActivity(orgId);
                            }
                        }
                    }
                });
    }

    /**
     * Called from the activity's onDestroy; after this the view-null checks drop any late results.
     */
    public void detach() {
        RxUtils.dispose(disposable);
        view = null;
    }
}
