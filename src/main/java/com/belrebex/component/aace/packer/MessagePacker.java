package com.belrebex.component.aace.packer;

public class MessagePacker {

    public static byte[] pack(PackStruct struct) {
        return PackUtils.pack(struct);
    }
}
