/*
 * Runs the remind detail screen's server calls through RemindService and turns each result into a
 * NewRemindDetailView callback. Every method builds a BaseSubscriber and subscribes it to the
 * service observable. On error, ErrorUtils.handleError passes a code and description to a handler
 * that hides the loading state and shows the message. openWarm and closeWarm flip isPersonRemind
 * on the object passed in, which is the same object the activity displays.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.service.RemindService;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public class NewRemindDetailPresenter extends BasePresenter<NewRemindDetailView> {

    /**
     * Taken from the AppContext singleton when the presenter is constructed.
     */
    private RemindService remindService = AppContext.getInstance().getRemindService();

    public void loadDetail(long remindId) {
        BaseSubscriber<TeamRemindVo> baseSubscriber = new BaseSubscriber<TeamRemindVo>() {
            @Override public void onNext(TeamRemindVo dto) {
                getView().onGetDetail(dto);
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    // Code 1003 shows a fixed message and then closes the screen through onFinish;
                    // any other code only shows the server description and leaves the screen open.
                    if(code == 1003){
                        getView().showError("该提醒已删除");
                        getView().onFinish();
                    }else {
                        getView().showError(des);
                    }
                });
            }
        };
        // Uses plain subscribe rather than subscribeWithLoading, so the screen simply stays empty
        // until the data arrives.
        subscribe(remindService.getRemindDetail(remindId), baseSubscriber);
    }


    public void deleteRemind(TeamRemindVo remindVo) {
        BaseSubscriber baseSubscriber = new BaseSubscriber() {
            @Override public void onNext(Object dto) {
                getView().onDelete();
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    getView().showError(des);
                });
            }
        };
        // The remind time is sent along with the id; for a repeating remind opened with a selected
        // day, this is the moved time.
        subscribeWithLoading(remindService.deleteRemind(remindVo.getRemindId(), remindVo.getRemindTime()), baseSubscriber);
    }

    public void openWarm(TeamRemindVo remindVo) {
        BaseSubscriber baseSubscriber = new BaseSubscriber() {
            @Override public void onNext(Object dto) {
                remindVo.setPersonRemind(true);
                getView().onOpenWarm();
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    getView().showError(des);
                });
            }
        };
        // Success takes the new switch and redraws. The menu label on the next open comes from isPersonRemind.
        subscribeWithLoading(remindService.openWarm(remindVo), baseSubscriber);
    }

    public void closeWarm(TeamRemindVo remindVo) {
        BaseSubscriber baseSubscriber = new BaseSubscriber() {
            @Override public void onNext(Object dto) {
                // The flag is cleared only after the server confirms, so a failed call leaves both
                // the flag and the menu label unchanged.
                remindVo.setPersonRemind(false);
                getView().onCloseWarm();
            }

            @Override public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, des) -> {
                    getView().hideLoading();
                    getView().showError(des);
                });
            }
        };
        subscribeWithLoading(remindService.closeWarm(remindVo), baseSubscriber);
    }
}
