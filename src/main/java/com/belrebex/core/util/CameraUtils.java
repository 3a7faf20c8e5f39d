/*
 * Launches the system camera to save a photo into the given directory, and returns the target path
 * at once. The caller reads the file only after the result for requestCode comes back.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraUtils {

    public static String takePhoto(Activity activity, String dir, int requestCode) {
        File folder = new File(dir);
        // Creates the directory and any missing parent directories before the file is named.
        folder.mkdirs();
        // The name comes from the current time, as IMG_ followed by the milliseconds and .jpg.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N, file URIs cannot be handed to another app. So a FileProvider content URI
        // with the authority package name plus .fileProvider is used, and write permission is
        // granted to the camera app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, requestCode);
        // The path is returned before the photo exists; the file appears only once the camera app
        // saves it.
        return file.getAbsolutePath();
    }
}
