/*
 * Lists four region constants, each carrying a fixed integer from getValue.
 */
package com.belrebex.core.util;

public enum RegionType {
    YOUBAN(1), CAIYUN(2), SHYQX(3), HUNAN(4);

    private final int value;

    RegionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
