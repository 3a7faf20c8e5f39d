/*
 * Mutable holder for one integer step count, read and written through its getter and setter.
 */
package com.belrebex.core.db.generator;

public class StepRecord {

    private int steps;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
