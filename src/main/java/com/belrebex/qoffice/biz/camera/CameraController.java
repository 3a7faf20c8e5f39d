/*
 * Singleton wrapper over the legacy android.hardware.Camera. startPreview opens the camera on
 * first use, picks preview and picture sizes, applies the flash and starts the preview.
 * takePicture decodes the JPEG, rotates it, optionally draws a watermark scaled to the preview
 * view, saves the file and restarts the preview. sensorEnabled is true while previewing and false
 * during a shot or after stop or release, and onShake refocuses only while it is true. After
 * releaseCamera, the next startPreview opens the camera again.
 */
package com.belrebex.qoffice.biz.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The back camera, shared by the camera screen and its preview surface: opens and previews it,
 * sets the flash, focuses after a shake, and saves pictures (with the watermark drawn in when
 * there is one).
 */
public class CameraController {

    public enum FlashMode {
        ON, OFF, AUTO
    }

    /**
     * Created eagerly, so every screen shares the one camera handle.
     */
    private static final CameraController INSTANCE = new CameraController();

    /** True while the preview runs, so a shake may refocus. */
    public boolean sensorEnabled;

    private Camera camera;
    private MaskSurfaceView previewView;
    /**
     * Kept across camera opens: applied on each startPreview, and at once if the camera is already
     * open.
     */
    private FlashMode flashMode = FlashMode.ON;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public void setPreviewView(MaskSurfaceView previewView) {
        this.previewView = previewView;
    }

    public void startPreview(SurfaceHolder holder, int format, int surfaceWidth, int surfaceHeight, int screenWidth, int screenHeight) {
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        // Width and height are passed swapped because the sensor reports sizes in landscape. A
        // 1080x1920 portrait screen therefore asks for the size nearest 1920/1080 ≈ 1.78.
        Camera.Size preview = closest(parameters.getSupportedPreviewSizes(), screenHeight, screenWidth);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = closest(parameters.getSupportedPictureSizes(), screenHeight, screenWidth);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        camera.setParameters(parameters);
        applyFlashMode();
        // Rotates the preview 90 degrees for portrait; the saved picture is rotated separately in
        // save.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Wrapped unchecked, so a surface failure reaches the caller of startPreview.
            throw new RuntimeException(e);
        }
        camera.startPreview();
        sensorEnabled = true;
    }

    public void stopPreview() {
        if (camera != null) {
            // Stops the preview but keeps the camera open; only releaseCamera gives it up.
            camera.stopPreview();
        }
        sensorEnabled = false;
    }

    public void closeCamera() {
        releaseCamera();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // release frees the device, and nulling the field makes the next startPreview open it
            // again.
            camera.release();
            camera = null;
        }
        sensorEnabled = false;
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
        applyFlashMode();
    }

    public void onShake() {
        if (camera != null && sensorEnabled) {
            camera.autoFocus(null);
        }
    }

    public void takePicture(CaptureCallback callback) {
        // No watermark, position 0 and a fresh path from DiskFileLoader.
        takePicture(null, 0, DiskFileLoader.newPhotoPath(), callback);
    }

    /** With a watermark, it is drawn over the top (position 0) or the bottom of the picture. */
    public void takePicture(Bitmap water, int position, String filePath, CaptureCallback callback) {
        if (camera == null) {
            // With no open camera the callback hears of failure at once, with no path.
            callback.onCapture(false, null, 0, position);
            return;
        }
        // Turned off for the shot, so onShake starts no autofocus until the preview is running
        // again.
        sensorEnabled = false;
        camera.takePicture(null, null, (data, cam) -> {
            boolean saved = save(data, water, position, filePath);
            // The camera stops its preview after a picture is taken, so it is restarted here
            // before shakes count again.
            cam.startPreview();
            sensorEnabled = true;
            // mode is 1 whenever a watermark was passed in.
            callback.onCapture(saved, filePath, water == null ? 0 : 1, position);
        });
    }

    private boolean save(byte[] jpeg, Bitmap water, int position, String filePath) {
        // decodeByteArray returns null for bytes that are not a decodable image, and that is
        // reported as a failed save.
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (shot == null) {
            return false;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        // Rotated 90 degrees to match the portrait preview. copy gives a mutable ARGB_8888 bitmap,
        // which the Canvas needs to draw on.
        Bitmap picture = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), rotate, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (water != null && previewView != null && previewView.getWidth() > 0) {
            // Scaled by picture width over preview view width: a 2160-pixel picture over a
            // 1080-pixel preview doubles the watermark.
            float scale = (float) picture.getWidth() / previewView.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(water, (int) (water.getWidth() * scale), (int) (water.getHeight() * scale), true);
            // Position 0 draws at the top edge. Any other value aligns the watermark's bottom with
            // the picture's bottom, and both are drawn at the left edge.
            float top = position == 0 ? 0 : picture.getHeight() - scaled.getHeight();
            new Canvas(picture).drawBitmap(scaled, 0, top, null);
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Saved as JPEG at quality 90. compress's result becomes the save's result, and an IO
            // error counts as failure.
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private void applyFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flashMode == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == FlashMode.OFF ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        // A mode the camera does not support, or a camera with no flash (a null list), is left
        // unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The size whose aspect ratio is nearest the screen's (in landscape terms), the largest of equals. */
    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        // Null sizes or a screen dimension that is not positive give null, and startPreview then
        // keeps the camera's current size.
        if (sizes == null || width <= 0 || height <= 0) {
            return null;
        }
        float ratio = (float) width / height;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            // Ties on ratio go to the wider size. 1280x720 and 1920x1080 both give 16/9, so
            // 1920x1080 wins.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
