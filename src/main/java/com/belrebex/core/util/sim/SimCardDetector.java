/*
 * Adapter with its own listener interface that delegates detection to the phone package detector,
 * passing its onResult flags unchanged to onSimState.
 */
package com.belrebex.core.util.sim;

import android.content.Context;

public class SimCardDetector {

    public interface SimCardListener {
        void onSimState(boolean isSim1Ready, boolean isSim2Ready);
    }

    public static void detect(Context context, SimCardListener listener) {
        com.belrebex.core.util.phone.SimCardDetector.detect(context, listener::onSimState);
    }
}
