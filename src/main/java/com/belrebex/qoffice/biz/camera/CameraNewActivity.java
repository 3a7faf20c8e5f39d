/*
 * Runs a full-screen camera screen that collects captured photo paths and hands them back to the
 * calling activity as the "urls" string list. Capture and flash go through the CameraController
 * singleton, which reports back through onCapture. Successful plain shots are appended to
 * photoPaths, the one list shared by the thumbnail strip, the preview screen and the final result.
 * A count extra of 1 switches to single-shot mode, where each capture opens PhotoPreviewActivity
 * at once; larger counts fill the strip up to the limit. With the watermark extras, a
 * JSON-described overlay is shown over the preview, handed to the controller with each shot, and
 * the result goes on to WaterPictureShowActivity.
 */
package com.belrebex.qoffice.biz.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 自定义界面的拍照页面
 */
public class CameraNewActivity extends SwipeBackActivity implements SensorEventListener, View.OnClickListener, CaptureCallback {

    private TextView flashButton, scanSkillButton, cancelButton;
    private MaskSurfaceView maskView;
    private TextView finishButton;
    private ImageView shotButton;

    /**
     * Paths of photos taken so far; the thumbnail adapter reads this same list, so each change
     * must be followed by PhotoListRefresh in multi mode before the strip shows it.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private HorizontalListView photoPreviewList;
    private PhotoThumbAdapter photoAdapter;
    private View photoAlbumButton;
    /**
     * Index of the flash mode to apply on the next click (flashOn, flashOff or flashAuto);
     * switchFlashMode applies it and then advances it modulo 3.
     */
    private int flashMode;
    /**
     * Separate request codes for the multi-mode preview and the single-shot preview, so
     * onActivityResult can tell the two flows apart.
     */
    private final int requestPreview = 11;
    private final int requestWaterPreview = 12;
    private ConfirmDialog deleteDialog;
    /**
     * Photo limit, replaced by the "count" extra (default 9); 1 means single-shot mode, and the
     * shutter refuses once photoPaths holds this many.
     */
    private int maxCount = 9;
    private final int flashOn = 0;
    private final int flashOff = 1;
    private final int flashAuto = 2;

    //传感器
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Stays set until the first accelerometer reading seeds lastX/Y/Z, so the first deltas are
     * zero instead of being measured from 0.
     */
    private boolean firstSensorEvent = true;
    private float lastX = 0, lastY = 0, lastZ = 0;
    /**
     * True after a reading jumped past a threshold, until a following still reading fires onShake.
     */
    private boolean shaken;

    //水印
    private String waterData;
    private WaterInfo waterInfo;
    private LinearLayout waterView;
    private String filePath;
    private boolean hasWaterMark = false;
    /**
     * Code the caller passed for watermark capture, default 0; a RESULT_OK arriving under this
     * code ends this screen with RESULT_OK.
     */
    private int requestCode = 0;

    /**
     * No "count" extra is set, so the screen allows up to 9 photos.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent it = new Intent(activity, CameraNewActivity.class);
        start(activity, it, requestCode);
    }

    /**
     * 带水印的照片拍摄
     */
    public static void startActivityWithWaterMark(Activity activity, String waterdata, String filepath, int requestCode) {
        // onCreate reads these extras back; "requestCode" is stored as well so the watermark
        // result can be recognised and forwarded.
        Intent it = new Intent(activity, CameraNewActivity.class);
        it.putExtra("waterdata", waterdata);
        it.putExtra("filepath", filepath);
        it.putExtra("haswater", true);
        it.putExtra("requestCode", requestCode);
        start(activity, it, requestCode);
    }

    /**
     * @param count 拍摄照片的数量
     */
    public static void startActivity(Activity activity, int count, int requestCode) {
        Intent it = new Intent(activity, CameraNewActivity.class);
        it.putExtra("count", count);
        start(activity, it, requestCode);
    }

