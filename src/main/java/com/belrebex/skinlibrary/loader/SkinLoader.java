package com.belrebex.skinlibrary.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.belrebex.skinlibrary.utils.SkinPreferences;

import java.io.File;

/**
 * Loads the current skin, a resource package (APK) whose resources replace the app's own ones of
 * the same name and type.
 */
public class SkinLoader {

    private static final SkinLoader instance = new SkinLoader();

    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static SkinLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the skin that SkinPreferences names; the default skin, or a file that is missing or
     * can't be read, leaves the app's own resources in use.
     */
    public void reload() {
        skinResources = null;
        String path = SkinPreferences.getString(context, SkinPreferences.KEY_SKIN_PATH, SkinPreferences.DEFAULT_SKIN);
        if (!new File(path).isFile()) {
            return;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            Resources res = context.getResources();
            skinPackage = info.packageName;
            skinResources = new Resources(assets, res.getDisplayMetrics(), res.getConfiguration());
        } catch (ReflectiveOperationException e) {
            skinResources = null;
        }
    }

    public boolean isSkinEnabled() {
        return skinResources != null;
    }

    /**
     * The skin's resource of the same name and type as resId, or the app's own one when the skin
     * has none.
     */
    public SkinResource getResource(int resId, String type) {
        if (skinResources != null) {
            String name = context.getResources().getResourceEntryName(resId);
            int skinId = skinResources.getIdentifier(name, type, skinPackage);
            if (skinId != 0) {
                return new SkinResource(skinResources, skinId);
            }
        }
        return new SkinResource(context.getResources(), resId);
    }

    public static class SkinResource {

        private final Resources resources;
        private final int id;

        SkinResource(Resources resources, int id) {
            this.resources = resources;
            this.id = id;
        }

        public Drawable getDrawable() {
            return resources.getDrawable(id);
        }
    }
}
