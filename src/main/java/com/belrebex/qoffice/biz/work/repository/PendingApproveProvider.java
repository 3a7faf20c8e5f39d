package com.belrebex.qoffice.biz.work.repository;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;

import io.reactivex.Observable;

/**
 * Gives the Work tab's refer card its count through the router: the approvals of the current org waiting for me.
 */
public class PendingApproveProvider extends BaseRouteProvider implements RouteContract.PendingCountService {

    @Override
    public Class<? extends RouteService> getClazz() {
        return RouteContract.PendingCountService.class;
    }

    @Override
    public Observable<Integer> getPendingCount() {
        return WorkRepository.getInstance().getMyApprovals(AccountManager.getInstance().getCurrentOrgId(), 20).map(list -> list.size());
    }
}
