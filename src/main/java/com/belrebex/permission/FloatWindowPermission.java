/*
 * Static helpers for the draw-over-other-apps permission: checking whether the system version
 * requires it and whether it is granted, asking the user in a dialog, and opening the system
 * settings page for this app.
 */
package com.belrebex.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belrebex.uban.R;

/**
 * The permission to draw a floating window over other apps, which Android asks for from 6.0 on.
 */
public class FloatWindowPermission {

    public static boolean isPermissionFree() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so check isPermissionFree first.
        return Settings.canDrawOverlays(context);
    }

    public static void showPermissionDialog(Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.float_window_permission_message)
                .setPositiveButton(R.string.float_window_permission_open, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void openPermissionSettings(Context context) {
        // The package URI opens the overlay page for this app rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
