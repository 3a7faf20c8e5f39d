package com.belrebex.pedometer.event;

/**
 * Today's step count, for the workbench card.
 */
public class StepCountEvent {
    private final int stepCount;

    public StepCountEvent(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }
}
