package com.belrebex.skinlibrary.setup;

import android.content.Context;

import com.belrebex.skinlibrary.utils.SkinFiles;
import com.belrebex.skinlibrary.utils.SkinPreferences;

import java.io.File;

public class SkinInstaller {

    /**
     * Makes the named skin file of the skin dir the current skin; SkinLoader.reload applies it.
     */
    public static void installSkin(Context context, String skinName) {
        String path = new File(SkinFiles.getSkinDir(context), skinName).getPath();
        SkinPreferences.putString(context, SkinPreferences.KEY_SKIN_PATH, path);
    }
}
