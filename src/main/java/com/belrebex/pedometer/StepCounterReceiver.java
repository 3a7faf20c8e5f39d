package com.belrebex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.pedometer.manager.PedometerManager;

/**
 * Receives "com.belrebex.qoffice.biz.step.counter", the half-hourly alarm PedometerManager sets while the
 * hardware step counter is used (step_sensor_type 2), and refreshes and uploads today's steps.
 */
public class StepCounterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PedometerManager.getInstance().refresh();
    }
}
