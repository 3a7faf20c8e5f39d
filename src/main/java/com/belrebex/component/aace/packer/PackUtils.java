package com.belrebex.component.aace.packer;

public class PackUtils {

    public static byte[] pack(PackStruct struct) {
        byte[] data = new byte[struct.size()];
        Packer packer = new Packer();
        packer.startPack(data);
        struct.packData(packer);
        return data;
    }
}
