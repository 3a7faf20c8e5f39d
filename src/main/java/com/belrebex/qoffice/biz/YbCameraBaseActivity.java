package com.belrebex.qoffice.biz;

import android.os.Bundle;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;

/**
 * A screen that takes photos with the camera app: the path of the photo being taken survives the
 * activity being recreated while the camera is in front.
 */
public class YbCameraBaseActivity extends SwipeBackActivity {

    protected String cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getString("cameraFile");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFile", cameraFile);
    }
}
