package com.belrebex.core.db.generator;

public class SingleMessageEntity {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
