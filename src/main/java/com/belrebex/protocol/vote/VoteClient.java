/*
 * Synchronous client for the Vote service. Each operation packs its arguments into a byte array
 * sized up front, sends it with invoke using a timeout of 10000 and flush set, and decodes the
 * returned ResponseNode into caller-supplied objects. Decoding goes through response(), which
 * returns null on a nonzero transport retcode and otherwise positions a Packer past the result int
 * and output count, and expect(), which checks one field type tag. A decode failure is reported as
 * -90006, and a successful decode returns 0 whatever result int the server sent.
 */
package com.belrebex.protocol.vote;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VoteClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile VoteClient uniqInstance;

    /**
     * Lazily creates one shared instance. The second null check under the lock stops two racing
     * threads from both constructing it, and the volatile field publishes the finished object to
     * threads that never take the lock.
     */
    public static VoteClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new VoteClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /** The response's packer after its result and output count; null when the call was refused. */
    private static Packer response(ResponseNode _in_response) throws PackException {
        if (_in_response.getRetcode() != 0) {
            return null;
        }
        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // The server's result int is read only to move past it; its value is not used by any
        // caller of this helper.
        packer.unpackInt();
        packer.unpackByte();
        return packer;
    }

    private static void expect(Packer packer, int type) throws PackException {
        // Throws PACK_TYPEMATCH_ERROR (code 5) when the next field's base type differs from the
        // expected tag, which the unpack methods turn into -90006.
        if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    public static byte[] __packCreateVote(VoteInfo vote) {
        Packer packer = new Packer();
        // Two header bytes, a parameter count of one and the struct tag 6, followed by the vote's
        // own encoding. vote.size() must match exactly what vote.packData writes, or the array is
        // left short or overrun.
        byte[] data = new byte[2 + vote.size()];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        vote.packData(packer);
        return data;
    }

    public static int __unpackCreateVote(ResponseNode _in_response, LongHolder voteId) {
        try {
            Packer packer = response(_in_response);
            // On a transport failure the retcode is passed straight back and voteId is never
            // touched.
            if (packer == null) return _in_response.getRetcode();
            expect(packer, 2);
            voteId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int createVote(VoteInfo vote, LongHolder voteId) {
        // The request goes to the Vote service's createVote method; the new id arrives in voteId
        // only when the return value is 0.
        return __unpackCreateVote(invoke("Vote", "createVote", __packCreateVote(vote), 10000, true), voteId);
    }

    public static byte[] __packGetVote(long voteId) {
        Packer packer = new Packer();
        // Two header bytes (a count of one and the long tag 2) plus the encoded id.
        byte[] data = new byte[2 + Packer.sizeOfLong(voteId)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(voteId);
        return data;
    }

    public static int __unpackGetVote(ResponseNode _in_response, VoteInfo vote) {
        try {
            Packer packer = response(_in_response);
            if (packer == null) return _in_response.getRetcode();
            expect(packer, 6);
            // Decodes in place into the caller's VoteInfo, so a failure part way leaves it partly
            // overwritten while the call returns -90006.
            vote.unpackData(packer);
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int getVote(long voteId, VoteInfo vote) {
        return __unpackGetVote(invoke("Vote", "getVote", __packGetVote(voteId), 10000, true), vote);
    }

    public static byte[] __packGetVotes() {
        Packer packer = new Packer();
        // No parameters: the request is a single zero count byte.
        byte[] data = new byte[1];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    public static int __unpackGetVotes(ResponseNode _in_response, ArrayList<VoteInfo> votes) {
        try {
            Packer packer = response(_in_response);
            if (packer == null) return _in_response.getRetcode();
            expect(packer, 4);
            // Entries are appended to the caller's list, which is not cleared first. If one entry
            // fails to decode, the entries before it stay in the list while the call returns
            // -90006.
            for (int i = packer.unpackInt(); i > 0; i--) {
                VoteInfo vote = new VoteInfo();
                vote.unpackData(packer);
                votes.add(vote);
            }
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int getVotes(ArrayList<VoteInfo> votes) {
        return __unpackGetVotes(invoke("Vote", "getVotes", __packGetVotes(), 10000, true), votes);
    }

    public static byte[] __packDoVote(long voteId, ArrayList<Long> optionIds) {
        Packer packer = new Packer();
        // Four tag bytes (parameter count, the long's type, and the list and element types) plus
        // the encoded values. optionIds must not be null, since it is sized and iterated directly.
        // For two ids the size is 4 + sizeOfLong(voteId) + sizeOfInt(2) + sizeOfLong of each id.
        int size = 4 + Packer.sizeOfLong(voteId) + Packer.sizeOfInt(optionIds.size());
        for (Long e0 : optionIds) {
            size += Packer.sizeOfLong(e0);
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(voteId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packInt(optionIds.size());
        for (Long e0 : optionIds) {
            packer.packLong(e0);
        }
        return data;
    }

    public static int __unpackDoVote(ResponseNode _in_response, VoteInfo vote) {
        // doVote answers with a single vote struct, the same shape as getVote, so its decoding is
        // reused unchanged.
        return __unpackGetVote(_in_response, vote);
    }

    public int doVote(long voteId, ArrayList<Long> optionIds, VoteInfo vote) {
        return __unpackDoVote(invoke("Vote", "doVote", __packDoVote(voteId, optionIds), 10000, true), vote);
    }
}
