package com.belrebex.component.aace.packer;

/**
 * A struct packs itself through whichever of the three buffer names its code was written for; the
 * other overloads hand on to that one. The buffers that clients create are Packers, so every form applies.
 */
public interface PackStruct {
    int size();

    default void packData(Packer packer) {
        packData((PackBuffer) packer);
    }

    default void packData(PackBuffer buffer) {
        packData((PackData) buffer);
    }

    default void packData(PackData data) {
        packData((Packer) data);
    }

    default void unpackData(Packer packer) throws PackException {
        unpackData((PackBuffer) packer);
    }

    default void unpackData(PackBuffer buffer) throws PackException {
        unpackData((PackData) buffer);
    }

    default void unpackData(PackData data) throws PackException {
        unpackData((Packer) data);
    }
}
