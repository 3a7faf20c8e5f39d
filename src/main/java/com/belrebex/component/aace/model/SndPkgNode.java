package com.belrebex.component.aace.model;

/**
 * A job for the connection's sender: type 4 asks it to reconnect (and log in again) after a drop.
 */
public class SndPkgNode {
    public static final int TYPE_RECONNECT = 4;
    private final int type;

    public SndPkgNode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
