/*
 * Passes guide dialog arguments unchanged to DialogUtils.showGuideDialog.
 */
package com.belrebex.core.util;

import android.content.Context;

public class GuideDialogUtils {

    public static void show(Context context, int imageRes, int titleRes, String[] lines) {
        DialogUtils.showGuideDialog(context, imageRes, titleRes, lines);
    }
}
