/*
 * Client for the Traffic service's checkTrafficExpired, giveTraffic and sendTraffic calls. Each
 * call has a static __pack method that sizes and fills the request buffer, a blocking method that
 * sends it through the inherited invoke, and a static __unpack method that turns the ResponseNode
 * into an int result and fills any output argument. The short overloads pass a timeout of 10000
 * and flush true. get() returns one lazily created shared instance.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class TrafficClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile TrafficClient uniqInstance;

    /**
     * Double-checked creation under the lock; finally releases the lock even if the constructor
     * throws, and the volatile field lets other threads see a fully built instance.
     */
    public static TrafficClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new TrafficClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    public static byte[] __packCheckTrafficExpired(long code) {
        Packer packer = new Packer();
        // 2 is the field-count byte 1 plus the type byte before code; sizeOfLong adds the value's
        // own bytes.
        int size = 2;
        size += Packer.sizeOfLong(code);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(code);
        return data;
    }

    public static int __unpackCheckTrafficExpired(ResponseNode _in_response, GiveDetail detail) {
        int result = _in_response.getRetcode();
        // A nonzero transport retcode is passed back unchanged and the body is never read.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body opens with the service's int result; if even that cannot be read the call
            // reports -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The single output's type byte must match 6 before GiveDetail reads its own field
            // count and fields from the same packer.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            detail.unpackData(packer);
        } catch (PackException ex) {
            // Output decode errors become -90006 only when the service reported 0; otherwise the
            // nonzero service result is returned, and detail may be partly filled.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int checkTrafficExpired(long code, GiveDetail detail) {
        return checkTrafficExpired(code, detail, 10000, true);
    }

    public int checkTrafficExpired(long code, GiveDetail detail, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("Traffic", "checkTrafficExpired", __packCheckTrafficExpired(code), _out_timeout, _out_flush);
        return __unpackCheckTrafficExpired(_in_response, detail);
    }

    public static byte[] __packGiveTraffic(long code, int month) {
        Packer packer = new Packer();
        // 3 is the field-count byte 2 plus one type byte each for code and month.
        int size = 3;
        size += Packer.sizeOfLong(code);
        size += Packer.sizeOfInt(month);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(code);
        packer.packByte((byte) 2);
        packer.packInt(month);
        return data;
    }

    public static int __unpackGiveTraffic(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // giveTraffic has no outputs, so only the service's int result is read and any bytes after
        // it are ignored.
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public int giveTraffic(long code, int month) {
        return giveTraffic(code, month, 10000, true);
    }

    public int giveTraffic(long code, int month, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("Traffic", "giveTraffic", __packGiveTraffic(code, month), _out_timeout, _out_flush);
        return __unpackGiveTraffic(_in_response);
    }

    public static byte[] __packSendTraffic(String title, int count, long issetize, ArrayList<String> recipients) {
        Packer packer = new Packer();
        // 6 is the count byte, the type bytes before title, count and issetize, and the two bytes
        // 4 and 3 written before the recipients list: 1 + 3 + 2.
        int size = 6;
        size += Packer.sizeOfString(title);
        size += Packer.sizeOfInt(count);
        size += Packer.sizeOfLong(issetize);
        // A null list costs one byte, matching the single 0 written in place of its length;
        // otherwise the length and every string are counted.
        if (recipients == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(recipients.size());
            for (String e0 : recipients) {
                size += Packer.sizeOfString(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(title);
        packer.packByte((byte) 2);
        packer.packInt(count);
        packer.packByte((byte) 2);
        packer.packLong(issetize);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        // A non-null list, even an empty one, goes out as an int length followed by each string in
        // list order.
        if (recipients == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(recipients.size());
            for (String e0 : recipients) {
                packer.packString(e0);
            }
        }
        return data;
    }

    public static int __unpackSendTraffic(ResponseNode _in_response, LongHolder sentId) {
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
            // sentId is set only after this type check passes; any decode error turns a successful
            // service result into -90006.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            sentId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int sendTraffic(String title, int count, long issetize, ArrayList<String> recipients, LongHolder sentId) {
        return sendTraffic(title, count, issetize, recipients, sentId, 10000, true);
    }

    public int sendTraffic(String title, int count, long issetize, ArrayList<String> recipients, LongHolder sentId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("Traffic", "sendTraffic", __packSendTraffic(title, count, issetize, recipients), _out_timeout, _out_flush);
        return __unpackSendTraffic(_in_response, sentId);
    }
}
