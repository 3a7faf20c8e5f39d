/*
 * Turns the blocking VisitSrvClient calls into Observables. Each call runs only when subscribed,
 * has the client fill an output object or holder, and emits it. A nonzero result code becomes an
 * AceException, which the Observable delivers as an error instead of a value. All methods except
 * getVisitDetail use the signed-in user's current org, read at subscription time.
 */
package com.belrebex.qoffice.biz.visitor.data;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.visitsrv.VisitSrvClient;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.model.VisitConf;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls of the VisitSrv service for the current org.
 */
public class VisitorApi {

    public Observable<VisitConf> getVisitConf() {
        return Observable.fromCallable(() -> {
            // The client writes the receptionist flag into this holder, and VisitConf carries it
            // to the caller.
            MutableBoolean isReceptionist = new MutableBoolean();
            check(VisitSrvClient.get().getVisitConf(orgId(), isReceptionist));
            VisitConf conf = new VisitConf();
            conf.setIsReceptionist(isReceptionist.getValue());
            return conf;
        });
    }

    public Observable<VisitFullInfo> getVisitByCode(String code) {
        return Observable.fromCallable(() -> {
            VisitFullInfo info = new VisitFullInfo();
            check(VisitSrvClient.get().getVisitByCode(orgId(), code, info));
            return info;
        });
    }

    /**
     * Takes its org from the caller, so a visit belonging to an org other than the current one can
     * be loaded.
     */
    public Observable<VisitFullInfo> getVisitDetail(long orgId, long visitId) {
        return Observable.fromCallable(() -> {
            VisitFullInfo info = new VisitFullInfo();
            check(VisitSrvClient.get().getVisitDetail(orgId, visitId, info));
            return info;
        });
    }

    public Observable<VisitFullInfo> register(String name, String phone) {
        return Observable.fromCallable(() -> {
            VisitFullInfo info = new VisitFullInfo();
            check(VisitSrvClient.get().addVisit(orgId(), name, phone, info));
            return info;
        });
    }

    public Observable<List<VisitFullInfo>> getVisitRecords() {
        return Observable.fromCallable(() -> {
            ArrayList<VisitFullInfo> visits = new ArrayList<>();
            check(VisitSrvClient.get().getVisitRecords(orgId(), visits));
            return visits;
        });
    }

    private static long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    private static void check(int result) throws AceException {
        // Zero means success; a result of 5, for example, throws AceException(5), and the
        // Observable ends with that error.
        if (result != 0) {
            throw new AceException(result);
        }
    }
}
