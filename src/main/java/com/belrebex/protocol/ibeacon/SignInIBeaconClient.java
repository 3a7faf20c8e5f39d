/*
 * Client for the remote SignInIBeacon service, shared through a lazily created singleton. Each
 * remote method has three layers. A static __pack method serialises the arguments into an exactly
 * sized byte array, the instance method sends it with invoke() under the service name and the
 * method name, and a static __unpack method turns the ResponseNode into an int return code and
 * fills the caller's out parameter. The short overloads default to a timeout of 10000 with flush
 * set to true. A return of 0 means the transport code and the service's own status were both 0 and
 * the out value decoded.
 */
package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SignInIBeaconClient extends AaceClient {

    /**
     * Guards only the first creation of the singleton; the volatile field below lets later calls
     * read it without taking the lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SignInIBeaconClient uniqInstance;

    /**
     * Double-checked locking: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static SignInIBeaconClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new SignInIBeaconClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    public static byte[] __packVerifyDevice(long orgId, ArrayList<String> deviceIds) {
        Packer packer = new Packer();
        // Size 4 covers the field-count byte, the tag before orgId and the two tag bytes, list
        // then element, before deviceIds; the encoded sizes of the arguments are added below.
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        // A null list is sent as one zero byte and counted as 1, matching the write below.
        if (deviceIds == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(deviceIds.size());
            for (String e0 : deviceIds) {
                size += Packer.sizeOfString(e0);
            }
        }
        // The buffer is exactly the computed size, so any change to the packed fields must also
        // update the size sum above.
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (deviceIds == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(deviceIds.size());
            for (String e0 : deviceIds) {
                packer.packString(e0);
            }
        }
        return data;
    }

    public static int __unpackVerifyDevice(ResponseNode _in_response, ArrayList<String> verifyDeviceIds) {
        // A nonzero transport code is returned as it is, and the response body is not read.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the service's own int status, which becomes the return value;
            // if it cannot be read, the method returns -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The out values are decoded even when that status is nonzero. A decoding failure then
            // returns -90006 only if the status was 0; otherwise the service's nonzero status is
            // kept.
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
                // Appends to the caller's list without clearing it, so strings decoded before a
                // failure stay in it; pass an empty list to get only this response's entries.
                verifyDeviceIds.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int verifyDevice(long orgId, ArrayList<String> deviceIds, ArrayList<String> verifyDeviceIds) {
        return verifyDevice(orgId, deviceIds, verifyDeviceIds, 10000, true);
    }

    public int verifyDevice(long orgId, ArrayList<String> deviceIds, ArrayList<String> verifyDeviceIds, int _out_timeout, boolean _out_flush) {
        // The packed arguments go out under service "SignInIBeacon" and method "verifyDevice", and
        // the response is decoded by the matching static unpack method.
        ResponseNode _in_response = invoke("SignInIBeacon", "verifyDevice", __packVerifyDevice(orgId, deviceIds), _out_timeout, _out_flush);
        return __unpackVerifyDevice(_in_response, verifyDeviceIds);
    }

    public static byte[] __packSaveDevice(long orgId, IBeacon beacon) {
        Packer packer = new Packer();
        // Size 3 is the count byte plus the tags before orgId and beacon. beacon.size() includes
        // the struct's own count and tag bytes, and beacon must not be null because both size()
        // and packData() are called on it.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += beacon.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        beacon.packData(packer);
        return data;
    }

    public static int __unpackSaveDevice(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // Only the status int is read; any further body content is ignored.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public int saveDevice(long orgId, IBeacon beacon) {
        return saveDevice(orgId, beacon, 10000, true);
    }

    /**
     * Follows the same request path as verifyDevice; the result is the transport code, the service
     * status, or -90006 when the status cannot be read.
     */
    public int saveDevice(long orgId, IBeacon beacon, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SignInIBeacon", "saveDevice", __packSaveDevice(orgId, beacon), _out_timeout, _out_flush);
        return __unpackSaveDevice(_in_response);
    }

    public static byte[] __packGetDevice(long orgId, long deviceId) {
        Packer packer = new Packer();
        // Count byte plus one tag for each of the two long arguments.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(deviceId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(deviceId);
        return data;
    }

    public static int __unpackGetDevice(ResponseNode _in_response, IBeacon iBeacon) {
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
            // Fills the caller's IBeacon in place; if decoding fails partway through, fields
            // already decoded remain set.
            iBeacon.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getDevice(long orgId, long deviceId, IBeacon iBeacon) {
        return getDevice(orgId, deviceId, iBeacon, 10000, true);
    }

    public int getDevice(long orgId, long deviceId, IBeacon iBeacon, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SignInIBeacon", "getDevice", __packGetDevice(orgId, deviceId), _out_timeout, _out_flush);
        return __unpackGetDevice(_in_response, iBeacon);
    }

    public static byte[] __packGetIBeaconIds(long orgId) {
        Packer packer = new Packer();
        // Count byte plus the tag before orgId, the only argument.
        int size = 2;
        size += Packer.sizeOfLong(orgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    public static int __unpackGetIBeaconIds(ResponseNode _in_response, ArrayList<String> param1) {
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
            // Requires a response field count of at least 1; fields after the first are neither
            // read nor skipped.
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
                // Appends in the same way as verifyDevice: existing entries in param1 are kept,
                // and the new strings are added after them.
                param1.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getIBeaconIds(long orgId, ArrayList<String> param1) {
        return getIBeaconIds(orgId, param1, 10000, true);
    }

    public int getIBeaconIds(long orgId, ArrayList<String> param1, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SignInIBeacon", "getIBeaconIds", __packGetIBeaconIds(orgId), _out_timeout, _out_flush);
        return __unpackGetIBeaconIds(_in_response, param1);
    }

    public static byte[] __packGenIBeaconId(long orgId, String deviceId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(deviceId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(deviceId);
        return data;
    }

    public static int __unpackGenIBeaconId(ResponseNode _in_response, KfUrlResult urlResult) {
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
            // The single string field reaches urlResult through setValue only if the count and tag
            // checks above pass.
            urlResult.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int genIBeaconId(long orgId, String deviceId, KfUrlResult urlResult) {
        return genIBeaconId(orgId, deviceId, urlResult, 10000, true);
    }

    public int genIBeaconId(long orgId, String deviceId, KfUrlResult urlResult, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SignInIBeacon", "genIBeaconId", __packGenIBeaconId(orgId, deviceId), _out_timeout, _out_flush);
        return __unpackGenIBeaconId(_in_response, urlResult);
    }

    public static byte[] __packSignIn(long orgId, String account, String deviceId, int channel) {
        Packer packer = new Packer();
        // Count byte plus four tags: tag 2 before orgId and channel, string tag 3 before account
        // and deviceId.
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(account);
        size += Packer.sizeOfString(deviceId);
        size += Packer.sizeOfInt(channel);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(account);
        packer.packByte((byte) 3);
        packer.packString(deviceId);
        packer.packByte((byte) 2);
        packer.packInt(channel);
        return data;
    }

    public static int __unpackSignIn(ResponseNode _in_response, SignInResultHolder resultHolder) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The service's int sign-in value is stored in resultHolder; on a decoding failure,
            // setValue is not called by this method.
            resultHolder.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int signIn(long orgId, String account, String deviceId, int channel, SignInResultHolder resultHolder) {
        return signIn(orgId, account, deviceId, channel, resultHolder, 10000, true);
    }

    public int signIn(long orgId, String account, String deviceId, int channel, SignInResultHolder resultHolder, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SignInIBeacon", "signIn", __packSignIn(orgId, account, deviceId, channel), _out_timeout, _out_flush);
        return __unpackSignIn(_in_response, resultHolder);
    }
}
