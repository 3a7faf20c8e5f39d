package com.belrebex.component.aace.wrapper;

public class SignInResultHolder extends com.belrebex.component.aace.holder.SignInResultHolder {
}
