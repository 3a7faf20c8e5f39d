/*
 * One picture of a feed: its location string plus width and height in pixels, serializable with
 * the feed.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** A picture of a feed, with its size in pixels. */
public class ImageVO implements Serializable {
    /**
     * Either a local path or a remote URL. PublishPresenter uploads any value not starting with
     * "http" and writes the result back here, and NineGridView loads any value starting with "/"
     * as a file.
     */
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
