/*
 * A SignInResultHolder whose getResult() returns the same int as getValue().
 */
package com.belrebex.component.aace.model;

public class SignInResultHolder extends com.belrebex.component.aace.holder.SignInResultHolder {
    public int getResult() {
        return value;
    }
}
