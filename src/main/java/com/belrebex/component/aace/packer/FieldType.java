package com.belrebex.component.aace.packer;

/**
 * A field's type tag as read from the wire: 1 bool, 2 number (varint), 3 string, 4 list (then the element's
 * type), 5 map (then key and value types), 6 struct, 7 double, 8 bytes.
 */
public class FieldType {
    public final byte baseType;
    public final byte type;
    public FieldType elementType;
    public FieldType keyType;

    public FieldType(byte baseType) {
        this.baseType = baseType;
        this.type = baseType;
    }
}
