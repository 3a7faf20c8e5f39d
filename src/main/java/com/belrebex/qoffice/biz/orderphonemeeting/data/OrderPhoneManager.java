/*
 * Wraps each OrderPhoneClient request for the current organization in an RxJava source that starts
 * the request when subscribed and finishes from the callback. Reads convert the server's OrderInfo
 * into OrderPhoneVo and save it in the OrderPhoneDbManager before emitting. Changes go through
 * done: on code 0 it updates the cache, posts the event, then completes, and otherwise fails with
 * AceException. toInfo and toVo convert between the two order shapes, and toUser and toMember
 * between the attendee shapes.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.phonemeeting.AddOrderCallback;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.phonemeeting.CancelOrderCallback;
import com.belrebex.protocol.phonemeeting.DelOrderCallback;
import com.belrebex.protocol.phonemeeting.GetOrderCallback;
import com.belrebex.protocol.phonemeeting.GetOrderListCallback;
import com.belrebex.protocol.phonemeeting.JoinOrderCallback;
import com.belrebex.protocol.phonemeeting.ModifyOrderCallback;
import com.belrebex.protocol.phonemeeting.OrderInfo;
import com.belrebex.protocol.phonemeeting.OrderPhoneClient;
import com.belrebex.protocol.phonemeeting.RefuseOrderCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone meetings booked ahead (status 0 not started, 1 in progress, 2 ended, 3 cancelled) on the
 * OrderPhone service; what the server returns is kept in the OrderPhoneDbManager. A change that
 * succeeds posts OrderPhoneListUpdateEvent, so the order list reloads.
 */
public class OrderPhoneManager {

    /**
     * Called inside each create lambda, so every request uses the organization current at
     * subscription.
     */
    private static long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    private static OrderPhoneDbManager db() {
        return DatabaseManager.getInstance().getOrderPhoneDbManager();
    }

    /**
     * The steps run as cache change, then event, then completion, so anyone reloading on the event
     * or on completion finds the cache updated. A nonzero code skips both the cache change and the
     * event.
     */
    private static void done(CompletableEmitter e, int code, Runnable onSuccess) {
        if (code == 0) {
            onSuccess.run();
            EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    /**
     * Null fields become empty strings before they go into the request.
     */
    private static CallUser toUser(OrderMemberVo member) {
        CallUser user = new CallUser();
        user.setUid(member.getUid() == null ? "" : member.getUid());
        user.setUsername(member.getName() == null ? "" : member.getName());
        user.setMobile(member.getMobile() == null ? "" : member.getMobile());
        return user;
    }

    /**
     * Copies the fields as they are, nulls included.
     */
    private static OrderMemberVo toMember(CallUser user) {
        OrderMemberVo member = new OrderMemberVo();
        member.setUid(user.getUid());
        member.setName(user.getUsername());
        member.setMobile(user.getMobile());
        return member;
    }

    /**
     * An order with no creator, such as a new one, is sent with the current user as creator; a
     * null member list is sent as empty.
     */
    private static OrderInfo toInfo(OrderPhoneVo vo) {
        OrderInfo info = new OrderInfo();
        info.setOrderId(vo.getOrderId());
        info.setSubject(vo.getSubject() == null ? "" : vo.getSubject());
        info.setBeginTime(vo.getBeginTime());
        info.setRemindMin(vo.getRemindMin());
        info.setRemindType(vo.getRemindType());
        info.setStatus(vo.getStatus());
        if (vo.getCreator() != null) {
            info.setCreator(toUser(vo.getCreator()));
        } else {
            OrderMemberVo me = new OrderMemberVo();
            me.setUid(AccountManager.getInstance().getUid());
            me.setName(AccountManager.getInstance().getUserName());
            me.setMobile(AccountManager.getInstance().getPhone());
            info.setCreator(toUser(me));
        }
        ArrayList<CallUser> members = new ArrayList<>();
        if (vo.getMembers() != null) {
            for (OrderMemberVo member : vo.getMembers()) {
                members.add(toUser(member));
            }
        }
        info.setMembers(members);
        return info;
    }

    /**
     * Expects the server to supply a creator and a member list; toMember and the loop read them
     * without null checks.
     */
    private static OrderPhoneVo toVo(OrderInfo info) {
        OrderPhoneVo vo = new OrderPhoneVo();
        vo.setOrderId(info.getOrderId());
        vo.setSubject(info.getSubject());
        vo.setBeginTime(info.getBeginTime());
        vo.setRemindMin(info.getRemindMin());
        vo.setRemindType(info.getRemindType());
        vo.setStatus(info.getStatus());
        vo.setCreator(toMember(info.getCreator()));
        List<OrderMemberVo> members = new ArrayList<>();
        for (CallUser user : info.getMembers()) {
            members.add(toMember(user));
        }
        vo.setMembers(members);
        return vo;
    }

    /**
     * The fetched list replaces the whole cache before it is emitted once; an error code fails
     * with AceException and leaves the cache unchanged.
     */
    private Observable<List<OrderPhoneVo>> loadOrders() {
        return Observable.create(e -> OrderPhoneClient.get().async_getOrderList(orgId(), new GetOrderListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<OrderInfo> orders) {
                if (errorCode != 0) {
                    e.onError(new AceException(errorCode));
                    return;
                }
                List<OrderPhoneVo> vos = new ArrayList<>();
                for (OrderInfo info : orders) {
                    vos.add(toVo(info));
                }
                db().saveOrders(vos);
                e.onNext(vos);
                e.onComplete();
            }
        }));
    }

