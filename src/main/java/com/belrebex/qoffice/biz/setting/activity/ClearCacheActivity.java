/*
 * Shows the total size of the internal and external cache directories and, on the clear button,
 * empties Fresco's image caches and both directories, then shows the new size and a toast.
 * Measuring and deleting both walk the directory trees recursively.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * Shows how much the app's cache directories hold and empties them, with Fresco's image caches.
 */
public class ClearCacheActivity extends SwipeBackActivity {

    private TextView cacheSizeView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ClearCacheActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        initBack();
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
        findViewById(R.id.clear_cache).setOnClickListener(v -> {
            Fresco.getImagePipeline().clearCaches();
            // The cache directories themselves stay; only what is inside them is removed.
            delete(getCacheDir());
            delete(getExternalCacheDir());
            // Measured after deleting, so the label shows whatever could not be removed.
            showCacheSize();
            showToast(getString(R.string.setting_clear_cache_done));
        });
        showCacheSize();
    }

    private void showCacheSize() {
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        cacheSizeView.setText(getString(R.string.setting_cache_size, Formatter.formatFileSize(this, size)));
    }

    private static long sizeOf(File file) {
        // getExternalCacheDir can return null when external storage is unavailable; a null or
        // missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        // listFiles returns null for a plain file, so a file child ends the recursion here and is
        // then removed by the caller.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first so child.delete meets an empty directory; a directory with
            // anything left in it stays.
            delete(child);
            child.delete();
        }
    }
}
