/*
 * Calls the Pedometer service through the inherited invoke, always with 10000 as the timeout
 * argument and the flush flag set. Each public method packs its arguments into a byte array sized
 * up front: a count byte, then a type byte before every argument. It then invokes the named remote
 * method and decodes the reply. A reply is read as a transport return code, then an int result
 * from the server, then any output fields. A nonzero return code is passed straight back, and a
 * decoding failure becomes -90006 only when the server's result was 0.
 */
package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.pedometer.model.PedometerItem;

import java.util.ArrayList;

/**
 * The step counter's AACE service "Pedometer": uploads, my rank, leaderboards, share links and
 * whether I take part in the ranking.
 */
public class PedometerClient extends AaceClient {
    /**
     * Created eagerly during class initialization, so get needs no locking.
     */
    private static final PedometerClient INSTANCE = new PedometerClient();

    public static PedometerClient get() {
        return INSTANCE;
    }

    public int uploadSteps(int incrSteps, long timestamp) {
        Packer packer = new Packer();
        // Three bytes: the argument count and one type byte for each of the two arguments.
        byte[] data = new byte[3 + Packer.sizeOfInt(incrSteps) + Packer.sizeOfLong(timestamp)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(incrSteps);
        packer.packByte((byte) 2);
        packer.packLong(timestamp);
        // Passing null as the output means only the server's result int is read from the reply.
        return unpackResult(invoke("Pedometer", "uploadSteps", data, 10000, true), null);
    }

    public int getStepRank(long orgId, StepDataList stepDataList) {
        Packer packer = new Packer();
        byte[] data = new byte[2 + Packer.sizeOfLong(orgId)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return unpackResult(invoke("Pedometer", "getStepRank", data, 10000, true), stepDataList);
    }

    public int queryLeaderboard(LeaderboardParam param, ArrayList<PedometerItem> items) {
        Packer packer = new Packer();
        // Two bytes cover the argument count and the struct type byte 6; param.size covers
        // everything param.packData writes.
        byte[] data = new byte[2 + param.size()];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        param.packData(packer);
        ResponseNode response = invoke("Pedometer", "queryLeaderboard", data, 10000, true);
        int result = response.getRetcode();
        // A transport failure returns before any reply bytes are read, leaving items untouched.
        if (result != 0) return result;
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            // The reply must hold at least one output field, and that field must be a list (tag
            // 4).
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count = packer.unpackInt();
            // Counts outside 0 to 10485760 are rejected before looping, so a corrupt count cannot
            // drive a huge loop.
            if (count > 10485760 || count < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Items are appended to the caller's list without clearing it; if one item fails to
            // decode, the ones read before it stay in the list.
            for (int i = 0; i < count; ++i) {
                PedometerItem item = new PedometerItem();
                item.unpackData(packer);
                items.add(item);
            }
        } catch (PackException ex) {
            // A decode error only overrides a zero result; a nonzero server result is returned as
            // is.
            if (result == 0) return -90006;
        }
        return result;
    }

    public int getShareUrl(int position, int steps, int type, KfUrlResult url) {
        Packer packer = new Packer();
        byte[] data = new byte[4 + Packer.sizeOfInt(position) + Packer.sizeOfInt(steps) + Packer.sizeOfInt(type)];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packInt(position);
        packer.packByte((byte) 2);
        packer.packInt(steps);
        packer.packByte((byte) 2);
        packer.packInt(type);
        ResponseNode response = invoke("Pedometer", "getShareUrl", data, 10000, true);
        int result = response.getRetcode();
        if (result != 0) return result;
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Tag 3 is the one the code uses for strings; the decoded string is stored in url.
            url.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }
        return result;
    }

    public int getAddRank(MutableBoolean addRank) {
        // The single zero byte is an argument count of zero, since this call sends no arguments.
        ResponseNode response = invoke("Pedometer", "getAddRank", new byte[]{0}, 10000, true);
        int result = response.getRetcode();
        if (result != 0) return result;
        Packer packer = new Packer();
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            addRank.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }
        return result;
    }

    public int setAddRank(boolean addRank) {
        Packer packer = new Packer();
        // Three bytes: the count, the bool type tag 1, and one byte for the value itself.
        byte[] data = new byte[3];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 1);
        packer.packBool(addRank);
        return unpackResult(invoke("Pedometer", "setAddRank", data, 10000, true), null);
    }

    /**
     * Decodes replies whose output is either nothing or one struct. out is filled only when
     * non-null, and it must arrive as a struct field (tag 6).
     */
    private static int unpackResult(ResponseNode response, PackStruct out) {
        int result = response.getRetcode();
        if (result != 0) return result;
        Packer packer = new Packer();
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            if (out != null) {
                if (packer.unpackByte() < 1)
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                out.unpackData(packer);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }
        return result;
    }
}
