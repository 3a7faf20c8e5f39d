/*
 * Maps each native method of NativeMemoryChunk, looked up by class name, to the matching
 * sun.misc.Unsafe call on off-heap memory. The calls cover allocation, freeing, byte copies in
 * both directions between an address and a byte array, an address-to-address copy and a single
 * byte read. Addresses are raw pointers that stay valid until nativeFree. Callers must keep
 * offsets and counts inside both the allocation and the array.
 */
package com.belrebex.qoffice;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sun.misc.Unsafe;

/**
 * Fresco keeps fetched image bytes in native memory through a library the host lacks; this shadow gives
 * NativeMemoryChunk's native calls the same memory operations on the JVM's own off-heap memory.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
public class ShadowNativeMemoryChunk {

    /**
     * Fetched once through reflection, because Unsafe.getUnsafe refuses callers outside the boot
     * class path.
     */
    private static final Unsafe UNSAFE = unsafe();

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        return UNSAFE.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        UNSAFE.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // The array side is addressed as the array object plus ARRAY_BYTE_BASE_OFFSET plus offset;
        // the null object makes the other side an absolute address.
        UNSAFE.copyMemory(null, address, array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        UNSAFE.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        UNSAFE.copyMemory(source, destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return UNSAFE.getByte(address);
    }
}
