/*
 * Client singleton for the WorkingTrack service, with three calls: addContrail,
 * getReceivedContrails and getContrail. Each call packs its arguments with a static __pack method
 * and sends them through the inherited invoke(), with a timeout argument of 10000 and flush set.
 * It then hands the ResponseNode to a static __unpack method that fills the caller's output
 * object. An __unpack method returns the transport retcode when that code is nonzero. Otherwise it
 * returns the int at the start of the response body, or -90006 when the body fails to decode.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class WorkingTrackClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WorkingTrackClient uniqInstance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from both constructing
     * one.
     */
    public static WorkingTrackClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new WorkingTrackClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packAddContrail(ContrailInfo info) {
        Packer packer = new Packer();
        // Two header bytes, the argument count (1) and the argument's type tag (6, a struct), come
        // before the struct's own bytes.
        byte[] data = new byte[2 + info.size()];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        info.packData(packer);
        return data;
    }

    public static int __unpackAddContrail(ResponseNode _in_response, LongHolder contrailId) {
        int result = _in_response.getRetcode();
        // A nonzero transport code is returned as it is, and contrailId is left untouched.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the service's own result code, followed by an output block that
            // must declare at least one field, with the first tagged 2.
            result = packer.unpackInt();
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            contrailId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            // Any decode failure, including a short body or a mismatched tag, is reported as
            // -90006 in place of the service result.
            return -90006;
        }
        return result;
    }

    public int addContrail(ContrailInfo info, LongHolder contrailId) {
        ResponseNode _in_response = invoke("WorkingTrack", "addContrail", __packAddContrail(info), 10000, true);
        return __unpackAddContrail(_in_response, contrailId);
    }

    public static byte[] __packGetReceivedContrails(long lastTime, int pageSize) {
        Packer packer = new Packer();
        // One count byte plus two type bytes, plus the variable sizes of the long and int values.
        byte[] data = new byte[3 + Packer.sizeOfLong(lastTime) + Packer.sizeOfInt(pageSize)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(lastTime);
        packer.packByte((byte) 2);
        packer.packInt(pageSize);
        return data;
    }

    public static int __unpackGetReceivedContrails(ResponseNode _in_response, ContrailInfoList contrails) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The list struct is decoded in place into the caller's object, so on failure that
            // object may already hold some overwritten fields.
            contrails.unpackData(packer);
        } catch (PackException ex) {
            return -90006;
        }
        return result;
    }

    public int getReceivedContrails(long lastTime, int pageSize, ContrailInfoList contrails) {
        ResponseNode _in_response = invoke("WorkingTrack", "getReceivedContrails", __packGetReceivedContrails(lastTime, pageSize), 10000, true);
        return __unpackGetReceivedContrails(_in_response, contrails);
    }

    public static byte[] __packGetContrail(long contrailId) {
        Packer packer = new Packer();
        byte[] data = new byte[2 + Packer.sizeOfLong(contrailId)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(contrailId);
        return data;
    }

    public static int __unpackGetContrail(ResponseNode _in_response, ContrailInfo info) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            info.unpackData(packer);
        } catch (PackException ex) {
            return -90006;
        }
        return result;
    }

    public int getContrail(long contrailId, ContrailInfo info) {
        ResponseNode _in_response = invoke("WorkingTrack", "getContrail", __packGetContrail(contrailId), 10000, true);
        return __unpackGetContrail(_in_response, info);
    }
}
