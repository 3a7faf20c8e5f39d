/*
 * Declares asynchronous traffic gift operations: sending traffic to recipients, fetching a gift's
 * detail by code, and claiming that gift for a month.
 */
package com.belrebex.qoffice.biz.bonus.traffic;

import com.belrebex.core.util.Result2;
import com.belrebex.protocol.traffic.GiveDetail;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface TrafficService {

	Observable<Result2<Long>> sendTraffic2(String title, int count, long issetize, ArrayList<String> recipients);

	Observable<Result2<GiveDetail>> getGiveDetail(long code);

	Observable<Result2<Boolean>> giveTraffic2(long code, int month);
}
