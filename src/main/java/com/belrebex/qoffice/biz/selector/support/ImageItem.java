package com.belrebex.qoffice.biz.selector.support;

import java.io.Serializable;

/**
 * An album image in the preview: its path, size in bytes (0 until known) and selectState (1
 * selected, 0 not).
 */
public class ImageItem implements Serializable {
    private String path;
    private long size;
    private int selectState;

    public ImageItem(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
