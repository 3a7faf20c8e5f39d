/*
 * Wraps a SurfaceView camera preview in a FrameLayout and registers itself with the
 * CameraController singleton as its preview view when constructed. Screen size is read once at
 * construction, and surface size and format are stored on each surfaceChanged, so startPreview
 * restarts the camera with the latest values; until the first surfaceChanged they are 0. The
 * surface callbacks drive the camera: a size change starts preview and destruction releases it.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;

public class MaskSurfaceView extends FrameLayout {
    private CameraPreview previewView;
    private int screenWidth;
    private int screenHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CameraPreview casts this context to Activity, so the view must be inflated inside an
        // activity.
        previewView = new CameraPreview(context);
        addView(previewView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        CameraController.getInstance().setPreviewView(this);
    }

    public void startPreview() {
        previewView.startCamera();
    }

    public void stopPreview() {
        previewView.stopCamera();
    }

    public void makeTransparent() {
        previewView.setBackgroundColor(Color.TRANSPARENT);
    }

    private class CameraPreview extends SurfaceView implements
            SurfaceHolder.Callback {
        private SurfaceHolder holder;
        private Activity activity;
        private int format;

        public void stopCamera() {
            CameraController.getInstance().stopPreview();
        }

        public void startCamera() {
            // Closes the camera first so preview reopens from scratch with the stored holder,
            // format and sizes; a failure here only shows a toast, while the same failure in
            // surfaceChanged also finishes the activity.
            CameraController.getInstance().closeCamera();
            try {
                CameraController.getInstance().startPreview(holder, format, surfaceWidth, surfaceHeight, screenWidth, screenHeight);
            } catch (Exception e) {
                ToastUtils.showToast(activity, activity.getString(R.string.open_camera_fail_permission));
                e.printStackTrace();
            }
        }

        public CameraPreview(Context context) {
            super(context);
            activity = (Activity) context;
            holder = getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            this.format = format;
            try {
                CameraController.getInstance().startPreview(holder, format, surfaceWidth, surfaceHeight, screenWidth, screenHeight);
            } catch (RuntimeException ex) {
                ToastUtils.showToast(activity, activity.getString(R.string.open_camera_fail_permission));
                activity.finish();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface is painted black when created; makeTransparent removes that background.
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CameraController.getInstance().releaseCamera();
        }
    }
}
