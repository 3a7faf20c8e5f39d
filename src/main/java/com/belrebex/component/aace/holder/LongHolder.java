/*
 * A mutable long box, 0 until set, that the other long holders and results extend.
 */
package com.belrebex.component.aace.holder;

public class LongHolder {
    protected long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
