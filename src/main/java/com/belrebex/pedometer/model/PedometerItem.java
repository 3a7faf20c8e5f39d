/*
 * Serializes one leaderboard row in a tagged binary format: a field-count byte, then for each
 * field a type byte and its value. unpackData reads the four fields in a fixed order, fails on too
 * few fields or on a type mismatch, and skips any extra fields so that longer rows still parse.
 */
package com.belrebex.pedometer.model;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

/**
 * One row of a step leaderboard, as the server sends it.
 */
public class PedometerItem implements PackStruct {
    public int position;
    public String uid;
    public String name;
    public int steps;

    @Override
    public int size() {
        // The 5 counts the field-count byte plus one type byte for each of the four fields.
        return 5 + PackData.sizeOfInt(position) + PackData.sizeOfString(uid) + PackData.sizeOfString(name)
                + PackData.sizeOfInt(steps);
    }

    @Override
    public void packData(PackData data) {
        // Type bytes: 2 before ints and 3 before strings, matching what unpackData checks.
        data.packByte((byte) 4);
        data.packByte((byte) 2);
        data.packInt(position);
        data.packByte((byte) 3);
        data.packString(uid);
        data.packByte((byte) 3);
        data.packString(name);
        data.packByte((byte) 2);
        data.packInt(steps);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        byte fieldCount = data.unpackByte();
        if (fieldCount < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        position = data.unpackInt();
        if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid = data.unpackString();
        if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name = data.unpackString();
        if (!PackData.matchType(data.unpackFieldInfo().type, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        steps = data.unpackInt();
        // Fields after the fourth are skipped, so a row with 6 fields skips 2.
        for (int i = 4; i < fieldCount; ++i) {
            data.skipField();
        }
    }
}
