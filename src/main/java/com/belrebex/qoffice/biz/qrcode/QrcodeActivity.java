/*
 * Opens the camera and decodes barcodes continuously, then either returns the decoded text to the
 * caller or passes it to CaptureHelper. Both static starters first request the CAMERA permission
 * through RxPermissions and launch only if it is granted. The second starter sets extra "type" to
 * 1, which puts the screen in result mode. CaptureHelper's handling flag controls the scan
 * callback: while it is set, results are dropped, and onResume clears it so scanning restarts when
 * the screen comes back. The show-code button is shown only when the enterprise list is non-empty
 * and the screen is not in result mode.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.base.R;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class QrcodeActivity extends AppBaseActivity {
    private CompoundBarcodeView barcodeView;
    private CaptureHelper captureHelper;
    /**
     * The callback may fire again for later frames, so it checks the handling flag itself to avoid
     * handling one code twice.
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (captureHelper.getHandling()) {
                return;
            }
            if (result != null) {
                String barContent = result.getText();
                // An empty decode is skipped without finishing, so the scanner keeps looking.
                if (TextUtils.isEmpty(barContent))
                    return;
                // Started for a result: hand the scanned text back to the caller
                if (launchType == 1) {
                    Intent data = new Intent();
                    data.putExtra("data", result.getText());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    captureHelper.handleResult(result.getText(), true);
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    /**
     * Read in onCreate from extra "type", defaulting to 0; only the value 1 selects result mode.
     */
    private int launchType;

    public static void startActivity(final Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(new String[]{Manifest.permission.CAMERA})
                .subscribe(granted -> {
                    // If the permission is denied, nothing is started and the caller is not told.
                    if (granted) {
                        activity.startActivity(new Intent(activity, QrcodeActivity.class));
                    }
                });
    }

    public static void startActivity(final Activity activity, int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(new String[]{Manifest.permission.CAMERA})
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(activity, QrcodeActivity.class);
                        // Marks result mode, so the scanned text comes back through
                        // onActivityResult under extra "data" instead of being handled here.
                        intent.putExtra("type", 1);

                        activity.startActivityForResult(intent, requestCode);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);

        initBack();
        captureHelper = new CaptureHelper(this);
        barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.decodeContinuous(scanCallback);

        // A fresh Intent is built only to carry the prompt text into initializeFromIntent; the
        // launching intent's extras are not passed to the scanner view.
        Intent intent = new Intent();
        intent.putExtra("PROMPT_MESSAGE",getString(R.string.qrcode_text));

        barcodeView.initializeFromIntent(intent);
        launchType = getIntent().getIntExtra("type", 0);
        // For example, launching with type 1 always hides the button, even when enterprises exist.
        if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty() && launchType != 1) {
            findViewById(R.id.erwei_code).setOnClickListener(this);
        } else {
            findViewById(R.id.erwei_code).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.erwei_code:
                ShowCodeActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between onResume and onPause, so the preview and decoding stop
        // while the screen is covered.
        barcodeView.resume();
        captureHelper.setHandling(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance to handle each key; only keys it does not handle
        // go to the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
