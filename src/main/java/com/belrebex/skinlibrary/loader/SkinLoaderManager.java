/*
 * Static shortcut that returns the same single SkinLoader as SkinLoader.getInstance.
 */
package com.belrebex.skinlibrary.loader;

public class SkinLoaderManager {

    public static SkinLoader getInstance() {
        return SkinLoader.getInstance();
    }
}
