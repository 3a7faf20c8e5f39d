package com.belrebex.pedometer.model;

/**
 * A step total and the time it was taken.
 */
public class DayStartSteps {
    private int steps;
    private long time;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
