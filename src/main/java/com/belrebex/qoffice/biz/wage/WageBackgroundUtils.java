/*
 * Builds a horizontally repeating background for a view from the bg_line drawable and sets the
 * view's height to match. applyTiledBackground scales the decoded bitmap to a 14dp by 7dp tile
 * through scaleBitmap, wraps it in a BitmapDrawable that repeats along X, and sets the view's
 * height to the tile height.
 */
package com.belrebex.qoffice.biz.wage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;

public class WageBackgroundUtils {
    public static void applyTiledBackground(View root,Context context){
        Bitmap line = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_line);
        int tileHeight = DensityUtil.dp2px(context, 7);
        // scaleBitmap recycles the decoded bitmap unless it is already 14dp by 7dp in pixels, so
        // only the returned tile may be used after this.
        Bitmap tile = scaleBitmap(line,  DensityUtil.dp2px(context, 14), tileHeight);
        BitmapDrawable background = new BitmapDrawable(tile);
        background.setTileModeX(Shader.TileMode.REPEAT);
        background.setDither(true);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The view's existing layout params are changed in place, so root must already have them;
        // the height equals the tile, so one row fills it vertically.
        params.height = tile.getHeight();
        root.setLayoutParams(params);
        root.setBackgroundDrawable(background);
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Exact float match: a 28x14 px source at density 2 gives scales 28/28 and 14/14, so the
        // original comes back unrecycled.
        if (scaleHeight == 1 && scaleWidth == 1) {
            return origin;
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
            // The source is recycled after being copied, so callers must not touch origin once a
            // scaled bitmap is returned.
            origin.recycle();
            return newBM;
        }
    }
}
