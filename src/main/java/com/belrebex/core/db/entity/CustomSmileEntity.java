/*
 * Carries one custom emoticon: an iconId, a url and a local path string, an isGif flag, and int
 * width and height. Only the default constructor exists, so each field reads 0, null or false
 * until its setter runs, and no method links url to path or checks the dimensions.
 */
package com.belrebex.core.db.entity;

public class CustomSmileEntity {

    private long iconId;
    private String url;
    private String path;
    private boolean isGif;
    private int width;
    private int height;

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
