/*
 * Drives the gag-list screen against ShieldRepository: it loads the gagged users, gags one more
 * user and lifts a gag. Every result goes back through getView(). The view's list changes only
 * after the server call succeeds, and any failure becomes one error message through ErrorUtils.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.data.ShieldRepository;

import java.util.List;

/**
 * Presenter for the gagged users of the circle: lists them, gags one more and lifts a gag.
 */
public class ForbidPresenter extends BasePresenter<GagListView> {

    public void loadGagList() {
        // Plain subscribe, not the loading variant used below; the whole list replaces what the
        // view shows.
        subscribe(ShieldRepository.getInstance().getGagUsers(), new ResultCallback<List<WQGagUserInfo>>() {
            @Override
            public void onSuccess(List<WQGagUserInfo> data) {
                getView().showForbidList(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void addGag(WQGagUserInfo userGag) {
        // The view gets the same object that was sent, added to its list only once the server has
        // accepted it.
        executeWithLoading(ShieldRepository.getInstance().setGagUser(userGag), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().addOrgUserGag(userGag);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void removeGag(WQGagUserInfo user) {
        // Only the uid goes to the server. The full object is kept so the view can find and drop
        // that same entry after success.
        executeWithLoading(ShieldRepository.getInstance().removeGagUser(user.getUid()), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().delOrgUserGag(user);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }
}
