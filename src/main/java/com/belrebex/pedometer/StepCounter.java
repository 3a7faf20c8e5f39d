/*
 * Turns accelerometer samples into steps for stepListener. A sample is ignored within 250 ms of
 * the last one, and a summed axis change above 15 counts as a candidate step. stepWindow and
 * pendingSteps are static and shared by all instances.
 */
package com.belrebex.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class StepCounter extends SensorEventBase {
	public static long stepWindow = 0;
	public static long pendingSteps = 0;

	private float lastX;
	private float lastY;
	private float lastZ;

	private long lastStepTime;

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			Sensor sensor = event.sensor;
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				long curTimeStamp = System.currentTimeMillis();
				// 设置间隔
				if (curTimeStamp - lastStepTime <= 250) {
					return;
				}

				lastStepTime = curTimeStamp;

				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float xDiff = x - lastX;
				float yDiff = y - lastY;
				float zDiff = z - lastZ;

				float accelChange = Math.abs(xDiff) + Math.abs(yDiff) + Math.abs(zDiff);

				// 设置阈值
				if (accelChange > 15) {
					// 推迟下一次采样
					lastStepTime = curTimeStamp + 240;
					// After a hit the next sample waits 490 ms. stepWindow runs 250, 500, 750,
					// 1000→750, so from the second hit on, each hit releases its pending steps.
					stepWindow += 250;

					if (lastY != 0) {
						pendingSteps++;
					}

					if (stepWindow >= 500) {
						for (int i = 0; i < pendingSteps; ++i) {
							stepListener.onStep(1);
						}

						if (stepWindow >= 1000) {
							stepWindow -= 250;
						}

						pendingSteps = 0;
					}
				}
				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}

	}
}
