package com.belrebex.core.eventbus;

/**
 * Where the calendar draws the caution cell, for the tip beside it; without a position it hides the tip.
 */
public class EventTipsPosition {
    public boolean isShow;
    public float top;
    public float right;
    public float bottom;

    public EventTipsPosition() {
    }

    public EventTipsPosition(float top, float right, float bottom) {
        this.isShow = true;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
