/*
 * Treats a time as invalid exactly when TimeUtils.isPast returns true for it.
 */
package com.belrebex.core.util;

public class TimeCheckUtils {

    public static boolean isInvalidTime(long time) {
        return TimeUtils.isPast(time);
    }
}
