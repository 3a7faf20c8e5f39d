/*
 * The upload and profile lookup that PedometerManager provides.
 */
package com.belrebex.pedometer.manager;

import com.belrebex.pedometer.model.PedometerProfile;

public interface StepUploader {
    void uploadIncrSteps(int steps);

    PedometerProfile getProfile();
}
