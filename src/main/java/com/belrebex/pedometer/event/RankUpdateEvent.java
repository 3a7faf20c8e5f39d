package com.belrebex.pedometer.event;

/**
 * Type 1: the current organization changed, so departments and rankings reload.
 */
public class RankUpdateEvent {
    public final int type;

    public RankUpdateEvent(int type) {
        this.type = type;
    }
}
