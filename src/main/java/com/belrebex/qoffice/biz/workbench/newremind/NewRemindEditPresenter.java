/*
 * Sends a new or edited remind to RemindService and reports success to a NewRemindEditView. On
 * failure, ErrorUtils.handleError supplies a description, and the handler hides the loading state
 * and shows the message.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.service.RemindService;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public class NewRemindEditPresenter extends BasePresenter<NewRemindEditView> {

    private RemindService remindService = AppContext.getInstance().getRemindService();


    public void createRemind(TeamRemindVo remindVo) {
        BaseSubscriber baseSubscriber = new BaseSubscriber() {
            @Override public void onNext(Object o) {
                getView().onCreateSuccess();
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    getView().showError(des);
                });
            }
        };
        // Creation uses plain subscribe while editing uses subscribeWithLoading; both error paths
        // still call hideLoading.
        subscribe(remindService.createRemind(remindVo), baseSubscriber);
    }

    public void editRemind(TeamRemindVo remindVo) {
        BaseSubscriber baseSubscriber = new BaseSubscriber() {
            @Override public void onNext(Object o) {
                // Only a success signal reaches the view; the response object is not passed on.
                getView().onEditSuccess();
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    getView().showError(des);
                });
            }
        };
        subscribeWithLoading(remindService.editRemind(remindVo), baseSubscriber);
    }
}
