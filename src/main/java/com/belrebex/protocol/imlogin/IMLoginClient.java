/*
 * Client for the "IMLogin" service. Each remote method has a static __pack method that builds the
 * request bytes, a static __unpack method that turns the reply into a status code plus outputs,
 * and call methods that join the two. newTokenLogin and openApp block on invoke and return the
 * status directly. Every other method hands its request to asyncCall, and callback classes such as
 * CheckcodeLoginCallback call the matching __unpack method when the reply arrives. Overloads
 * without timeout arguments pass 10000 and true. Each request is a field-count byte followed by
 * tag-and-value pairs in a buffer sized up front, so the size sum and the pack calls must change
 * together.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class IMLoginClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Written only while uniqLock_ is held. It is volatile so that a thread which skips the lock
     * in get still sees a fully constructed instance.
     */
    private static volatile IMLoginClient uniqInstance;

    /**
     * Lazily creates the shared client with double-checked locking. After the first successful
     * call, callers never touch the lock.
     */
    public static IMLoginClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            // Checked again under the lock because another thread may have created the instance
            // between the first check and lock(). Without this check two clients could be built.
            if (uniqInstance == null) {
                uniqInstance = new IMLoginClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Builds the newTokenLogin request from four strings and two ints. The other __pack methods
     * follow the same steps: sum the size, allocate exactly that many bytes, then write the count
     * and each tag and value.
     */
    public static byte[] __packNewTokenLogin(String mobile, String loginToken, String param2, String hwToken, int caiyunType, int connectType) {
        Packer packer = new Packer();
        // 7 is one field-count byte plus six tag bytes, one per field. The sizeOf helpers add the
        // value lengths, so adding a field means raising both this constant and the count byte
        // below.
        int size = 7;
        size += Packer.sizeOfString(mobile);
        size += Packer.sizeOfString(loginToken);
        size += Packer.sizeOfString(param2);
        size += Packer.sizeOfString(hwToken);
        size += Packer.sizeOfInt(caiyunType);
        size += Packer.sizeOfInt(connectType);
        byte[] data = new byte[size];
        packer.startPack(data);
        // The count 6 goes first, then each field as its tag byte and value in parameter order.
        // Strings are preceded by 3 and ints by 2, the same tags the unpack side checks with
        // matchType.
        packer.packByte((byte) 6);
        packer.packByte((byte) 3);
        packer.packString(mobile);
        packer.packByte((byte) 3);
        packer.packString(loginToken);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 3);
        packer.packString(hwToken);
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        packer.packByte((byte) 2);
        packer.packInt(connectType);
        return data;
    }

    /**
     * Decodes a newTokenLogin reply into loginStruct and returns the status. The other __unpack
     * methods share this order of checks.
     */
    public static int __unpackNewTokenLogin(ResponseNode _in_response, LoginStruct loginStruct) {
        int result = _in_response.getRetcode();
        // A nonzero transport retcode is returned unchanged and the payload is never read, so
        // loginStruct keeps its initial state.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the server's own int result, which becomes the return value
            // unless decoding later fails.
            result = packer.unpackInt();
        } catch (PackException ex) {
            // -90006 reports a body too short or malformed to yield even the result int.
            return -90006;
        }

        try {
            // After the result comes an output count. A count below 1 means no LoginStruct was
            // sent.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            loginStruct.unpackData(packer);
        } catch (PackException ex) {
            // A decode error overrides only a successful result. Result 5 with no output still
            // returns 5, while result 0 with a broken struct returns -90006 and may leave
            // loginStruct partly filled.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking overload that uses the default timeout 10000 and flush true.
     */
    public int newTokenLogin(String mobile, String loginToken, String param2, String hwToken, int caiyunType, int connectType, LoginStruct loginStruct) {
        return newTokenLogin(mobile, loginToken, param2, hwToken, caiyunType, connectType, loginStruct, 10000, true);
    }

    public int newTokenLogin(String mobile, String loginToken, String param2, String hwToken, int caiyunType, int connectType, LoginStruct loginStruct, int _out_timeout, boolean _out_flush) {
        // invoke waits for the reply instead of taking a callback, so the decoded status is
        // returned straight to the caller.
        ResponseNode _in_response = invoke("IMLogin", "newTokenLogin", __packNewTokenLogin(mobile, loginToken, param2, hwToken, caiyunType, connectType), _out_timeout, _out_flush);
        return __unpackNewTokenLogin(_in_response, loginStruct);
    }

    /**
     * Builds the newPasswdLogin request. It has seven fields, including a nested GuardDevice and a
     * boolean.
     */
    public static byte[] __packNewPasswdLogin(String account, String password, String param2, GuardDevice device, boolean isForce, int siteId, String loginExtra) {
        Packer packer = new Packer();
        // 8 is one count byte plus seven tag bytes.
        int size = 8;
        size += Packer.sizeOfString(account);
        size += Packer.sizeOfString(password);
        size += Packer.sizeOfString(param2);
        // device.size() already counts the nested record's own count byte and tags. Only its outer
        // tag 6 is part of the 8.
        size += device.size();
        // One byte for the isForce value, counted directly because no sizeOf call is made for it.
        size += 1;
        size += Packer.sizeOfInt(siteId);
        size += Packer.sizeOfString(loginExtra);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 7);
        packer.packByte((byte) 3);
        packer.packString(account);
        packer.packByte((byte) 3);
        packer.packString(password);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 6);
        // device must be non-null, since both size() and packData are called on it.
        device.packData(packer);
        packer.packByte((byte) 1);
        packer.packBool(isForce);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        packer.packByte((byte) 3);
        packer.packString(loginExtra);
        return data;
    }

    /**
     * Decodes a newPasswdLogin reply exactly like __unpackNewTokenLogin, filling login with the
     * returned struct.
     */
    public static int __unpackNewPasswdLogin(ResponseNode _in_response, LoginStruct login) {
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
            login.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Returns whatever asyncCall reports. The reply itself reaches callback later, not this call.
     */
    public boolean async_newPasswdLogin(String account, String password, String param2, GuardDevice device, boolean isForce, int siteId, String loginExtra, NewPasswdLoginCallback callback) {
        return async_newPasswdLogin(account, password, param2, device, isForce, siteId, loginExtra, callback, 10000, true);
    }

    public boolean async_newPasswdLogin(String account, String password, String param2, GuardDevice device, boolean isForce, int siteId, String loginExtra, NewPasswdLoginCallback callback, int _out_timeout, boolean _out_flush) {
        // The request bytes are built before asyncCall runs, so a null device throws here on the
        // calling thread.
        return asyncCall("IMLogin", "newPasswdLogin", __packNewPasswdLogin(account, password, param2, device, isForce, siteId, loginExtra), callback, _out_timeout, _out_flush);
    }

    /**
     * Same layout as the newPasswdLogin request without isForce: 7 is one count byte plus six
     * tags, with the GuardDevice nested after param2.
     */
    public static byte[] __packCheckcodeLogin(String account, String checkCode, String param2, GuardDevice device, int siteId, String loginExtra) {
        Packer packer = new Packer();
        int size = 7;
        size += Packer.sizeOfString(account);
        size += Packer.sizeOfString(checkCode);
        size += Packer.sizeOfString(param2);
        size += device.size();
        size += Packer.sizeOfInt(siteId);
        size += Packer.sizeOfString(loginExtra);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 6);
        packer.packByte((byte) 3);
        packer.packString(account);
        packer.packByte((byte) 3);
        packer.packString(checkCode);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 6);
        device.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        packer.packByte((byte) 3);
        packer.packString(loginExtra);
        return data;
    }

    /**
     * Called by CheckcodeLoginCallback. It decodes the same way as __unpackNewTokenLogin.
     */
    public static int __unpackCheckcodeLogin(ResponseNode _in_response, LoginStruct loginStruct) {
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
            loginStruct.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_checkcodeLogin(String account, String checkCode, String param2, GuardDevice device, int siteId, String loginExtra, CheckcodeLoginCallback callback) {
        return async_checkcodeLogin(account, checkCode, param2, device, siteId, loginExtra, callback, 10000, true);
    }

    public boolean async_checkcodeLogin(String account, String checkCode, String param2, GuardDevice device, int siteId, String loginExtra, CheckcodeLoginCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "checkcodeLogin", __packCheckcodeLogin(account, checkCode, param2, device, siteId, loginExtra), callback, _out_timeout, _out_flush);
    }

    /**
     * 5 is one count byte plus four tags: one string, two ints, one string.
     */
    public static byte[] __packGetCheckCode(String phoneNum, int codeType, int siteId, String param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfString(phoneNum);
        size += Packer.sizeOfInt(codeType);
        size += Packer.sizeOfInt(siteId);
        size += Packer.sizeOfString(param3);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(phoneNum);
        packer.packByte((byte) 2);
        packer.packInt(codeType);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        packer.packByte((byte) 3);
        packer.packString(param3);
        return data;
    }

    /**
     * Reads a single string output into the ses holder. After a nonzero retcode the holder is left
     * as the caller created it.
     */
    public static int __unpackGetCheckCode(ResponseNode _in_response, KfUrlResult ses) {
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
            // The output must carry tag 3, the tag the packers write before strings.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ses.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getCheckCode(String phoneNum, int codeType, int siteId, String param3, GetCheckCodeCallback callback) {
        return async_getCheckCode(phoneNum, codeType, siteId, param3, callback, 10000, true);
    }

    public boolean async_getCheckCode(String phoneNum, int codeType, int siteId, String param3, GetCheckCodeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "getCheckCode", __packGetCheckCode(phoneNum, codeType, siteId, param3), callback, _out_timeout, _out_flush);
    }

    /**
     * 3 is one count byte plus the two string tags.
     */
    public static byte[] __packScanTwoDimensionCode(String strId, String host) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfString(strId);
        size += Packer.sizeOfString(host);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 3);
        packer.packString(strId);
        packer.packByte((byte) 3);
        packer.packString(host);
        return data;
    }

    /**
     * Decodes the reply exactly like __unpackGetCheckCode, storing the one string output in desc.
     */
    public static int __unpackScanTwoDimensionCode(ResponseNode _in_response, KfUrlResult desc) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            desc.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_scanTwoDimensionCode(String strId, String host, ScanTwoDimensionCodeCallback callback) {
        return async_scanTwoDimensionCode(strId, host, callback, 10000, true);
    }

    public boolean async_scanTwoDimensionCode(String strId, String host, ScanTwoDimensionCodeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "scanTwoDimensionCode", __packScanTwoDimensionCode(strId, host), callback, _out_timeout, _out_flush);
    }

    /**
     * 4 is one count byte plus tags for two strings and an int.
     */
    public static byte[] __packTwoDimensionCodeConfirm(String strId, String host, int siteId) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfString(strId);
        size += Packer.sizeOfString(host);
        size += Packer.sizeOfInt(siteId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 3);
        packer.packString(strId);
        packer.packByte((byte) 3);
        packer.packString(host);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        return data;
    }

    /**
     * Reads no outputs: the status is the retcode or the server's result int, and any bytes after
     * it are ignored.
     */
    public static int __unpackTwoDimensionCodeConfirm(ResponseNode _in_response) {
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

    public boolean async_twoDimensionCodeConfirm(String strId, String host, int siteId, TwoDimensionCodeConfirmCallback callback) {
        return async_twoDimensionCodeConfirm(strId, host, siteId, callback, 10000, true);
    }

    public boolean async_twoDimensionCodeConfirm(String strId, String host, int siteId, TwoDimensionCodeConfirmCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "twoDimensionCodeConfirm", __packTwoDimensionCodeConfirm(strId, host, siteId), callback, _out_timeout, _out_flush);
    }

    /**
     * 2 is one count byte plus the single int tag.
     */
    public static byte[] __packGetGuardDevice(int siteId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfInt(siteId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        return data;
    }

    /**
     * Decodes a list of GuardDevice records into devices, appending after any entries the list
     * already holds.
     */
    public static int __unpackGetGuardDevice(ResponseNode _in_response, ArrayList<GuardDevice> devices) {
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
            // Tag 4 precedes the list, and the list's element count follows as an int.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // A negative count or one above 10485760 is rejected before the loop, so a corrupt
            // length cannot start a huge loop. With result 0 it becomes -90006.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Each element carries its own count byte and tags, which GuardDevice.unpackData
            // reads. Elements decoded before a failure stay in devices.
            for (int i0 = 0; i0 < count0; ++i0) {
                GuardDevice value1 = new GuardDevice();
                value1.unpackData(packer);
                devices.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getGuardDevice(int siteId, GetGuardDeviceCallback callback) {
        return async_getGuardDevice(siteId, callback, 10000, true);
    }

    public boolean async_getGuardDevice(int siteId, GetGuardDeviceCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "getGuardDevice", __packGetGuardDevice(siteId), callback, _out_timeout, _out_flush);
    }

    /**
     * 3 is one count byte plus the int tag and the string tag.
     */
    public static byte[] __packDelGuardDevice(int siteId, String id) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfInt(siteId);
        size += Packer.sizeOfString(id);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        packer.packByte((byte) 3);
        packer.packString(id);
        return data;
    }

    /**
     * Reads no outputs. Only the retcode, the result int, or -90006 for an unreadable int can come
     * back.
     */
    public static int __unpackDelGuardDevice(ResponseNode _in_response) {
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

    public boolean async_delGuardDevice(int siteId, String id, DelGuardDeviceCallback callback) {
        return async_delGuardDevice(siteId, id, callback, 10000, true);
    }

    public boolean async_delGuardDevice(int siteId, String id, DelGuardDeviceCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "delGuardDevice", __packDelGuardDevice(siteId, id), callback, _out_timeout, _out_flush);
    }

    /**
     * 5 is one count byte plus four tags. The nested device contributes its own bytes through
     * size().
     */
    public static byte[] __packVerifyLoginCheckCode(String phoneNum, String checkCode, GuardDevice device, int siteId) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfString(phoneNum);
        size += Packer.sizeOfString(checkCode);
        size += device.size();
        size += Packer.sizeOfInt(siteId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(phoneNum);
        packer.packByte((byte) 3);
        packer.packString(checkCode);
        packer.packByte((byte) 6);
        device.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        return data;
    }

    /**
     * Reads no outputs, like __unpackDelGuardDevice.
     */
    public static int __unpackVerifyLoginCheckCode(ResponseNode _in_response) {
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

    public boolean async_verifyLoginCheckCode(String phoneNum, String checkCode, GuardDevice device, int siteId, VerifyLoginCheckCodeCallback callback) {
        return async_verifyLoginCheckCode(phoneNum, checkCode, device, siteId, callback, 10000, true);
    }

    public boolean async_verifyLoginCheckCode(String phoneNum, String checkCode, GuardDevice device, int siteId, VerifyLoginCheckCodeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "verifyLoginCheckCode", __packVerifyLoginCheckCode(phoneNum, checkCode, device, siteId), callback, _out_timeout, _out_flush);
    }

    /**
     * 3 is one count byte plus the string tag and the int tag.
     */
    public static byte[] __packGetUidOrgInfo(String uid, int siteId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfString(uid);
        size += Packer.sizeOfInt(siteId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        return data;
    }

    /**
     * Same list decoding as __unpackGetGuardDevice, with the same 0 to 10485760 count bound, but
     * the elements are UidOrgInfo.
     */
    public static int __unpackGetUidOrgInfo(ResponseNode _in_response, ArrayList<UidOrgInfo> uidOrgInfos) {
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
                UidOrgInfo value1 = new UidOrgInfo();
                value1.unpackData(packer);
                uidOrgInfos.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getUidOrgInfo(String uid, int siteId, GetUidOrgInfoCallback callback) {
        return async_getUidOrgInfo(uid, siteId, callback, 10000, true);
    }

    public boolean async_getUidOrgInfo(String uid, int siteId, GetUidOrgInfoCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "getUidOrgInfo", __packGetUidOrgInfo(uid, siteId), callback, _out_timeout, _out_flush);
    }

    /**
     * 6 is one count byte plus five tags. param4 is a nested GuardDevice and must be non-null.
     */
    public static byte[] __packOpenApp(String phone, int siteId, String param2, int param3, GuardDevice param4) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfString(phone);
        size += Packer.sizeOfInt(siteId);
        size += Packer.sizeOfString(param2);
        size += Packer.sizeOfInt(param3);
        size += param4.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 3);
        packer.packString(phone);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 2);
        packer.packInt(param3);
        packer.packByte((byte) 6);
        param4.packData(packer);
        return data;
    }

    /**
     * Reads no outputs. The status is the retcode or the server's result int.
     */
    public static int __unpackOpenApp(ResponseNode _in_response) {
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

    /**
     * Blocking like newTokenLogin, using the default timeout 10000 and flush true.
     */
    public int openApp(String phone, int siteId, String param2, int param3, GuardDevice param4) {
        return openApp(phone, siteId, param2, param3, param4, 10000, true);
    }

    public int openApp(String phone, int siteId, String param2, int param3, GuardDevice param4, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("IMLogin", "openApp", __packOpenApp(phone, siteId, param2, param3, param4), _out_timeout, _out_flush);
        return __unpackOpenApp(_in_response);
    }

    /**
     * 7 is one count byte plus six tags: four strings, the nested guardDevice and siteId.
     */
    public static byte[] __packVerifyCheckCode(String phoneNum, String ses, String param2, String territoryCode, GuardDevice guardDevice, int siteId) {
        Packer packer = new Packer();
        int size = 7;
        size += Packer.sizeOfString(phoneNum);
        size += Packer.sizeOfString(ses);
        size += Packer.sizeOfString(param2);
        size += Packer.sizeOfString(territoryCode);
        size += guardDevice.size();
        size += Packer.sizeOfInt(siteId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 6);
        packer.packByte((byte) 3);
        packer.packString(phoneNum);
        packer.packByte((byte) 3);
        packer.packString(ses);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 3);
        packer.packString(territoryCode);
        packer.packByte((byte) 6);
        guardDevice.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(siteId);
        return data;
    }

    /**
     * Reads no outputs. The status is the retcode or the server's result int.
     */
    public static int __unpackVerifyCheckCode(ResponseNode _in_response) {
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

    public boolean async_verifyCheckCode(String phoneNum, String ses, String param2, String territoryCode, GuardDevice guardDevice, int siteId, VerifyCheckCodeCallback callback) {
        return async_verifyCheckCode(phoneNum, ses, param2, territoryCode, guardDevice, siteId, callback, 10000, true);
    }

    public boolean async_verifyCheckCode(String phoneNum, String ses, String param2, String territoryCode, GuardDevice guardDevice, int siteId, VerifyCheckCodeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "verifyCheckCode", __packVerifyCheckCode(phoneNum, ses, param2, territoryCode, guardDevice, siteId), callback, _out_timeout, _out_flush);
    }

    /**
     * 4 is one count byte plus three string tags.
     */
    public static byte[] __packModifyPasswd(String param0, String param1, String sec) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfString(param0);
        size += Packer.sizeOfString(param1);
        size += Packer.sizeOfString(sec);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 3);
        packer.packString(param0);
        packer.packByte((byte) 3);
        packer.packString(param1);
        packer.packByte((byte) 3);
        packer.packString(sec);
        return data;
    }

    /**
     * Reads no outputs. The status is the retcode or the server's result int.
     */
    public static int __unpackModifyPasswd(ResponseNode _in_response) {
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

    public boolean async_modifyPasswd(String param0, String param1, String sec, ModifyPasswdCallback callback) {
        return async_modifyPasswd(param0, param1, sec, callback, 10000, true);
    }

    public boolean async_modifyPasswd(String param0, String param1, String sec, ModifyPasswdCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "modifyPasswd", __packModifyPasswd(param0, param1, sec), callback, _out_timeout, _out_flush);
    }

    /**
     * 6 is one count byte plus five tags: four strings and the nested device last.
     */
    public static byte[] __packRegistUser(String account, String checkCode, String param2, String invitationCode, GuardDevice device) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfString(account);
        size += Packer.sizeOfString(checkCode);
        size += Packer.sizeOfString(param2);
        size += Packer.sizeOfString(invitationCode);
        size += device.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 3);
        packer.packString(account);
        packer.packByte((byte) 3);
        packer.packString(checkCode);
        packer.packByte((byte) 3);
        packer.packString(param2);
        packer.packByte((byte) 3);
        packer.packString(invitationCode);
        packer.packByte((byte) 6);
        device.packData(packer);
        return data;
    }

    /**
     * Reads no outputs. The status is the retcode or the server's result int.
     */
    public static int __unpackRegistUser(ResponseNode _in_response) {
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

    public boolean async_registUser(String account, String checkCode, String param2, String invitationCode, GuardDevice device, RegistUserCallback callback) {
        return async_registUser(account, checkCode, param2, invitationCode, device, callback, 10000, true);
    }

    /**
     * Packs the request on the calling thread and then queues it through asyncCall. The registUser
     * status later reaches callback.
     */
    public boolean async_registUser(String account, String checkCode, String param2, String invitationCode, GuardDevice device, RegistUserCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IMLogin", "registUser", __packRegistUser(account, checkCode, param2, invitationCode, device), callback, _out_timeout, _out_flush);
    }
}
