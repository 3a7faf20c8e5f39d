/*
 * A mutable boolean box with get and set; it reads false until set.
 */
package com.belrebex.component.aace.holder;

public class MutableBoolean {
    protected boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
