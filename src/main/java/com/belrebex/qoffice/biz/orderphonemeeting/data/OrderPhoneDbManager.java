/*
 * Keeps orders in a map from order id to order, held in insertion order and written as one JSON
 * string under a single preference key. Each change loads the whole map, edits it and stores it
 * back. The methods are synchronized on this object so two such cycles do not interleave.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders last read from the server, kept as JSON in the account's preferences.
 */
public class OrderPhoneDbManager {
    private static final String KEY = "order_phone_orders";
    private final Gson gson = new Gson();

    private synchronized Map<Long, OrderPhoneVo> load() {
        // Before anything is stored, Gson yields null here, and the next line replaces it with an
        // empty map.
        Map<Long, OrderPhoneVo> orders = gson.fromJson(PreferenceStore.getInstance().getString(KEY, ""),
                new TypeToken<LinkedHashMap<Long, OrderPhoneVo>>() {
                }.getType());
        return orders == null ? new LinkedHashMap<>() : orders;
    }

    private synchronized void store(Map<Long, OrderPhoneVo> orders) {
        PreferenceStore.getInstance().putString2(KEY, gson.toJson(orders));
    }

    /**
     * Replaces everything stored, so orders missing from vos are dropped; a repeated id keeps the
     * last value in the first one's place.
     */
    public synchronized void saveOrders(List<OrderPhoneVo> vos) {
        Map<Long, OrderPhoneVo> orders = new LinkedHashMap<>();
        for (OrderPhoneVo vo : vos) {
            orders.put(vo.getOrderId(), vo);
        }
        store(orders);
    }

    public synchronized void saveOrder(OrderPhoneVo vo) {
        Map<Long, OrderPhoneVo> orders = load();
        orders.put(vo.getOrderId(), vo);
        store(orders);
    }

    public synchronized void deleteOrder(long orderId) {
        Map<Long, OrderPhoneVo> orders = load();
        orders.remove(orderId);
        store(orders);
    }

    public Observable<OrderPhoneVo> queryDetail(long orderId) {
        // load runs on subscription; an unknown id gives null, which RxJava 2 turns into a
        // NullPointerException error.
        return Observable.fromCallable(() -> load().get(orderId));
    }
}
