/*
 * Reads a stored flag, which counts as enabled when it was never saved.
 */
package com.belrebex.core.util;

public class ShareTabHelper {

    public static boolean isShareTabEnabled() {
        return PreferenceStore.getInstance().getBoolean("have_new_disk_share_tab", true);
    }
}
