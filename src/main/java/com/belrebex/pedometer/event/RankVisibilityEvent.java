/*
 * An immutable event carrying one flag that says whether the ranking is visible.
 */
package com.belrebex.pedometer.event;

public class RankVisibilityEvent {
    private final boolean rankVisible;

    public RankVisibilityEvent(boolean rankVisible) {
        this.rankVisible = rankVisible;
    }

    public boolean isRankVisible() {
        return rankVisible;
    }
}
