package com.belrebex.qoffice.biz.visitor.data;

import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.model.VisitConf;

import io.reactivex.Observable;

import java.util.List;

/**
 * Calls of the VisitSrv service for the current org. The protocol holds the VisitFullInfo struct
 * but no VisitSrv client, so every call is refused with ERROR_NO_SERVICE.
 */
public class VisitorApi {
    public static final int ERROR_NO_SERVICE = -90004;

    public Observable<VisitConf> getVisitConf() {
        return refused("getVisitConf");
    }

    public Observable<VisitFullInfo> getVisitByCode(String code) {
        return refused("getVisitByCode");
    }

    public Observable<VisitFullInfo> getVisitDetail(long orgId, long visitId) {
        return refused("getVisitDetail");
    }

    public Observable<VisitFullInfo> register(String name, String phone) {
        return refused("addVisit");
    }

    public Observable<List<VisitFullInfo>> getVisitRecords() {
        return refused("getVisitRecords");
    }

    private static <T> Observable<T> refused(String method) {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "VisitSrv." + method + "("
                + AccountManager.getInstance().getCurrentOrgId() + "): no client"));
    }
}
