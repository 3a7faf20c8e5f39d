package com.belrebex.component.aace.packer;

import java.nio.charset.StandardCharsets;

/**
 * The packer that does the work; PackBuffer and Packer are the same packer under the names other code uses.
 * Numbers (short, int, long: tag 2) are zigzag varints, so one value reads back as any width. Strings and
 * bytes are a varint length and the bytes (UTF-8 for strings, null as empty), a bool is one byte, a double
 * eight bytes big-endian. A struct is a field-count byte, then each field as its type tag and value.
 */
public class PackData {
    protected byte[] buffer;
    protected int position;

    public void setOutBuffer(byte[] out) {
        buffer = out;
        position = 0;
    }

    public void startPack(byte[] out) {
        setOutBuffer(out);
    }

    public void setInBuffer(byte[] in) {
        buffer = in == null ? new byte[0] : in;
        position = 0;
    }

    public void startUnpack(byte[] in) {
        setInBuffer(in);
    }

    public static boolean matchType(byte type, byte expected) {
        return type == expected;
    }

    public static int sizeOfLong(long value) {
        long v = (value << 1) ^ (value >> 63);
        int size = 1;
        while ((v & ~0x7FL) != 0) {
            v >>>= 7;
            size++;
        }
        return size;
    }

    public static int sizeOfInt(int value) {
        return sizeOfLong(value);
    }

    public static int intSize(int value) {
        return sizeOfLong(value);
    }

    public static int getIntSize(int value) {
        return sizeOfLong(value);
    }

    public static int getLongSize(long value) {
        return sizeOfLong(value);
    }

    public static int sizeOfShort(short value) {
        return sizeOfLong(value);
    }

    public static int sizeOfBytes(byte[] value) {
        int length = value == null ? 0 : value.length;
        return sizeOfInt(length) + length;
    }

    public static int sizeOfString(String value) {
        return sizeOfBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public static int stringSize(String value) {
        return sizeOfString(value);
    }

    public static int getStringSize(String value) {
        return sizeOfString(value);
    }

    public void packByte(byte value) {
        buffer[position++] = value;
    }

    public void putByte(byte value) {
        packByte(value);
    }

    public void packBool(boolean value) {
        packByte((byte) (value ? 1 : 0));
    }

    public void putBoolean(boolean value) {
        packBool(value);
    }

    public void packLong(long value) {
        long v = (value << 1) ^ (value >> 63);
        while ((v & ~0x7FL) != 0) {
            packByte((byte) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        packByte((byte) v);
    }

    public void putLong(long value) {
        packLong(value);
    }

    public void packInt(int value) {
        packLong(value);
    }

    public void putInt(int value) {
        packLong(value);
    }

    public void packShort(short value) {
        packLong(value);
    }

    public void packDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int i = 56; i >= 0; i -= 8) {
            packByte((byte) (bits >>> i));
        }
    }

    public void packBytes(byte[] value) {
        if (value == null) {
            packInt(0);
            return;
        }
        packInt(value.length);
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    public void packString(String value) {
        packBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void putString(String value) {
        packString(value);
    }

    public byte unpackByte() throws PackException {
        if (position >= buffer.length) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return buffer[position++];
    }

    public byte getByte() throws PackException {
        return unpackByte();
    }

    public boolean unpackBool() throws PackException {
        return unpackByte() != 0;
    }

    public boolean unpackBoolean() throws PackException {
        return unpackBool();
    }

    public boolean getBoolean() throws PackException {
        return unpackBool();
    }

    public long unpackLong() throws PackException {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = unpackByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (v >>> 1) ^ -(v & 1);
            }
        }
        throw new PackException(4, "PACK_INVALID");
    }

    public long getLong() throws PackException {
        return unpackLong();
    }

    public int unpackInt() throws PackException {
        return (int) unpackLong();
    }

    public int getInt() throws PackException {
        return (int) unpackLong();
    }

    public short unpackShort() throws PackException {
        return (short) unpackLong();
    }

    public double unpackDouble() throws PackException {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (unpackByte() & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }

    public byte[] unpackBytes() throws PackException {
        int length = unpackInt();
        if (length < 0 || length > buffer.length - position) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        byte[] value = new byte[length];
        System.arraycopy(buffer, position, value, 0, length);
        position += length;
        return value;
    }

    public String unpackString() throws PackException {
        return new String(unpackBytes(), StandardCharsets.UTF_8);
    }

    public String getString() throws PackException {
        return unpackString();
    }

    public FieldType unpackFieldType() throws PackException {
        FieldType field = new FieldType(unpackByte());
        if (field.baseType == 4) {
            field.elementType = unpackFieldType();
        } else if (field.baseType == 5) {
            field.keyType = unpackFieldType();
            field.elementType = unpackFieldType();
        }
        return field;
    }

    public FieldType getFieldType() throws PackException {
        return unpackFieldType();
    }

    public FieldType unpackFieldInfo() throws PackException {
        return unpackFieldType();
    }

    public FieldType readField() throws PackException {
        return unpackFieldType();
    }

    public FieldType getField() throws PackException {
        return unpackFieldType();
    }

    public void skipField() throws PackException {
        skipValue(unpackFieldType());
    }

    private void skipValue(FieldType field) throws PackException {
        switch (field.baseType) {
            case 1:
                unpackByte();
                break;
            case 2:
                unpackLong();
                break;
            case 3:
            case 8:
                unpackBytes();
                break;
            case 7:
                unpackDouble();
                break;
            case 4:
            case 5:
                int count = unpackInt();
                if (count < 0 || count > 10 * 1024 * 1024) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < count; i++) {
                    if (field.keyType != null) {
                        skipValue(field.keyType);
                    }
                    skipValue(field.elementType);
                }
                break;
            case 6:
                byte fields = unpackByte();
                for (int i = 0; i < fields; i++) {
                    skipField();
                }
                break;
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
