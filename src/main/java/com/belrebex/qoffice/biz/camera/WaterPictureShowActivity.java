/*
 * Preview-and-confirm screen for a saved photo. It decodes the file named by the "path" extra into
 * an image view and offers retake, which deletes the file, or use, which returns the path to the
 * caller.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * Shows a watermarked photo just taken. "Use" answers RESULT_OK with the photo's path under
 * "path"; "retake" deletes it and goes back to the camera.
 */
public class WaterPictureShowActivity extends AppBaseActivity {

    /**
     * Started for a result. Retake and Back finish without setting one, which the caller receives
     * as RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity activity, int waterPosition, String path, int mode, int position, int requestCode) {
        Intent intent = new Intent(activity, WaterPictureShowActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.camera_water_picture_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.water_picture)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.water_picture_retake).setOnClickListener(v -> {
            // The file is deleted before the screen closes, so the caller must not use the path
            // after a cancel.
            FileUtils.deleteFile(path);
            finish();
        });
        findViewById(R.id.water_picture_use).setOnClickListener(v -> {
            // The same path that came in is handed back.
            setResult(RESULT_OK, new Intent().putExtra("path", path));
            finish();
        });
    }
}
