package com.belrebex.pedometer.event;

/**
 * Today's steps from another source; PedometerService takes them when they are higher than its own.
 */
public class StepEvent {
    private final int steps;

    public StepEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
