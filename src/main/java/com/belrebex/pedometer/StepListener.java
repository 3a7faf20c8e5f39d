/*
 * Receives step counts; StepCounter calls onStep(1) once per step.
 */
package com.belrebex.pedometer;

public abstract interface StepListener {
	abstract void onStep(int count);
}
