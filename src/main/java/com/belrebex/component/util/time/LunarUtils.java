package com.belrebex.component.util.time;

public class LunarUtils {

    public static LunarFormatter getInstance() {
        return LunarFormatter.instance();
    }
}
