/*
 * Declares the three salary operations: list the current organization's records, fetch one record
 * with its error code, and delete a record, each as a lazy RxJava source.
 */
package com.belrebex.qoffice.biz.wage.data;

import com.belrebex.core.util.Result2;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface SalaryService {
    Observable<ArrayList<SalaryListCo>> getSalaryList();

    Observable<Result2<SalaryDetailCo>> getSalaryDetail(long orgId,long wageId);

    Completable deleteSalaryRecord(long orgId,long wageId);
}
