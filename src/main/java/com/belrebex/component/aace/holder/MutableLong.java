/*
 * A LongHolder whose shorter get() returns the same value as getValue().
 */
package com.belrebex.component.aace.holder;

public class MutableLong extends LongHolder {
    public long get() {
        return value;
    }
}
