package com.belrebex.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

/**
 * A sensor listener that turns readings into steps and reports them to its StepListener.
 */
public abstract class SensorEventBase implements SensorEventListener {
    protected StepListener stepListener;

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