    /**
     * Groups one server fetch into the three sections, and each list is created even when it stays
     * empty.
     */
    public Observable<OrderListKindVo> getOrderList() {
        return loadOrders().map(vos -> {
            OrderListKindVo kindVo = new OrderListKindVo();
            kindVo.unbegin = new ArrayList<>();
            kindVo.over = new ArrayList<>();
            kindVo.cancel = new ArrayList<>();
            // Status 3 goes to cancel, 2 to over, and any other value, 0 and 1 included, to
            // unbegin. For example, statuses 0, 2, 1, 3 give two not started, one over and one
            // cancelled.
            for (OrderPhoneVo vo : vos) {
                (vo.getStatus() == 3 ? kindVo.cancel : vo.getStatus() == 2 ? kindVo.over : kindVo.unbegin).add(vo);
            }
            return kindVo;
        });
    }

    public Observable<List<OrderPhoneVo>> getOrderListByKind(int kind) {
        return loadOrders().map(vos -> {
            List<OrderPhoneVo> kindVos = new ArrayList<>();
            for (OrderPhoneVo vo : vos) {
                // A kind of 1 or less selects statuses 0 and 1 together; a higher kind must match
                // exactly, so 2 gives ended and 3 gives cancelled orders.
                if (kind <= 1 ? vo.getStatus() <= 1 : vo.getStatus() == kind) {
                    kindVos.add(vo);
                }
            }
            return kindVos;
        });
    }

    public Observable<OrderPhoneVo> getOrderDetail(long orderId) {
        return Observable.create(e -> OrderPhoneClient.get().async_getOrder(orgId(), orderId, new GetOrderCallback() {
            @Override
            protected void process(int errorCode, OrderInfo order) {
                if (errorCode != 0) {
                    e.onError(new AceException(errorCode));
                    return;
                }
                OrderPhoneVo vo = toVo(order);
                // Only this order's cache entry is replaced or added.
                db().saveOrder(vo);
                e.onNext(vo);
                e.onComplete();
            }
        }));
    }

    public Completable createOrder(OrderPhoneVo vo) {
        return Completable.create(e -> OrderPhoneClient.get().async_addOrder(orgId(), toInfo(vo), new AddOrderCallback() {
            @Override
            protected void process(int errorCode, long orderId) {
                done(e, errorCode, () -> {
                    // The cached copy gets the server's new id while the caller's vo keeps its
                    // own.
                    OrderPhoneVo saved = vo.clone();
                    saved.setOrderId(orderId);
                    db().saveOrder(saved);
                });
            }
        }));
    }

    public Completable editOrder(OrderPhoneVo vo) {
        return Completable.create(e -> OrderPhoneClient.get().async_modifyOrder(orgId(), vo.getOrderId(), toInfo(vo), new ModifyOrderCallback() {
            @Override
            protected void process(int errorCode) {
                // The edited vo is cached as it was sent, without a fresh read from the server.
                done(e, errorCode, () -> db().saveOrder(vo));
            }
        }));
    }

    public Completable cancelOrder(OrderPhoneVo vo) {
        return Completable.create(e -> OrderPhoneClient.get().async_cancelOrder(orgId(), vo.getOrderId(), new CancelOrderCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode, () -> {
                    // A copy is marked cancelled so the caller's object keeps its old status.
                    OrderPhoneVo canceled = vo.clone();
                    canceled.setStatus(3);
                    db().saveOrder(canceled);
                });
            }
        }));
    }

    public Completable refuseOrder(OrderPhoneVo vo) {
        return Completable.create(e -> OrderPhoneClient.get().async_refuseOrder(orgId(), vo.getOrderId(), new RefuseOrderCallback() {
            @Override
            protected void process(int errorCode) {
                // A refused order is removed from the local cache.
                done(e, errorCode, () -> db().deleteOrder(vo.getOrderId()));
            }
        }));
    }

    /**
     * Takes only an id, and on success drops that id from the cache.
     */
    public Completable deleteOrder(long orderId) {
        return Completable.create(e -> OrderPhoneClient.get().async_delOrder(orgId(), orderId, new DelOrderCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode, () -> db().deleteOrder(orderId));
            }
        }));
    }

    public Completable joinOrder(OrderPhoneVo vo) {
        return Completable.create(e -> OrderPhoneClient.get().async_joinOrder(orgId(), vo.getOrderId(), new JoinOrderCallback() {
            @Override
            protected void process(int errorCode) {
                // Nothing is cached on joining, but success still posts the list update event.
                done(e, errorCode, () -> {
                });
            }
        }));
    }
}
