package com.belrebex.component.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.belrebex.component.AppContext;

public class ClipboardUtils {

    private static ClipboardManager manager() {
        return (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copy(String text) {
        manager().setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(String text) {
        copy(text);
    }

    public static String getText() {
        ClipData clip = manager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static String getContent() {
        return getText();
    }

    public static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isManufacturer(String manufacturer) {
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
