/*
 * Wraps the blocking SalaryNoteClient calls in RxJava sources. Each call runs only when it is
 * subscribed to, on the subscribing thread. It first checks connectivity through BaseService, and
 * an error code of 0 means success. The list and delete calls turn a non-zero code into an
 * AceException. The detail call passes the code through in a Result2. A single instance is created
 * on the first getInstance call.
 */
package com.belrebex.qoffice.biz.wage.data;

import com.belrebex.core.BaseService;
import com.belrebex.core.util.Result2;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.protocol.salarynote.SalaryNoteClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class SalaryRepository extends BaseService {

    private static SalaryRepository instance;

    private SalaryRepository() {
    }

    public static SalaryRepository getInstance() {
        if (instance == null) {
            instance = new SalaryRepository();
        }
        return instance;
    }

    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        // The org id is read from AccountManager at subscription time, so a later org switch
        // affects later subscriptions.
        return Observable.create((ObservableOnSubscribe<ArrayList<SalaryListCo>>) e -> {
             if(isThereInternetConnection()){
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                ArrayList<SalaryListCo> salaryListCos = new ArrayList<>();
                int res = SalaryNoteClient.get().list(orgId,salaryListCos);
                if(res == 0){
                    e.onNext(salaryListCos);
                    e.onComplete();
                }else{
                    e.onError(new AceException(res));
                }
             }else{
                 // This overload returns only a boolean, so the network error is emitted here; the
                 // other two methods use the emitter-taking overload instead.
                 e.onError(new NetworkConnectionException());
             }
        });
    }


    public Observable<Result2<SalaryDetailCo>> getSalaryDetail(long orgId,long wageId){
        return Observable.create((ObservableOnSubscribe<Result2<SalaryDetailCo>>) e -> {
                 // When this returns false, the lambda emits nothing itself.
                 if(isThereInternetConnection(e)){
                     SalaryDetailCo res = new SalaryDetailCo();
                     // getDetail takes wageId before orgId, while delSalaryRecord takes orgId
                     // first.
                     int errorCode = SalaryNoteClient.get().getDetail(wageId,orgId,true,res);
                     // A value is emitted even for a non-zero code, so subscribers must check the
                     // code inside Result2 rather than rely on onError.
                     e.onNext(new Result2<>(errorCode, res));
                     e.onComplete();
                 }
        });
    }

    public Completable deleteSalaryRecord(long orgId,long wageId){
        return Completable.create((CompletableOnSubscribe) e -> {
            if (isThereInternetConnection(e)) {
                int res = SalaryNoteClient.get().delSalaryRecord(orgId,wageId);
                if(res == 0){
                    e.onComplete();
                }else{
                    e.onError(new AceException(res));
                }
            }
        });
    }


}
