/*
 * Finds the skin directory under the app's files dir, and copies bundled skin assets byte for byte
 * into a given directory.
 */
package com.belrebex.skinlibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Skin files live in the app's files dir; the bundled ones come from assets/skin.
 */
public class SkinFiles {

    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        // Creates the directory and any missing parents when they are absent; the path is returned
        // either way.
        dir.mkdirs();
        return dir.getPath();
    }

    public static void copyAsset(Context context, String name, String dir) throws IOException {
        // Reads assets/skin/name and writes dir/name, replacing an existing file;
        // try-with-resources closes both streams, also when an IOException is thrown.
        try (InputStream in = context.getAssets().open("skin" + File.separator + name);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
