package com.belrebex.pedometer.event;

/**
 * My rank after an upload: position and the share of colleagues beaten (a fraction).
 */
public class PedometerResultEvent {
    private final int myPosition;
    private final double percentage;

    public PedometerResultEvent(int myPosition, double percentage) {
        this.myPosition = myPosition;
        this.percentage = percentage;
    }

    public int getMyPosition() {
        return myPosition;
    }

    public double getPercentage() {
        return percentage;
    }
}
