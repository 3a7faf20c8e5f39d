/*
 * A mutable int box, 0 until set; the model package subclass adds getResult().
 */
package com.belrebex.component.aace.holder;

public class SignInResultHolder {
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
