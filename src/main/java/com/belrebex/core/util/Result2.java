/*
 * Pairs an integer code with a data value; the data-only constructor sets code 0.
 */
package com.belrebex.core.util;

public class Result2<T> {

    public final int code;
    public final T data;

    public Result2(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public Result2(T data) {
        this(0, data);
    }
}
