package com.belrebex.component.aace.wrapper;

import com.belrebex.component.aace.holder.MutableBoolean;

public class BooleanHolder extends MutableBoolean {
}
