/*
 * Treats a long as empty only when it equals zero.
 */
package com.belrebex.core.util;

public class NumberUtils {

    public static boolean isEmpty(long value) {
        return value == 0;
    }
}
