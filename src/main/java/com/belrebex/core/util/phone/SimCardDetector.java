/*
 * Checks synchronously whether SIM slots 0 and 1 report SIM_STATE_READY and hands both flags to
 * the listener within the same call.
 */
package com.belrebex.core.util.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCardDetector {

    public interface SimCardListener {
        void onResult(boolean simExist1, boolean simExist2);
    }

    public static void detect(Context context, SimCardListener listener) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean sim1 = manager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
        // Slot 1 is queried only when the device reports more than one phone, so single-slot
        // devices always get false for the second flag.
        boolean sim2 = manager.getPhoneCount() > 1 && manager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        listener.onResult(sim1, sim2);
    }
}
