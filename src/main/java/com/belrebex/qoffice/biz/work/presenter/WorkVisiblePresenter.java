/*
 * Saves the visibility setting of a shortcut or work item through WorkRepository2, then resolves
 * that setting's department ids and user ids into BranchVo and UserVo lists from the local
 * contacts database for BranchUserView. An item whose visible-modified flag is 1 skips the save
 * and goes straight to resolving. The two lookups are zipped, and after RxSchedulers.mainThread()
 * the view gets both lists in one onGetSuccess call, or showError on failure. An empty setting
 * reports null lists.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisiableVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class WorkVisiblePresenter extends BasePresenter<BranchUserView> {

    /**
     * Only saveShortcut and saveWork go through this source; the lookups read DatabaseManager
     * directly.
     */
    private WorkDataSource dataManager;

    public WorkVisiblePresenter() {
        dataManager = WorkRepository2.getInstance();
    }


    public void saveShortcutVisible(Shortcut shortcut) {


        // A flag of 1 skips persisting; the item's current setting is only resolved and shown.
        if (shortcut.getIsVisibleModified() == 1) {
            notifyVisibleUsers(shortcut.getVisibleSetting());

            return;
        }

        // Users are resolved only after the save succeeds; a failed save reports the error and
        // sends no lists.
        subscribeCompletable(dataManager.saveShortcut(shortcut), new Callback() {
            @Override
            public void onSuccess(Object o) {

                notifyVisibleUsers(shortcut.getVisibleSetting());
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorUtils.handle(throwable, (i, s) -> getView().showError(s));
            }
        });

    }

    public void saveWorkVisible(WorkData workData) {
        // Same flow as saveShortcutVisible, for a WorkData item.
        if (workData.getIsVisibleModified() == 1) {
            notifyVisibleUsers(workData.getVisibleSetting());

            return;
        }
        subscribeCompletable(dataManager.saveWork(workData), new Callback() {
            @Override
            public void onSuccess(Object o) {

                notifyVisibleUsers(workData.getVisibleSetting());
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorUtils.handle(throwable, (i, s) -> getView().showError(s));
            }
        });
    }

    private void notifyVisibleUsers(VisiableVo visibleSetting) {

        // A null setting, or one with both id lists empty, gives onGetSuccess(null, null) rather
        // than empty lists, so the view must handle null.
        if (visibleSetting == null || (CollectionUtils.isEmpty(visibleSetting.getDeptIds()) && CollectionUtils.isEmpty
                (visibleSetting.getUids()))) {
            getView().onGetSuccess(null, null);

            return;
        }

        List<BranchVo> branches = new ArrayList<>();
        List<UserVo> users = new ArrayList<>();

        // 合并部门和人员的查询结果
        mCompositeSubscription.add(Observable.zip(loadBranchesByIds(visibleSetting.getDeptIds()), loadUsersByUids(visibleSetting.getUids()),
                (branchVos, userVos) -> {
            branches.addAll(branchVos);
            users.addAll(userVos);
            return branches;
        })
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getView().onGetSuccess(branches, users);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handle(e, (i, s) -> getView().showError(s));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    private Observable<List<UserVo>> loadUsersByUids(List<String> uids) {
        return Observable.create(new ObservableOnSubscribe<List<UserVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserVo>> emitter) throws Exception {
                if (CollectionUtils.isEmpty(uids)) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    return;
                }

                // Each uid string is parsed with Long.valueOf, so "1001" becomes 1001L; a
                // non-numeric uid throws here, Observable.create routes that to onError, and it
                // ends in showError.
                List<Long> list = new ArrayList<>();
                for (String uid : uids) {
                    list.add(Long.valueOf(uid));
                }

                List<UserVo> users = DatabaseManager.getInstance()
                        .getContactDao().getUserListByUids(list);
                // RxJava 2 rejects null in onNext, so a null result from the DAO becomes an empty
                // list.
                if (users == null) {
                    users = new ArrayList<>();
                }

                emitter.onNext(users);
                emitter.onComplete();

            }
        }).compose(RxSchedulers.io());

    }

    private Observable<List<BranchVo>> loadBranchesByIds(List<Long> branchIds) {
        return Observable.create(new ObservableOnSubscribe<List<BranchVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BranchVo>> emitter) throws Exception {
                if (CollectionUtils.isEmpty(branchIds)) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    return;
                }


                List<BranchVo> result = new ArrayList<>();

                // Id 0 is taken as the root department: a BranchVo for the current org with
                // departmentId 0 and the root_department name goes first. The full id list, 0
                // included, is still passed to searchBranchsByIds.
                if (branchIds.contains(0L)) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.orgId = AccountManager.getInstance().getCurrentOrgId();
                    branchVo.departmentId = 0L;
                    branchVo.name = AppContext.getContext().getString(R.string.root_department);
                    result.add(branchVo);
                }

                List<BranchVo> list = DatabaseManager.getInstance().getContactDao().searchBranchsByIds
                        (AccountManager.getInstance().getCurrentOrgId(), branchIds);

                if (!CollectionUtils.isEmpty(list)) {
                    result.addAll(list);
                }

                emitter.onNext(result);
                emitter.onComplete();

            }
        }).compose(RxSchedulers.io());

    }

}
