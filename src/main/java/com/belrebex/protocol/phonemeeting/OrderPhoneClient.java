/*
 * A single shared client for the OrderPhone service, which books, changes, cancels, refuses,
 * joins, deletes and reads ordered phone meetings. Each operation has three parts: a static
 * __packX that encodes the arguments into a byte array sized in advance, an async_X pair that
 * sends those bytes with asyncCall along with a callback, and a static __unpackX that the matching
 * callback class calls from __process to turn the ResponseNode into a status and fill any output
 * object. Every short async_X overload uses a timeout of 10000 and flush set to true. Every
 * __unpackX uses the same status rules: a nonzero transport code is returned as is, the first
 * payload int is the service result, and a decode failure turns into -90006 only if that result
 * was 0.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

//预约电话会议接口
public class OrderPhoneClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OrderPhoneClient uniqInstance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check under the lock makes sure only one instance is built.
     */
    public static OrderPhoneClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new OrderPhoneClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packAddOrder(long orgId, OrderInfo order) {
        Packer packer = new Packer();
        // Three fixed bytes: one for the field count and one tag per argument. order.size()
        // already includes the order's own count and tag bytes, so the buffer exactly fits what
        // order.packData writes.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += order.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 2, then tag 2 before the orgId long and tag 6 before the nested OrderInfo.
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        order.packData(packer);
        return data;
    }

    public static int __unpackAddOrder(ResponseNode _in_response, MutableLong orderId) {
        // A nonzero transport return code is passed back directly, and orderId is left untouched.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The first payload int is the service's result; if it cannot be read, the call
            // reports -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The reply body must have at least one field, tagged 2, holding the new order ID as a
            // long.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            orderId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            // A decode failure becomes -90006 only when the service reported 0; a nonzero service
            // result is returned unchanged, and orderId may not have been set.
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_addOrder(long orgId, OrderInfo order, AddOrderCallback callback) {
        return async_addOrder(orgId, order, callback, 10000, true);
    }

    /**
     * Returns whatever asyncCall returns; the reply later reaches AddOrderCallback.__process,
     * which decodes it with __unpackAddOrder.
     */
    public boolean async_addOrder(long orgId, OrderInfo order, AddOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "addOrder", __packAddOrder(orgId, order), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packModifyOrder(long orgId, long orderId, OrderInfo order) {
        Packer packer = new Packer();
        // Four fixed bytes: one for the field count and one tag per argument; the order
        // contributes its own full packed size.
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        size += order.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 3: orgId and orderId each behind tag 2, then the OrderInfo behind tag 6.
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        packer.packByte((byte) 6);
        order.packData(packer);
        return data;
    }

    /**
     * The reply carries only the service's result int; no body is read after it.
     */
    public static int __unpackModifyOrder(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_modifyOrder(long orgId, long orderId, OrderInfo order, ModifyOrderCallback callback) {
        return async_modifyOrder(orgId, orderId, order, callback, 10000, true);
    }

    /**
     * The reply reaches ModifyOrderCallback, which reports only the status from
     * __unpackModifyOrder.
     */
    public boolean async_modifyOrder(long orgId, long orderId, OrderInfo order, ModifyOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "modifyOrder", __packModifyOrder(orgId, orderId, order), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packCancelOrder(long orgId, long orderId) {
        Packer packer = new Packer();
        // Three fixed bytes: one for the field count and a tag before each of the two longs.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 2, then tag 2 before orgId and tag 2 before orderId; refuse, join, delete
        // and get requests use this same layout.
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        return data;
    }

    /**
     * Only the service's result int is read; -90006 means that int itself could not be read.
     */
    public static int __unpackCancelOrder(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_cancelOrder(long orgId, long orderId, CancelOrderCallback callback) {
        return async_cancelOrder(orgId, orderId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.cancelOrder; the reply is decoded by CancelOrderCallback through
     * __unpackCancelOrder.
     */
    public boolean async_cancelOrder(long orgId, long orderId, CancelOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "cancelOrder", __packCancelOrder(orgId, orderId), callback, _out_timeout, _out_flush);
    }

    /**
     * Byte for byte the same layout as __packCancelOrder; only the method name passed to asyncCall
     * differs.
     */
    public static byte[] __packRefuseOrder(long orgId, long orderId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        return data;
    }

    /**
     * Reads only the service's result int, under the same rules as the other status-only replies.
     */
    public static int __unpackRefuseOrder(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_refuseOrder(long orgId, long orderId, RefuseOrderCallback callback) {
        return async_refuseOrder(orgId, orderId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.refuseOrder; RefuseOrderCallback receives the reply.
     */
    public boolean async_refuseOrder(long orgId, long orderId, RefuseOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "refuseOrder", __packRefuseOrder(orgId, orderId), callback, _out_timeout, _out_flush);
    }

    /**
     * Same two-long layout as the cancel and refuse requests.
     */
    public static byte[] __packJoinOrder(long orgId, long orderId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        return data;
    }

    /**
     * Reads only the service's result int.
     */
    public static int __unpackJoinOrder(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_joinOrder(long orgId, long orderId, JoinOrderCallback callback) {
        return async_joinOrder(orgId, orderId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.joinOrder; JoinOrderCallback receives the reply.
     */
    public boolean async_joinOrder(long orgId, long orderId, JoinOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "joinOrder", __packJoinOrder(orgId, orderId), callback, _out_timeout, _out_flush);
    }

    /**
     * Same two-long layout as the other single-order requests.
     */
    public static byte[] __packDelOrder(long orgId, long orderId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        return data;
    }

    /**
     * Reads only the service's result int.
     */
    public static int __unpackDelOrder(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_delOrder(long orgId, long orderId, DelOrderCallback callback) {
        return async_delOrder(orgId, orderId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.delOrder; DelOrderCallback receives the reply.
     */
    public boolean async_delOrder(long orgId, long orderId, DelOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "delOrder", __packDelOrder(orgId, orderId), callback, _out_timeout, _out_flush);
    }

    /**
     * Same two-long layout; the reply to this request carries a full OrderInfo.
     */
    public static byte[] __packGetOrder(long orgId, long orderId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(orderId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(orderId);
        return data;
    }

    public static int __unpackGetOrder(ResponseNode _in_response, OrderInfo order) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The reply body needs at least one field, tagged 6, holding the order.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Decodes into the caller's OrderInfo in place; if decoding fails partway, the fields
            // read so far stay set, and a nonzero service result is still returned as is.
            order.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getOrder(long orgId, long orderId, GetOrderCallback callback) {
        return async_getOrder(orgId, orderId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.getOrder; GetOrderCallback supplies a new OrderInfo for the decoded
     * reply.
     */
    public boolean async_getOrder(long orgId, long orderId, GetOrderCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "getOrder", __packGetOrder(orgId, orderId), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packGetOrderList(long orgId) {
        Packer packer = new Packer();
        // Two fixed bytes: the field count and the single tag before orgId.
        int size = 2;
        size += Packer.sizeOfLong(orgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    public static int __unpackGetOrderList(ResponseNode _in_response, ArrayList<OrderInfo> orders) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The reply body needs at least one field, tagged 4, holding a count followed by that
            // many OrderInfo structs.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int ordersCount = packer.unpackInt();
            // The count must lie in 0..10485760, so a corrupt count fails fast instead of looping
            // through garbage.
            if (ordersCount > 10485760 || ordersCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < ordersCount; ++i) {
                OrderInfo e0 = new OrderInfo();
                e0.unpackData(packer);
                // Orders are appended to the caller's list one by one, so on a decode failure the
                // list keeps the orders already read.
                orders.add(e0);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getOrderList(long orgId, GetOrderListCallback callback) {
        return async_getOrderList(orgId, callback, 10000, true);
    }

    /**
     * Sends to OrderPhone.getOrderList; GetOrderListCallback supplies a new list for the decoded
     * reply.
     */
    public boolean async_getOrderList(long orgId, GetOrderListCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OrderPhone", "getOrderList", __packGetOrderList(orgId), callback, _out_timeout, _out_flush);
    }
}
