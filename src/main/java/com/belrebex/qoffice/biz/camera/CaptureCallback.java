package com.belrebex.qoffice.biz.camera;

/**
 * Told when a picture was taken: where it was saved, whether it carries a watermark (mode 1)
 * and where the watermark sits (position 0 top, 1 bottom).
 */
public interface CaptureCallback {

    void onCapture(boolean success, String path, int mode, int position);
}
