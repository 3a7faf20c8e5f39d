package com.belrebex.qoffice.biz.selector.data;

import com.belrebex.qoffice.biz.selector.support.ImageItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The album images seen in this session, by path, so sizes are looked up once.
 */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private final Map<String, ImageItem> items = new HashMap<>();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public synchronized ImageItem get(String path) {
        return items.get(path);
    }

    public synchronized void put(String path, ImageItem item) {
        items.put(path, item);
    }
}
