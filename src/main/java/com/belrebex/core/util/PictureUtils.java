/*
 * Wraps a local image file in a PictureVo holding its path and pixel size. The compressed path
 * downsamples images whose longer side is over MAX_SIDE and writes a JPEG copy into the app cache.
 * On any decode or write failure it falls back to describing the original file.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    private static final int MAX_SIDE = 1280;

    public static PictureVo createPicture(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        PictureVo vo = new PictureVo();
        vo.setPath(path);
        vo.setWidth(options.outWidth);
        vo.setHeight(options.outHeight);
        return vo;
    }

    public static PictureVo getPictureVo(Context context, String path) {
        return createPicture(context, path);
    }

    public static PictureVo createGifPicture(Context context, String path) {
        PictureVo vo = createPicture(context, path);
        vo.setIsGif(true);
        return vo;
    }

    public static PictureVo createCompressedPicture(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // Images whose longer side is 1280 or less are described as they are, with no copy
        // written.
        if (side <= MAX_SIDE) {
            return createPicture(context, path);
        }
        options.inJustDecodeBounds = false;
        // Integer division gives the sampling factor. For example, a 3000x2000 image has side
        // 3000, and 3000 / 1280 gives an inSampleSize of 2.
        options.inSampleSize = side / MAX_SIDE;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return createPicture(context, path);
        }
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        // The timestamp prefix keeps copies of same-named source files from overwriting each other
        // in the cache folder.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return createPicture(context, path);
        } finally {
            bitmap.recycle();
        }
        return createPicture(context, out.getAbsolutePath());
    }
}
