/*
 * Implements SalaryService by passing each call unchanged to the SalaryRepository singleton. No
 * work happens until the result is subscribed to, and the connectivity checks and error mapping
 * come entirely from the repository.
 */
package com.belrebex.qoffice.biz.wage.data.impl;

import com.belrebex.core.util.Result2;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.biz.wage.data.SalaryRepository;
import com.belrebex.qoffice.biz.wage.data.SalaryService;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class SalaryServiceImpl implements SalaryService {

    @Override
    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        return SalaryRepository.getInstance().getSalaryList();
    }

    @Override
    public Observable<Result2<SalaryDetailCo>> getSalaryDetail(long orgId, long wageId) {
        return SalaryRepository.getInstance().getSalaryDetail(orgId,wageId);
    }

    @Override
    public Completable deleteSalaryRecord(long orgId, long wageId) {
        return SalaryRepository.getInstance().deleteSalaryRecord(orgId,wageId);
    }
}
