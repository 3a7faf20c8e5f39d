/*
 * Wraps each blocking TrafficClient call in Observable.create. The call therefore runs on every
 * subscription, on whatever scheduler the subscriber picks, rather than when the method returns. A
 * client result of 0 means success and emits exactly one Result2 value. Any other code becomes an
 * AceException carrying that code. Values the client returns are read from objects it fills in.
 */
package com.belrebex.qoffice.biz.bonus.traffic;

import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.Result2;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.protocol.traffic.TrafficClient;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class TrafficServiceImpl implements TrafficService {

	@Override
	public Observable<Result2<Long>> sendTraffic2(String title, int count, long issetize, ArrayList<String> recipients) {
		return Observable.create((ObservableOnSubscribe<Result2<Long>>) emitter -> {
			// sendTraffic writes the new sent id into this holder, and it is read only when the
			// result is 0.
			MutableLong sentId = new MutableLong();
			int result = TrafficClient.get().sendTraffic(title, count, issetize, recipients, sentId);
			if (result == 0) {
				emitter.onNext(new Result2<>(sentId.get()));
				emitter.onComplete();
			} else {
				emitter.onError(new AceException(result));
				emitter.onComplete();
			}
		});
	}

	@Override
	public Observable<Result2<GiveDetail>> getGiveDetail(long code) {
		return Observable.create((ObservableOnSubscribe<Result2<GiveDetail>>) emitter -> {
			// checkTrafficExpired fills this empty detail, and the detail is emitted only on
			// success.
			GiveDetail detail = new GiveDetail();
			int result = TrafficClient.get().checkTrafficExpired(code, detail);
			if (result == 0) {
				emitter.onNext(new Result2<>(detail));
				emitter.onComplete();
			} else {
				emitter.onError(new AceException(result));
				emitter.onComplete();
			}
		});
	}

	@Override
	public Observable<Result2<Boolean>> giveTraffic2(long code, int month) {
		return Observable.create((ObservableOnSubscribe<Result2<Boolean>>) emitter -> {
			int result = TrafficClient.get().giveTraffic(code, month);
			if (result == 0) {
				// giveTraffic returns only a status code, so success is reported as true.
				emitter.onNext(new Result2<>(true));
				emitter.onComplete();
			} else {
				emitter.onError(new AceException(result));
				emitter.onComplete();
			}
		});
	}
}
