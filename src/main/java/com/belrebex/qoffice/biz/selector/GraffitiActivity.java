/*
 * Lets the user draw over a picture and returns the result. The path arrives in "url", and the
 * image is decoded at reduced size and shown under an AutographView. The done button is enabled by
 * the view's listener once drawing happens. A tap on it merges the drawing onto a copy of the
 * picture, saves it to a temporary file and finishes with that file's path.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.graffitiview.AutographView;
import com.belrebex.uban.R;

public class GraffitiActivity extends AppBaseActivity {

    private AutographView graffitiView;
    private View completeButton;
    private Bitmap source;

    /** The edited file's path comes back in the "editPath" extra. */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, GraffitiActivity.class);
        intent.putExtra("url", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector_graffiti);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the picture's size, so the sample size can be chosen before
        // any pixels are loaded.
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("url");
        BitmapFactory.decodeFile(path, options);
        // Takes the longest side divided by 2048, at least 1. A 4096 by 3000 picture gives 2; one
        // of 3000 by 2000 gives 1, because integer division rounds down.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        source = BitmapFactory.decodeFile(path, options);
        ((ImageView) findViewById(R.id.graffiti_image)).setImageBitmap(source);

        completeButton = findViewById(R.id.graffiti_complete);
        completeButton.setOnClickListener(this);
        graffitiView = (AutographView) findViewById(R.id.graffiti_view);
        graffitiView.setAutographListener(() -> completeButton.setEnabled(true));
        initBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.graffiti_complete) {
            // The strokes are drawn at the view's size, so they are scaled up onto the full bitmap.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            // Canvas needs a mutable bitmap, which copy with true provides.
            Canvas canvas = new Canvas(result);
            // For example, a 2000 pixel wide bitmap under a 1000 pixel wide view gives a
            // horizontal factor of 2.0.
            canvas.scale(result.getWidth() / (float) graffitiView.getWidth(),
                    result.getHeight() / (float) graffitiView.getHeight());
            graffitiView.draw(canvas);
            String editPath = FileUtils.getTempFile(this).getAbsolutePath();
            ImageUtil.saveBitmap(editPath, result, 100);
            Intent intent = new Intent();
            intent.putExtra("editPath", editPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
