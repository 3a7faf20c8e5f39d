/*
 * Checks for Bluetooth hardware, and asks the user through the system dialog to turn Bluetooth on
 * when it is off.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothHelper {

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean ensureBluetoothEnabled(Activity activity, int requestCode) {
        // Requires Bluetooth support, because getDefaultAdapter returns null without the hardware;
        // call isBluetoothSupported first.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        // A false result means a request is pending, and the user's answer arrives in
        // onActivityResult under requestCode.
        return false;
    }
}
