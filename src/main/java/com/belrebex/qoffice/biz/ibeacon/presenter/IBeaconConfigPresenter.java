/*
 * Drives the iBeacon configuration screen: each public method subscribes to an Rx stream from the
 * iBeacon service held in iBeaconModel and reports back through IBeaconConfigView. Saving goes
 * through submitConfig or saveIBeacon, and both end in finishConfig on success. loadIBeacon fills
 * the form, and loadDepartments supplies department ids for selection. Every subscription is added
 * to the inherited disposables container. Errors are turned into a code and a message by
 * ErrorUtils.handleError before they reach the view.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import android.content.Context;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.ibeacon.error.SaveConfigException;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconManager;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconService;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class IBeaconConfigPresenter extends BasePresenter2<IBeaconConfigView> {
    /**
     * Taken from IBeaconManager.getInstance(); cancelConfig calls release on this same object.
     */
    private IBeaconService iBeaconModel = IBeaconManager.getInstance();

    /**
     * 保存iBeacon配置
     *
     * @param iBeaconVo 需要配置的iBeacon
     * @param context   上下文，在Activity中则传this
     * @param edit      true 编辑，false 新增
     * @param orgId     公司id
     */
    public void submitConfig(IBeaconVo iBeaconVo, Context context, boolean edit, long orgId) {
        getView().showLoading();
        // Editing runs scanAndBind, which needs the context, while adding only calls saveBeacon.
        // Neither branch composes a scheduler transformer, so the observers run on whichever
        // thread the returned Completable signals on.
        if (edit) {
            disposables.add(iBeaconModel.scanAndBind(iBeaconVo, context, orgId).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    getView().finishConfig();
                    getView().hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // Each failure path hides loading itself, because onComplete is not called
                    // after onError.
                    ErrorUtils.handleError(e, (code, error) -> {
                        getView().showError(error);
                        getView().hideLoading();
                    });
                }
            }));
        } else {
            disposables.add(iBeaconModel.saveBeacon(iBeaconVo, orgId).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    getView().finishConfig();
                    getView().hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    ErrorUtils.handleError(e, (code, error) -> {
                        getView().showError(error);
                        getView().hideLoading();
                    });
                }
            }));
        }
    }

    /**
     * 保存iBeacon
     *
     * @param iBeaconVo 待保存的iBeacon
     * @param context   上下文
     * @param orgId     公司id
     */
    public void saveIBeacon(IBeaconVo iBeaconVo, Context context, long orgId) {
        getView().showLoading();
        // Unlike submitConfig, this always binds rather than saves, and it composes
        // RxSchedulers.applyCompletableSchedulers() before subscribing.
        disposables.add(iBeaconModel.bindBeacon(iBeaconVo, context, orgId).compose(RxSchedulers.applyCompletableSchedulers()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishConfig();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    // Error codes lead to three outcomes: SaveConfigException.SAVE_ERROR_CODE goes
                    // to the dedicated config-error display, code 1 replaces the message with the
                    // localized ibeacon_has_exist string, and any other code shows the handler's
                    // message as it is; hideLoading runs after every branch.
                    if (code == SaveConfigException.SAVE_ERROR_CODE) {
                        getView().showConfigError(error);
                    } else if (code == 1) {
                        getView().showError(context.getString(R.string.ibeacon_has_exist));
                    } else {
                        getView().showError(error);
                    }
                    getView().hideLoading();
                });
            }
        }));
    }

    /**
     * 放弃保存iBeacon配置
     */
    public void cancelConfig() {
        // This only releases the service; it does not dispose the subscriptions this presenter has
        // already added.
        this.iBeaconModel.release();
    }

    /**
     * 加载iBeacon
     *
     * @param orgId  公司id
     * @param deviceId 设备id
     */
    public void loadIBeacon(long orgId, long deviceId) {
        getView().showLoading();
        disposables.add(iBeaconModel.getBeacon(deviceId, orgId).compose(RxSchedulers.applySchedulers()).subscribeWith(new io.reactivex.observers.DisposableObserver<IBeaconVo>() {
            @Override
            public void onNext(IBeaconVo iBeacon) {
                // Each emitted beacon is shown and then loading is hidden; onComplete adds
                // nothing.
                onIBeaconLoaded(iBeacon);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().showError(error);
                    getView().hideLoading();
                });
            }

            @Override
            public void onComplete() {

            }

            public void onIBeaconLoaded(IBeaconVo iBeaconVo) {
                getView().showIBeacon(iBeaconVo);
                getView().hideLoading();
            }
        }));
    }

    /**
     * 加载部门列表
     *
     * @param orgId 公司id
     */
    public void loadDepartments(long orgId) {
        // No loading indicator is shown here, and the error handler below is empty, so a failure
        // leaves the view unchanged.
        disposables.add(AppContext.getInstance().getContactManager().getMyDepart(orgId).compose(RxSchedulers.applySchedulers()).subscribeWith(new io.reactivex.observers.DisposableObserver<List<Long>>() {
            @Override
            public void onNext(List<Long> departmentIds) {
                handleDepartments(departmentIds);
            }

            public void handleDepartments(List<Long> departmentIds) {
                // When the user has no department ids, this falls back to the branches under
                // parent id 0 of the organization and selects all their departmentId values; for
                // example, branches with ids 3 and 7 give the list [3, 7].
                if (CollectionUtils.isEmpty(departmentIds)) {
                    AppContext.getInstance().getContactManager().queryBranchByParentId(orgId, 0, new DataCallback2<List<BranchVo>>(null) {
                        @Override
                        protected void onDataSuccess(List<BranchVo> branchVos) {
                            collectDepartmentIds(branchVos);
                        }

                        protected void collectDepartmentIds(List<BranchVo> branchVos) {
                            ArrayList<Long> departments = new ArrayList<>();
                            for (BranchVo vo : branchVos) {
                                departments.add(vo.departmentId);
                            }
                            getView().selectDepartment(departments);
                        }
                    });
                } else {
                    // The cast requires the emitted list to be an ArrayList at runtime; any other
                    // List implementation throws ClassCastException here.
                    getView().selectDepartment((ArrayList<Long>) departmentIds);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {

                });
            }

            @Override
            public void onComplete() {

            }
        }));
    }
}
