package com.belrebex.pedometer.model;

/**
 * One day's bar of the weekly histogram.
 */
public class WeekData {
    public String weekName;
    public int steps;

    public WeekData(String weekName, int steps) {
        this.weekName = weekName;
        this.steps = steps;
    }
}
