/*
 * Provides enterprise-service data cache-first. getServerInfo concatenates the cached copy with a
 * network fetch, so a subscriber normally gets two values in that order. Network results are
 * written back through EnterpriseServiceCache in doOnNext. The China Mobile fetch also replaces
 * the org's type-4 app rows in the database. Both cached reads emit a non-null value, because the
 * cache builds or substitutes a fresh VO.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.enterpriseserve.data.cache.EnterpriseServiceCache;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.enterpriseserve.util.EntServerParamFactory;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class ServerInfoRepository {

    public Observable<EntServerInfoVO> getServerInfo() {
        // concat subscribes to the fetch only after the cache read completes. If the fetch fails,
        // the subscriber has already received the cached value before the error.
        return Observable.concat(getCachedServerInfo(), fetchServerInfo());
    }

    public Observable<EntServerInfoVO> getCachedServerInfo() {
        return Observable.create((ObservableOnSubscribe<EntServerInfoVO>) observableEmitter -> {
            EntServerInfoVO serverInfoVO = EnterpriseServiceCache.getInstance().loadServerInfo();
            observableEmitter.onNext(serverInfoVO);
            observableEmitter.onComplete();
        });
    }

    public Observable<ChinaMobileInfoVO> getCachedChinaMobileInfo() {
        return Observable.create((ObservableOnSubscribe<ChinaMobileInfoVO>) observableEmitter -> {
            ChinaMobileInfoVO chinaMobileInfoVO = EnterpriseServiceCache.getInstance().getCachedChinaMobileInfo();
            observableEmitter.onNext(chinaMobileInfoVO);
            observableEmitter.onComplete();
        });
    }

    public Observable<EntServerInfoVO> fetchServerInfo() {
        return ServerInfoApi.getInstance().requestServerInfo(EntServerParamFactory.create())
                .map(EnterpriseServiceMapper.INSTANCE::entServerInfoToVO)
                .doOnNext((Consumer<EntServerInfoVO>) vo -> EnterpriseServiceCache.getInstance().cacheServerInfo(vo));
    }

    public Observable<ChinaMobileInfoVO> fetchChinaMobileInfo() {
        return ServerInfoApi.getInstance().requestChinaMobileInfo(EntServerParamFactory.create())
                .map(info -> {
                    ChinaMobileInfoVO chinaMobileInfoVO = EnterpriseServiceMapper.INSTANCE.chinaMobileToVO(info);
                    // The app list is tagged with type 4 and the current org, and then replaces
                    // that org's type-4 rows. It runs inside map, so it happens before the VO
                    // reaches the preference cache or the subscriber.
                    DatabaseManager.getInstance().getAppInfoRepository().replaceAppsByType(EnterpriseServiceMapper.INSTANCE.voToEntitys(chinaMobileInfoVO.getAppInfo(), AccountManager.getInstance().getCurrentOrgId(), 4), 4);
                    return chinaMobileInfoVO;
                })
                .doOnNext((Consumer<ChinaMobileInfoVO>) vo -> EnterpriseServiceCache.getInstance().cacheChinaMobileInfo(vo));
    }

}
