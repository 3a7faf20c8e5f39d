/*
 * Packs the arguments into one request buffer, invokes the named service method through
 * AaceManager, and unpacks the reply. A non-zero transport code or result code is thrown as
 * AceException.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.core.exception.AceException;

/**
 * One call of a server service method whose arguments are longs, booleans, strings or structs,
 * and whose reply is the result code and at most one boolean, long or string.
 */
public class AaceCall {
    private static final int TIMEOUT = 15000;

    public static Object call(String service, String method, Object... args) throws Exception {
        // The size is one byte for the argument count plus, per argument, one type-tag byte and
        // the packed value. For ("x", 5L) that is 1 + (1 + sizeOfString("x")) + (1 +
        // sizeOfLong(5)).
        int size = 1;
        for (Object arg : args) {
            size += 1 + (arg instanceof Long ? Packer.sizeOfLong((Long) arg) : arg instanceof Boolean ? 1
                    : arg instanceof String ? Packer.sizeOfString((String) arg) : ((PackStruct) arg).size());
        }
        byte[] data = new byte[size];
        Packer packer = new Packer();
        packer.startPack(data);
        packer.packByte((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long) {
                packer.packByte((byte) 2);
                packer.packLong((Long) arg);
            } else if (arg instanceof Boolean) {
                packer.packByte((byte) 1);
                packer.packBool((Boolean) arg);
            } else if (arg instanceof String) {
                packer.packByte((byte) 3);
                packer.packString((String) arg);
            } else {
                // Any argument that is not a Long, Boolean or String must be a PackStruct, or the
                // cast throws ClassCastException. The struct packs its own fields.
                packer.packByte((byte) 6);
                ((PackStruct) arg).packData(packer);
            }
        }
        ResponseNode response = AaceManager.getInstance().invoke(service, method, data, TIMEOUT, true);
        if (response.getRetcode() != 0) {
            throw new AceException(response.getRetcode());
        }
        Packer reply = new Packer();
        reply.startUnpack(response.getRspdata());
        try {
            int result = reply.unpackInt();
            if (result != 0) {
                throw new AceException(result);
            }
            // A value count below 1 means the method returns nothing, giving null.
            if (reply.unpackByte() < 1) {
                return null;
            }
            byte type = reply.unpackFieldType().baseType;
            if (Packer.matchType(type, (byte) 1)) {
                return reply.unpackBool();
            }
            // A value that is neither a bool nor a long is read as a string. A reply too short or
            // malformed raises PackException, which returns null instead of throwing.
            return Packer.matchType(type, (byte) 2) ? (Object) reply.unpackLong() : reply.unpackString();
        } catch (PackException e) {
            return null;
        }
    }
}
