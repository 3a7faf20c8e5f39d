package com.belrebex.qoffice.biz.selector.support;

/**
 * A picture or video on the device: its file path and, for a video, its length in milliseconds.
 */
public class MediaItem {
    private final String path;
    private final long duration;

    public MediaItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
