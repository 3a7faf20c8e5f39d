package com.belrebex.skinlibrary.loader;

public class SkinManager {

    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * A skin draws its title image under the status bar, so screens then leave room for it.
     */
    public boolean isTranslucentStatusBar() {
        return SkinLoader.getInstance().isSkinEnabled();
    }
}
