/*
 * Asks an external crop activity to cut a square from an image and write it to a caller-supplied
 * URI.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class OptionPicker {

    public static void cropImage(Activity activity, Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The cropped image is not returned inside the result Intent. It is written to the output
        // URI, and the caller reads it from there after onActivityResult arrives with this request
        // code.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, 10003);
    }
}
