/*
 * Queries the media store for videos and for images, each list ordered newest first by date added,
 * and turns every row into a MediaItem. Images also fill the shared ImageCache with their byte
 * size, so later lookups by path need no second query.
 */
package com.belrebex.qoffice.biz.selector.data;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrebex.component.ContextHolder;
import com.belrebex.qoffice.biz.selector.support.ImageItem;
import com.belrebex.qoffice.biz.selector.support.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos and pictures from the media store, newest first.
 */
public class MediaRepository {
    private static final MediaRepository INSTANCE = new MediaRepository();

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    public List<MediaItem> getMediaList() {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the path and column 1 the duration, in the order of the projection
                // given to query.
                list.add(new MediaItem(cursor.getString(0), cursor.getLong(1)));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The pictures, each also kept in ImageCache under its path.
     */
    public List<MediaItem> getImageList() {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // An image is listed with a duration of 0.
                list.add(new MediaItem(path, 0));
                // Only the first size seen for a path is stored; an ImageItem already cached is
                // never replaced, so its select state survives a reload.
                if (ImageCache.getInstance().get(path) == null) {
                    ImageCache.getInstance().put(path, new ImageItem(path, cursor.getLong(1)));
                }
            }
            cursor.close();
        }
        return list;
    }

    private Cursor query(Uri uri, String[] columns) {
        // No selection is given, so every row comes back, sorted by DATE_ADDED descending.
        return ContextHolder.getContext().getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
