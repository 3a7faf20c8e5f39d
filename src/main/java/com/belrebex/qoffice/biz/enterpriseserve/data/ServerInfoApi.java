/*
 * Process-wide singleton that turns blocking protocol-client calls into cold RxJava Observables.
 * Each call runs when subscribed, on the subscribing thread, and fills a response object passed in
 * as an out-parameter. Result code 0 emits the filled value and completes. Any other code errors
 * with an AceException carrying that code. requestKfUrl first checks connectivity through the
 * inherited isThereInternetConnection.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.core.BaseService;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.cmsskfsrv.CmssKfSrvClient;
import com.belrebex.protocol.enterpriseserve.EnterpriseServeClient;
import com.belrebex.protocol.homepage.ChinaMobileInfo;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.EntServerParam;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class ServerInfoApi extends BaseService {
    /**
     * volatile makes the double-checked lock in getInstance publish only a fully built instance to
     * other threads.
     */
    private static volatile ServerInfoApi instance;

    private ServerInfoApi() {
    }

    public static ServerInfoApi getInstance() {
        if (instance == null) {
            synchronized (ServerInfoApi.class) {
                if (instance == null) {
                    instance = new ServerInfoApi();
                }
            }
        }
        return instance;
    }

    public Observable<EntServerInfo> requestServerInfo(EntServerParam param) {
        return Observable.create((ObservableOnSubscribe<EntServerInfo>) observableEmitter -> {
            EntServerInfo entServerInfo = new EntServerInfo();
            // serverList fills entServerInfo in place and returns only a status code.
            int result = EnterpriseServeClient.get().serverList(param, entServerInfo);
            // 0 means success
            if (result == 0) {
                observableEmitter.onNext(entServerInfo);
                observableEmitter.onComplete();
            } else {
                // The raw client code goes into the exception, so callers can tell failures apart.
                observableEmitter.onError(new AceException(result));
            }
        });
    }

    public Observable<ChinaMobileInfo> requestChinaMobileInfo(EntServerParam param) {
        return Observable.create((ObservableOnSubscribe<ChinaMobileInfo>) observableEmitter -> {
            ChinaMobileInfo chinaMobileInfo = new ChinaMobileInfo();
            int result = EnterpriseServeClient.get().chinaMobile(param, chinaMobileInfo);
            if (result == 0) {
                observableEmitter.onNext(chinaMobileInfo);
                observableEmitter.onComplete();
            } else {
                observableEmitter.onError(new AceException(result));
            }
        });
    }

    public Observable<String> requestKfUrl(String kfId){
        return Observable.create((ObservableOnSubscribe<String>) observableEmitter -> {
            // When this check returns false, the lambda emits nothing itself.
            if(isThereInternetConnection(observableEmitter)) {
                KfUrlResult kfUrlResult = new KfUrlResult();
                int result = CmssKfSrvClient.get().getKfUrl(kfId, kfUrlResult);
                if (result == 0) {
                    // Only the URL string is emitted, not the wrapper result object.
                    observableEmitter.onNext(kfUrlResult.getValue());
                    observableEmitter.onComplete();
                } else {
                    observableEmitter.onError(new AceException(result));
                }
            }
        });
    }
}
