/*
 * Reads and writes strings in the private shared preferences file that holds the skin settings.
 */
package com.belrebex.skinlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreferences {

    public static final String KEY_SKIN_PATH = "skin_custom_path";
    /**
     * The fallback value SkinLoader.reload gets when no skin path has been stored.
     */
    public static final String DEFAULT_SKIN = "skin_default";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("skin_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the value in memory at once and writes it to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }
}
