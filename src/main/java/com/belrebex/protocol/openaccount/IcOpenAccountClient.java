/*
 * Client for the "IcOpenAccount" service, built the same way. For each call, a static __pack
 * method sizes and writes the request (a field-count byte, then a type tag and value per field), a
 * static __unpack method turns the reply into a status code plus outputs, and instance methods
 * send it. Every call except pullAccountIdList is asynchronous and delivers the reply to a
 * callback type; pullAccountIdList blocks on invoke. Replies start with the service's status int,
 * and a body that fails to parse while that status is 0 yields -90006. get() returns one shared
 * instance.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class IcOpenAccountClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile IcOpenAccountClient uniqInstance;

    /**
     * Double-checked creation: the outer check avoids locking once the client exists, and the
     * inner check under uniqLock_ stops two first callers from each making one.
     */
    public static IcOpenAccountClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new IcOpenAccountClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Two fields, an int and then a string. Base size 3 is one field-count byte plus two tag
     * bytes. The int follows tag 2 and the string follows tag 3.
     */
    public static byte[] __packSubscribeAccount(int caiyunType, String openId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfInt(caiyunType);
        size += Packer.sizeOfString(openId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        packer.packByte((byte) 3);
        packer.packString(openId);
        return data;
    }

    /**
     * Only the status int is read from the reply, and a nonzero getRetcode is returned before the
     * body is touched.
     */
    public static int __unpackSubscribeAccount(ResponseNode _in_response) {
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

    public boolean async_subscribeAccount(int caiyunType, String openId, SubscribeAccountCallback callback) {
        return async_subscribeAccount(caiyunType, openId, callback, 10000, true);
    }

    public boolean async_subscribeAccount(int caiyunType, String openId, SubscribeAccountCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "subscribeAccount", __packSubscribeAccount(caiyunType, openId), callback, _out_timeout, _out_flush);
    }

    /**
     * Same two-field shape as __packSubscribeAccount but with the string first: tag 3 and openId,
     * then tag 2 and mute.
     */
    public static byte[] __packMute(String openId, int mute) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfString(openId);
        size += Packer.sizeOfInt(mute);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 3);
        packer.packString(openId);
        packer.packByte((byte) 2);
        packer.packInt(mute);
        return data;
    }

    public static int __unpackMute(ResponseNode _in_response) {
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

    public boolean async_mute(String openId, int mute, MuteCallback callback) {
        return async_mute(openId, mute, callback, 10000, true);
    }

    public boolean async_mute(String openId, int mute, MuteCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "mute", __packMute(openId, mute), callback, _out_timeout, _out_flush);
    }

    /**
     * Both fields are numbers and take tag 2: caiyunType is packed as an int, lastTime as a long.
     */
    public static byte[] __packPullAccountIdList(int caiyunType, long lastTime) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfInt(caiyunType);
        size += Packer.sizeOfLong(lastTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        packer.packByte((byte) 2);
        packer.packLong(lastTime);
        return data;
    }

    /**
     * After the status int, the reply needs at least one field: a struct (tag 6) that
     * result_.unpackData reads into the caller's object. If that read throws while the status is
     * 0, the method returns -90006. With a nonzero status it returns the status, and result_ may
     * be half filled.
     */
    public static int __unpackPullAccountIdList(ResponseNode _in_response, OpenAccountsQueryResult result_) {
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
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int pullAccountIdList(int caiyunType, long lastTime, OpenAccountsQueryResult result_) {
        return pullAccountIdList(caiyunType, lastTime, result_, 10000, true);
    }

    /**
     * Blocking call: invoke waits for the reply, which is unpacked straight into result_.
     */
    public int pullAccountIdList(int caiyunType, long lastTime, OpenAccountsQueryResult result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("IcOpenAccount", "pullAccountIdList", __packPullAccountIdList(caiyunType, lastTime), _out_timeout, _out_flush);
        return __unpackPullAccountIdList(_in_response, result_);
    }

    /**
     * Two fields: a list of strings, then an int. Base size 4 is the count byte, list tag 4,
     * element tag 3 and the int's tag 2. For example, ["a","b"] adds sizeOfInt(2) plus the sizes
     * of both strings, while a null openIds adds just 1.
     */
    public static byte[] __packDeltaPullServiceAccounts(ArrayList<String> openIds, int param1) {
        Packer packer = new Packer();
        int size = 4;
        if (openIds == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(openIds.size());
            for (String e0 : openIds) {
                size += Packer.sizeOfString(e0);
            }
        }
        size += Packer.sizeOfInt(param1);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        // A null list is written as a single 0 byte instead of a count, matching the 1 added in
        // the size sum.
        if (openIds == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(openIds.size());
            for (String e0 : openIds) {
                packer.packString(e0);
            }
        }
        packer.packByte((byte) 2);
        packer.packInt(param1);
        return data;
    }

    /**
     * Same rules as __unpackPullAccountIdList: one struct field after the status, read into
     * result_.
     */
    public static int __unpackDeltaPullServiceAccounts(ResponseNode _in_response, OpenAccountsQueryResult result_) {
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
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_deltaPullServiceAccounts(ArrayList<String> openIds, int param1, DeltaPullServiceAccountsCallback callback) {
        return async_deltaPullServiceAccounts(openIds, param1, callback, 10000, true);
    }

    public boolean async_deltaPullServiceAccounts(ArrayList<String> openIds, int param1, DeltaPullServiceAccountsCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "deltaPullServiceAccounts", __packDeltaPullServiceAccounts(openIds, param1), callback, _out_timeout, _out_flush);
    }

    /**
     * One struct field. The count byte and tag 6 give the base of 2, and searchCondition.size()
     * must equal the bytes its packData writes, because the buffer is allocated to that size.
     * searchCondition must not be null, since size() is called on it.
     */
    public static byte[] __packSearchAccount(OpenAccountSearchCondition searchCondition) {
        Packer packer = new Packer();
        int size = 2;
        size += searchCondition.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        searchCondition.packData(packer);
        return data;
    }

    /**
     * The reply holds one list (tag 4) of OpenAccount structs, each added to results after any
     * entries already there. The count must be between 0 and 10485760 or parsing stops. A failure
     * with status 0 returns -90006, and results may keep the records read before it.
     */
    public static int __unpackSearchAccount(ResponseNode _in_response, ArrayList<OpenAccount> results) {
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
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                OpenAccount value1 = new OpenAccount();
                value1.unpackData(packer);
                results.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_searchAccount(OpenAccountSearchCondition searchCondition, SearchAccountCallback callback) {
        return async_searchAccount(searchCondition, callback, 10000, true);
    }

    public boolean async_searchAccount(OpenAccountSearchCondition searchCondition, SearchAccountCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "searchAccount", __packSearchAccount(searchCondition), callback, _out_timeout, _out_flush);
    }

    /**
     * Built exactly like __packSubscribeAccount: tag 2 and caiyunType, then tag 3 and openId.
     */
    public static byte[] __packDelAccount(int caiyunType, String openId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfInt(caiyunType);
        size += Packer.sizeOfString(openId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        packer.packByte((byte) 3);
        packer.packString(openId);
        return data;
    }

    /**
     * Status-only reply, handled the same way as __unpackSubscribeAccount.
     */
    public static int __unpackDelAccount(ResponseNode _in_response) {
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

    public boolean async_delAccount(int caiyunType, String openId, DelAccountCallback callback) {
        return async_delAccount(caiyunType, openId, callback, 10000, true);
    }

    public boolean async_delAccount(int caiyunType, String openId, DelAccountCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "delAccount", __packDelAccount(caiyunType, openId), callback, _out_timeout, _out_flush);
    }

    /**
     * A string, then an int: tag 3 and openId, tag 2 and param1. Size 3 is the count byte plus two
     * tags.
     */
    public static byte[] __packQueryAccount(String openId, int param1) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfString(openId);
        size += Packer.sizeOfInt(param1);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 3);
        packer.packString(openId);
        packer.packByte((byte) 2);
        packer.packInt(param1);
        return data;
    }

    /**
     * One struct field, read into openAccount by OpenAccount.unpackData, which needs at least
     * eight correctly tagged fields. A mismatch while the status is 0 gives -90006, and
     * openAccount may keep the fields read before it.
     */
    public static int __unpackQueryAccount(ResponseNode _in_response, OpenAccount openAccount) {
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
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            openAccount.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Uses timeout 10000 and flush true, like the other short overloads.
     */
    public boolean async_queryAccount(String openId, int param1, QueryAccountCallback callback) {
        return async_queryAccount(openId, param1, callback, 10000, true);
    }

    public boolean async_queryAccount(String openId, int param1, QueryAccountCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IcOpenAccount", "queryAccount", __packQueryAccount(openId, param1), callback, _out_timeout, _out_flush);
    }
}