    /**
     * Launches only once CAMERA permission is granted; on denial nothing starts and the caller
     * gets no result.
     */
    public static void start(Activity activity, Intent it, int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        activity.startActivityForResult(it, requestCode);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a device without a camera never inflates the layout or
        // touches the controller.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {    //判断是否有后摄像头
            Toast.makeText(this.getApplicationContext(), getString(R.string.no_back_camera), Toast.LENGTH_LONG).show();
            super.finish();
            return;
        }
        maxCount = getIntent().getIntExtra("count", 9);
        hasWaterMark = getIntent().getBooleanExtra("haswater", false);
        filePath = getIntent().getStringExtra("filepath");
        requestCode = getIntent().getIntExtra("requestCode", 0);
        waterData = getIntent().getStringExtra("waterdata");
        // A default WaterInfo remains when no JSON is given; if parsing throws, the overlay is
        // switched off and initWaterMark leaves it hidden.
        waterInfo = new WaterInfo();
        if (!StringUtils.isEmpty(waterData)) {
            try {
                waterInfo = new Gson().fromJson(waterData, WaterInfo.class);
            } catch (Exception e) {
                waterInfo = null;
                hasWaterMark = false;
            }
        }
        // Order matters: initViews fills the view fields that initListeners and initWaterMark use.
        setContentView(R.layout.activity_camera_main);
        initViews();
        initListeners();
        initWaterMark();
    }

    private void initViews() {
        flashButton = (TextView) findViewById(R.id.tv_camera_flash);
        scanSkillButton = findViewById(R.id.tv_camera_scan_skill);
        cancelButton = findViewById(R.id.camera_cancel_button);
        finishButton = findViewById(R.id.camera_buttom_right);
        shotButton = findViewById(R.id.camera_shot_btn);
        photoPreviewList = (HorizontalListView) findViewById(R.id.hlv_photo_preview);
        photoAlbumButton = findViewById(R.id.im_camera_buttom_right_photo);
        waterView = findViewById(R.id.water_view);
        // Watermark mode reshapes the screen: the scan-skill button is relabelled and later
        // restarts preview, the overlay shows, the notice and album button hide, and preview is
        // stopped here.
        if (hasWaterMark) {
            scanSkillButton.setText(getResources().getString(R.string.change));
            waterView.setVisibility(View.VISIBLE);
            findViewById(R.id.camera_notice).setVisibility(View.GONE);
            findViewById(R.id.camera_settinglayout).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            findViewById(R.id.camera_view).setBackgroundDrawable(null);
            photoAlbumButton.setVisibility(View.GONE);
            maskView = (MaskSurfaceView) findViewById(R.id.surfaceview);
            maskView.stopPreview();
            maskView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout so params.height is set: the view is stretched to the
                    // display and shifted up by the difference, e.g. a 1200px view on a 1920px
                    // display gets topMargin -720 and height 1920, keeping its bottom edge in
                    // place.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
                    params.topMargin = params.height - getWindowManager().getDefaultDisplay().getHeight();
                    params.height = getWindowManager().getDefaultDisplay().getHeight();
                    params.width = getWindowManager().getDefaultDisplay().getWidth();
                    maskView.setLayoutParams(params);
                }
            });
        }
    }

    private void initListeners() {
        flashButton.setOnClickListener(this);
        scanSkillButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        photoAlbumButton.setOnClickListener(this);
        // The accelerometer is only looked up here; onResume registers it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The first flash click therefore applies ON, then OFF, then AUTO, and back to ON.
        flashMode = flashOn;
        // The strip and its adapter exist only in multi mode; single-shot mode hides strip, finish
        // and album buttons, and photoAdapter stays null, so PhotoListRefresh must not run in that
        // mode.
        if (maxCount != 1) {
            photoAdapter = new PhotoThumbAdapter(this, photoPaths);
            photoPreviewList.setAdapter(photoAdapter);
            photoPreviewList.setDividerWidth(4);
            photoPreviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a thumbnail opens the preview at that index; edits made there come
                    // back under requestPreview.
                    PhotoPreviewActivity.startActivity(CameraNewActivity.this, position, photoPaths, requestPreview);
                }
            });
        } else {
            initRetake();
        }
        // Confirming deletes every captured file and closes without setting a result.
        deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteAllPic();
                finish();
            }
        });
        deleteDialog.setTitleAndContent(getString(R.string.camera_delete_photos_dialog_title), getString(R.string.camera_delete_photos_dialog_content));
    }

    private void initWaterMark() {
        // Any missing piece (flag off, JSON rejected, no item list) disables the watermark so the
        // shutter takes the plain capture path.
        if (!hasWaterMark || waterInfo == null || waterInfo.getList() == null) {
            hasWaterMark = false;
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Position 0 pins the overlay to the top, and any other value pins it to the bottom.
            layoutParams.addRule(waterInfo.getPosition() == 0 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            waterView.setLayoutParams(layoutParams);
            // One inflated row per non-null item; the icon is left empty when ImageUtils returns
            // no bitmap.
            for (int i = 0; i < waterInfo.getList().size(); i++) {
                WaterInfo.Info info = waterInfo.getList().get(i);
                if (info != null) {
                    View view = getLayoutInflater().inflate(R.layout.camera_water_item, null);
                    ImageView icon = view.findViewById(R.id.icon);
                    TextView text = view.findViewById(R.id.text);
                    Bitmap image = ImageUtils.loadBitmap(info.getIcon());
                    if (image != null)
                        icon.setImageBitmap(image);
                    text.setText(info.getData());
                    waterView.addView(view);
                }
            }
            waterView.setTag(waterInfo.getPosition());
        }
    }

    @Override
    public void onClick(View v) {
        Intent returnIntent;
        switch (v.getId()) {
            case R.id.tv_camera_flash:
                switchFlashMode();
                break;
            case R.id.tv_camera_scan_skill:
                // With a watermark this button restarts the camera preview; otherwise it opens the
                // bundled help page.
                if (hasWaterMark) {
                    maskView.startPreview();
                } else {
                    CommonWebViewActivity.startActivity(this, "file:///android_asset/index.html", getResources().getString(R.string.camera_scan_skill));
                }
                break;
            case R.id.camera_cancel_button:
                // Leaving with photos asks first, because confirming deletes their files.
                if (photoPaths.size() > 0) {
                    deleteDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.camera_shot_btn:
                // Equality check: with maxCount 9 the tenth shot is refused with a toast.
                if (photoPaths != null && photoPaths.size() == maxCount) {
                    ToastUtils.showToast(this, getString(R.string.camera_limit));
                    return;
                }
                if (hasWaterMark && waterInfo != null) {
                    // The overlay is rendered through its drawing cache and that bitmap is passed
                    // to the controller with the overlay position and the target file path.
                    waterView.setDrawingCacheEnabled(true);
                    waterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    int position = waterInfo == null ? 0 : waterInfo.getPosition();
                    CameraController.getInstance().takePicture(waterView.getDrawingCache(), position, filePath, this);
                } else {
                    CameraController.getInstance().takePicture(this);
                }
                break;
            case R.id.im_camera_buttom_right_photo:
                // Album picker under request code 10001, limited to maxCount; onActivityResult
                // returns its chosen paths at once.
                MultiPictureSelectorActivity.startActivityForRolodex(this, 0, 10001, maxCount, false);
                break;
            case R.id.camera_buttom_right:
                // The result reuses the launching intent, so its original extras travel back along
                // with "urls".
                returnIntent = getIntent();
                returnIntent.putStringArrayListExtra("urls", photoPaths);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
        }
    }

    private void switchFlashMode() {
        // Applies the stored mode, labels the button, then advances flashMode 0 -> 1 -> 2 -> 0.
        switch (flashMode) {
            case flashOn:
                CameraController.getInstance().setFlashMode(CameraController.FlashMode.ON);
                flashButton.setText(R.string.camera_flash_start);
                break;
            case flashOff:
                CameraController.getInstance().setFlashMode(CameraController.FlashMode.OFF);
                flashButton.setText(R.string.camera_flash_close);
                break;
            case flashAuto:
                CameraController.getInstance().setFlashMode(CameraController.FlashMode.AUTO);
                flashButton.setText(R.string.camera_flash_auto);
                break;
            default:
                break;
        }
        flashMode = (flashMode + 1) % 3;
    }

    @Override
    public void onCapture(boolean success, String path, int mode, int position) {
        if (success) {
            if (hasWaterMark) {
                // Watermark shots are not added to photoPaths; they go to WaterPictureShowActivity
                // with the caller's requestCode, and onActivityResult forwards its RESULT_OK.
                WaterPictureShowActivity.startActivityForResult(CameraNewActivity.this, waterInfo == null ? 1 : waterInfo.getPosition(), path, mode, position, requestCode);
            } else {
                photoPaths.add(path);
                // Single-shot mode: each capture goes straight to preview. A retake answer
                // (RESULT_CANCELED or RESULT_CLEAR) clears the list there.
                if (maxCount == 1) {
                    PhotoPreviewActivity.startActivity(this, 0, photoPaths, requestWaterPreview, true);
                } else {
                    // Scrolls to the newest thumbnail, e.g. index 2 after the third shot.
                    PhotoListRefresh(true, photoPaths.size() - 1);
                }
            }
        }
    }

    /**
     * An empty list hides strip and finish button and shows the album button again; otherwise the
     * adapter is refreshed, the strip optionally scrolls to index i, and the finish label shows
     * the count, e.g. "(3)" after three shots.
     */
    public void PhotoListRefresh(boolean scroll, int i) {
        if (photoPaths == null || photoPaths.size() == 0) {
            photoPreviewList.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            photoAlbumButton.setVisibility(View.VISIBLE);
        } else {
            photoPreviewList.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            photoAlbumButton.setVisibility(View.GONE);
            photoAdapter.notifyDataSetChanged();
            if (scroll) {
                photoPreviewList.setSelection(i);
            }
            finishButton.setText(getString(R.string.camera_finish) + "(" + photoPaths.size() + ")");
        }
    }

    /**
     * Single-shot layout: only the shutter stays usable, with nothing to list or finish.
     */
    public void initRetake() {
        finishButton.setVisibility(View.GONE);
        photoAlbumButton.setVisibility(View.GONE);
        photoPreviewList.setVisibility(View.GONE);
    }

    /**
     * Deletes the file before dropping its path, then refreshes without scrolling; position must
     * be a valid index.
     */
    public void deletePic(int position) {
        FileUtils.deleteFile(photoPaths.get(position));
        photoPaths.remove(position);
        PhotoListRefresh(false, 0);
    }

    /**
     * Deletes each file on disk, then empties the list; both callers in this class leave the
     * screen right after.
     */
    public void deleteAllPic() {
        for (int i = 0; i < photoPaths.size(); i++) {
            FileUtils.deleteFile(photoPaths.get(i));
        }
        photoPaths.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK under the caller's own code, from the watermark flow, ends this screen with
        // RESULT_OK and no "urls" extra; the switch below still runs.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        switch (requestCode) {
            case requestPreview:
                // A plain cancel from the multi preview keeps the list as it is.
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == RESULT_OK) {
                    // The preview's surviving list replaces ours, so deletions made there take
                    // effect, and the strip scrolls to the page the preview was on.
                    ArrayList<String> list = data.getStringArrayListExtra("data_back");
                    photoPaths.clear();
                    for (int i = 0; i < list.size(); i++) {
                        photoPaths.add(list.get(i));
                    }
                    PhotoListRefresh(true, data.getIntExtra("data_position", 0));
                } else if (resultCode == PhotoPreviewActivity.RESULT_CLEAR) {
                    photoPaths.clear();
                    PhotoListRefresh(false, 0);
                } else if (resultCode == PhotoPreviewActivity.RESULT_FINISH) {
                    ArrayList<String> list = data.getStringArrayListExtra("data_back");
                    Intent returnIntent = getIntent();
                    if (list.size() != 0) {
                        returnIntent.putStringArrayListExtra("urls", list);
                        setResult(RESULT_OK, returnIntent);
                    }
                    finish();
                }
                break;
            case requestWaterPreview:
                if (resultCode == PhotoPreviewActivity.RESULT_FINISH) {
                    ArrayList<String> list = data.getStringArrayListExtra("data_back");
                    Intent returnIntent = getIntent();
                    if (list.size() != 0) {
                        returnIntent.putStringArrayListExtra("urls", list);
                        setResult(RESULT_OK, returnIntent);
                    }
                    finish();
                } else if (resultCode == RESULT_CANCELED || resultCode == PhotoPreviewActivity.RESULT_CLEAR) {
                    photoPaths.clear();
                    initRetake();
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    // The picker returns a String array under "bitmapUrls"; when present it
                    // replaces any shots taken and is returned at once.
                    String[] images = data.getStringArrayExtra("bitmapUrls");
                    if (images != null) {
                        photoPaths.clear();
                        Collections.addAll(photoPaths, images);
                        Intent returnIntent = getIntent();
                        returnIntent.putStringArrayListExtra("urls", photoPaths);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back discards the session: every captured file is deleted before leaving.
        deleteAllPic();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shake handling is gated by the controller's sensorEnabled flag.
        if (!CameraController.getInstance().sensorEnabled) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (firstSensorEvent) {
            lastX = x;
            lastY = y;
            lastZ = z;
            firstSensorEvent = false;
        }
        float deltaX = Math.abs(lastX - x);
        float deltaY = Math.abs(lastY - y);
        float deltaZ = Math.abs(lastZ - z);
        // Thresholds are 1 on x and y and 0.7 on z. E.g. x goes 0 -> 1.5, so deltaX 1.5 marks a
        // shake; a next reading of 1.6 gives deltas all under the limits, so onShake fires once
        // and the flag resets.
        if (deltaX > 1 || deltaY > 1 || deltaZ > 0.7) {
            shaken = true;
        }
        if (shaken && deltaX < 1 && deltaY < 1 && deltaZ < 0.7) {
            shaken = false;
            CameraController.getInstance().onShake();
        }
        // Each reading is compared only with the previous one, so a gradual tilt in steps under
        // the thresholds never counts as a shake.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause so readings stop while the screen is hidden; onResume registers
        // again at UI rate.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }
}
